/*
 * Holds int ids in three nested tables in the shape of an Android R class: attribute ids,
 * styleable arrays built from them, and view ids. Each Styleables array lists the attribute ids
 * for one custom view, and each matching Name_attr constant is that attribute's position in the
 * array, the form Context.obtainStyledAttributes and TypedArray work with. Nothing here computes
 * anything; all values are fixed when the classes load.
 */
package unnamed;

public final class ResIds {

    /**
     * Attribute ids referenced by the Styleables arrays. The fields are not final, and each array
     * copies their values when Styleables is first loaded, so a later change here doesn't reach an
     * array that is already built.
     */
    public final static class AttrIds {
        public static int count = 0x7f01001a;
        public static int space = 0x7f01001b;
        public static int point_radius = 0x7f01001c;
        public static int point_selected_color = 0x7f01001d;
        public static int point_normal_color = 0x7f01001e;
        public static int pageMode = 0x7f010013;
        public static int pageItemOffset = 0x7f010014;
        public static int pageItemNumber = 0x7f010015;
        public static int dividerWidth = 0x7f010019;
        public static int scrollDuration = 0x7f010018;
        public static int viewCacheLimit = 0x7f010017;
        public static int pageSwitchRate = 0x7f010016;
        public static int image_selected = 0x7f01001f;
        public static int image_normal = 0x7f010020;
        public static int contentView = 0x7f010021;
        public static int edgeWidth = 0x7f010022;
        public static int edgeDrawable = 0x7f010023;
        public static int closeOnTapEnabled = 0x7f010024;
        public static int openOnTapEnabled = 0x7f010025;
        public static int offsetWidth = 0x7f010026;
        public static int stickMode = 0x7f010027;
        public static int maskMode = 0x7f010028;
        public static int mask = 0x7f010031;
        public static int maskDim = 0x7f010029;
        public static int viewAlpha = 0x7f01002a;
        public static int textLayout = 0x7f01002b;
        public static int textId = 0x7f01002c;
        public static int listId = 0x7f01002e;
        public static int dropDownHeight = 0x7f010030;
        public static int listLayout = 0x7f01002d;
        public static int dropDownWidth = 0x7f01002f;
        public static int mask_char = 0x7f010032;
    }

    /**
     * An index constant that no longer matches its array position points at a different attribute,
     * so change an array and its constants together.
     */
    public final static class Styleables {
        /**
         * Five entries; point_normal_color is the fifth, so CircleIndicator_point_normal_color is
         * 4.
         */
        public static final int[] CircleIndicator = {
                AttrIds.count,
                AttrIds.space,
                AttrIds.point_radius,
                AttrIds.point_selected_color,
                AttrIds.point_normal_color
        };
        /**
         * Index constants are listed by name, not by position, so check each one against the array
         * by name.
         */
        public static int CircleIndicator_count = 0;
        public static int CircleIndicator_point_normal_color = 4;
        public static int CircleIndicator_point_radius = 2;
        public static int CircleIndicator_point_selected_color = 3;
        public static int CircleIndicator_space = 1;
        /**
         * Indexes follow the array order: textLayout 0, textId 1, listLayout 2, listId 3,
         * dropDownWidth 4, dropDownHeight 5.
         */
        public static final int[] DropDownList = {
                AttrIds.textLayout,
                AttrIds.textId,
                AttrIds.listLayout,
                AttrIds.listId,
                AttrIds.dropDownWidth,
                AttrIds.dropDownHeight
        };
        public static int DropDownList_dropDownHeight = 5;
        public static int DropDownList_dropDownWidth = 4;
        public static int DropDownList_listId = 3;
        public static int DropDownList_listLayout = 2;
        public static int DropDownList_textId = 1;
        public static int DropDownList_textLayout = 0;
        /**
         * Mixes platform attributes from android.R.attr at positions 0 to 2, whose index names
         * carry an android_ prefix, with this table's own attributes at positions 3 to 9.
         */
        public static final int[] HorizonListView = {
                android.R.attr.fadingEdgeLength,
                android.R.attr.divider,
                android.R.attr.requiresFadingEdge,
                AttrIds.pageMode,
                AttrIds.pageItemOffset,
                AttrIds.pageItemNumber,
                AttrIds.pageSwitchRate,
                AttrIds.viewCacheLimit,
                AttrIds.scrollDuration,
                AttrIds.dividerWidth
        };
        public static int HorizonListView_android_divider = 1;
        public static int HorizonListView_android_fadingEdgeLength = 0;
        public static int HorizonListView_android_requiresFadingEdge = 2;
        public static int HorizonListView_dividerWidth = 9;
        public static int HorizonListView_pageItemNumber = 5;
        public static int HorizonListView_pageItemOffset = 4;
        public static int HorizonListView_pageMode = 3;
        public static int HorizonListView_pageSwitchRate = 6;
        public static int HorizonListView_scrollDuration = 8;
        public static int HorizonListView_viewCacheLimit = 7;
        /**
         * Reuses count and space from CircleIndicator at the same positions 0 and 1, then adds the
         * two image attributes at 2 and 3.
         */
        public static final int[] ImageIndicator = {
                AttrIds.count,
                AttrIds.space,
                AttrIds.image_selected,
                AttrIds.image_normal
        };
        public static int ImageIndicator_count = 0;
        public static int ImageIndicator_image_normal = 3;
        public static int ImageIndicator_image_selected = 2;
        public static int ImageIndicator_space = 1;

        /**
         * Two entries: mask at 0 and mask_char at 1, matching the constants below.
         */
        public static final int[] MaskedEditText = {
                AttrIds.mask,
                AttrIds.mask_char
        };

        public static int MaskedEditText_mask = 0;
        public static int MaskedEditText_mask_char = 1;

        /**
         * Ten entries; maskDim sits at 8 right after maskMode at 7, and viewAlpha is last at 9.
         */
        public static final int[] SlidingLayer = {
                AttrIds.contentView,
                AttrIds.edgeWidth,
                AttrIds.edgeDrawable,
                AttrIds.closeOnTapEnabled,
                AttrIds.openOnTapEnabled,
                AttrIds.offsetWidth,
                AttrIds.stickMode,
                AttrIds.maskMode,
                AttrIds.maskDim,
                AttrIds.viewAlpha
        };
        public static int SlidingLayer_closeOnTapEnabled = 3;
        public static int SlidingLayer_contentView = 0;
        public static int SlidingLayer_edgeDrawable = 2;
        public static int SlidingLayer_edgeWidth = 1;
        public static int SlidingLayer_maskDim = 8;
        public static int SlidingLayer_maskMode = 7;
        public static int SlidingLayer_offsetWidth = 5;
        public static int SlidingLayer_openOnTapEnabled = 4;
        public static int SlidingLayer_stickMode = 6;
        public static int SlidingLayer_viewAlpha = 9;


    }

    /**
     * View ids kept apart from the attribute ids; unlike AttrIds, no array in this class refers to
     * them.
     */
    public final static class ViewIds {
        public static int center = 0x7f070018;
        public static int left = 0x7f070019;
        public static int none = 0x7f07001a;
        public static int auto = 0x7f07001b;
        public static int bottom = 0x7f07001c;
        public static int middle = 0x7f07001d;
        public static int right = 0x7f07001e;
        public static int top = 0x7f07001f;
        public static int mask = 0x7f070020;
        public static int mask_autoClose = 0x7f070021;
        public static int modal = 0x7f070022;
        public static int modal_autoClose = 0x7f070023;
        public static int modal_fullScreen = 0x7f070024;
        public static int fill_parent = 0x7f070025;
        public static int match_parent = 0x7f070026;
        public static int wrap_content = 0x7f070027;
    }
}
