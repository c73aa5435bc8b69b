/*
 * Holds integer resource ids grouped by resource kind in nested static classes, so other code can
 * name a view, layout, animation, attribute, drawable, colour, string, dimension or style by field
 * rather than by raw number. Nothing here resolves anything: each field is a plain int that must
 * be passed to a platform API such as findViewById, a Resources getter or obtainStyledAttributes
 * to reach the real resource. Styleable ties two kinds of field together: each int[] lists Attr
 * ids in ascending order, and each Name_attr constant is that attribute's position in its array,
 * used to read the TypedArray built from the array. Some groups are final compile-time constants
 * and some are plain mutable statics.
 */
package unnamed;

/**
 * 此类定义一些资源id，供业务代码使用
 */
final public class ResourceIds {

    /**
     * 这是id资源
     */
    public final static class Id {

        /**
         * Fields in Id, Layout, Anim, Drawable and Style are declared without final, so they are
         * not constant expressions. They are read from the class each time they are used, they can
         * be reassigned, and they cannot appear as case labels in a switch, so code that compares
         * view.getId() against them has to use if/else. The final fields in the other groups are
         * copied into each caller at compile time instead, so changing one of those values takes
         * effect only after every class that uses it is recompiled.
         */
        public static int hy_share_close_btn = 2131165405;
        /**
         * The seven Id values are the consecutive numbers 2131165399 to 2131165405, each used
         * exactly once, so no two of these view ids collide. The listing is alphabetical by name,
         * not by value: hy_share_exit_btn (…403) is listed after hy_share_close_btn (…405) and
         * before hy_share_flush_btn (…404).
         */
        public static int hy_share_exit_btn = 2131165403;
        public static int hy_share_flush_btn = 2131165404;
        public static int hy_share_qq_layout = 2131165401;
        public static int hy_share_qqzone_layout = 2131165402;
        /**
         * hy_share_wx_layout holds the lowest Id value, 2131165399, and hy_share_wxcircle_layout
         * the next one. A view id is only found inside a hierarchy whose layout declares a view
         * with that id, and findViewById returns null otherwise, so a lookup has to run on the
         * inflated view that actually contains these views.
         */
        public static int hy_share_wx_layout = 2131165399;
        public static int hy_share_wxcircle_layout = 2131165400;
    }

    /**
     * 这是layout资源
     */
    public final static class Layout {

        /**
         * The single Layout id is the kind of value LayoutInflater.inflate and
         * Activity.setContentView take. Every field in every group here is a plain int, so passing
         * a layout id where a view, drawable or string id is expected still compiles, and the
         * mismatch shows up only at run time.
         */
        public static int hy_share = 2130903080;
    }

    /**
     * 这是anim资源
     */
    public final static class Anim {

        /**
         * The two Anim ids differ by one, with the in id first. Both are plain ints, so the
         * compiler cannot tell them apart: swapping them where a method takes an enter animation
         * and an exit animation still compiles and only changes which animation runs in each
         * place.
         */
        public static int umeng_socialize_shareboard_animation_in = 2130968606;
        public static int umeng_socialize_shareboard_animation_out = 2130968607;
    }

    /**
     * 这是attr资源
     */
    public final static class Attr {

        /**
         * Attr ids are final constants naming custom XML attributes. They are the elements stored
         * in the Styleable arrays, not indexes into them. Example: border_width is 2130772019, the
         * first element of Styleable.CircleImageView, which is why CircleImageView_border_width is
         * 0; border_color (…020) and border_overlay (…021) follow at 1 and 2. Reading a TypedArray
         * with an Attr value instead of a Styleable index would ask for a position far beyond the
         * array's length.
         */
        public static final int border_color = 2130772020;
        public static final int border_overlay = 2130772021;
        public static final int border_width = 2130772019;
        public static final int closeOnTapEnabled = 2130772004;
        /**
         * contentView (2130772001) through viewAlpha (2130772010) are the ten elements of
         * Styleable.SlidingLayer in value order, so each SlidingLayer_ index is the value minus
         * 2130772001. Example: stickMode is 2130772007, and 2130772007 − 2130772001 = 6, which
         * matches SlidingLayer_stickMode.
         */
        public static final int contentView = 2130772001;
        /**
         * count (2130771994) is declared once here but is an element of two Styleable arrays,
         * CircleIndicator and ImageIndicator, at index 0 in both; space (2130771995) is at index 1
         * in both. Changing either value affects both arrays, and their index constants stay right
         * only while these two remain the smallest elements of each array.
         */
        public static final int count = 2130771994;
        public static final int dividerWidth = 2130771993;
        /**
         * textLayout, textId, listLayout, listId, dropDownWidth and dropDownHeight take the values
         * 2130772011 to 2130772016. In that value order they are positions 0 to 5 of
         * Styleable.DropDownList, so dropDownHeight, at 2130772016, is index 5 even though its
         * name sorts first.
         */
        public static final int dropDownHeight = 2130772016;
        public static final int dropDownWidth = 2130772015;
        public static final int edgeDrawable = 2130772003;
        public static final int edgeWidth = 2130772002;
        /**
         * image_selected (2130771999) has a smaller value than image_normal (2130772000), so it
         * comes first in Styleable.ImageIndicator: index 2 for image_selected and index 3 for
         * image_normal, after count and space at 0 and 1.
         */
        public static final int image_normal = 2130772000;
        public static final int image_selected = 2130771999;
        public static final int listId = 2130772014;
        public static final int listLayout = 2130772013;
        /**
         * mask (2130772017) and mask_char (2130772018) make up Styleable.MaskedEditText in that
         * order, which gives MaskedEditText_mask = 0 and MaskedEditText_mask_char = 1.
         */
        public static final int mask = 2130772017;
        public static final int maskDim = 2130772009;
        public static final int maskMode = 2130772008;
        public static final int mask_char = 2130772018;
        public static final int offsetWidth = 2130772006;
        public static final int openOnTapEnabled = 2130772005;
        public static final int pageItemNumber = 2130771989;
        public static final int pageItemOffset = 2130771988;
        /**
         * pageMode through dividerWidth (2130771987 to 2130771993) fill positions 3 to 9 of
         * Styleable.HorizonListView in value order: pageMode 3, pageItemOffset 4, pageItemNumber
         * 5, pageSwitchRate 6, viewCacheLimit 7, scrollDuration 8, dividerWidth 9. Positions 0 to
         * 2 hold three smaller numbers that no Attr field holds.
         */
        public static final int pageMode = 2130771987;
        public static final int pageSwitchRate = 2130771990;
        /**
         * point_radius, point_selected_color and point_normal_color (2130771996 to 2130771998) are
         * indexes 2, 3 and 4 of Styleable.CircleIndicator. The normal colour comes last even
         * though its name sorts before selected, because array positions follow values, not names.
         */
        public static final int point_normal_color = 2130771998;
        public static final int point_radius = 2130771996;
        public static final int point_selected_color = 2130771997;
        /**
         * The nineteen ptr attributes take the values 2130771968 to 2130771986, each once, and
         * together they make up all of Styleable.PullToRefresh. Because that array is ascending,
         * each attribute's index is its value minus 2130771968. Example: ptrMode is 2130771972, so
         * PullToRefresh_ptrMode is 4; ptrDrawableBottom is 2130771986, so its index is 18.
         */
        public static final int ptrAdapterViewBackground = 2130771984;
        public static final int ptrAnimationStyle = 2130771980;
        public static final int ptrDrawable = 2130771974;
        public static final int ptrDrawableBottom = 2130771986;
        public static final int ptrDrawableEnd = 2130771976;
        public static final int ptrDrawableStart = 2130771975;
        public static final int ptrDrawableTop = 2130771985;
        public static final int ptrHeaderBackground = 2130771969;
        public static final int ptrHeaderSubTextColor = 2130771971;
        public static final int ptrHeaderTextAppearance = 2130771978;
        public static final int ptrHeaderTextColor = 2130771970;
        public static final int ptrListViewExtrasEnabled = 2130771982;
        public static final int ptrMode = 2130771972;
        public static final int ptrOverScroll = 2130771977;
        /**
         * ptrRefreshableViewBackground holds the smallest value in the ptr block, so it is element
         * 0 of PullToRefresh. Putting a smaller value into that array in order would move every
         * later element up one place, and all nineteen PullToRefresh_ index constants would have
         * to change together.
         */
        public static final int ptrRefreshableViewBackground = 2130771968;
        public static final int ptrRotateDrawableWhilePulling = 2130771983;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130771981;
        public static final int ptrShowIndicator = 2130771973;
        public static final int ptrSubHeaderTextAppearance = 2130771979;
        public static final int scrollDuration = 2130771992;
        public static final int space = 2130771995;
        public static final int stickMode = 2130772007;
        public static final int textId = 2130772012;
        public static final int textLayout = 2130772011;
        /**
         * viewAlpha, at 2130772010, is the largest SlidingLayer element, hence
         * SlidingLayer_viewAlpha = 9. The values from 2130772011 upward begin DropDownList, so
         * SlidingLayer's elements end here.
         */
        public static final int viewAlpha = 2130772010;
        public static final int viewCacheLimit = 2130771991;
    }

    /**
     * 这是drawable资源
     */
    public final static class Drawable {

        /**
         * The drawable ids fall into two consecutive runs. The twelve hy_share_ entries take
         * 2130837552 to 2130837563, and the other eight take 2130837651 to 2130837658. Each is a
         * plain int to pass to a getDrawable call, ImageView.setImageResource or
         * View.setBackgroundResource; the int itself holds no image data.
         */
        public static int hy_shape_share_bg = 2130837552;
        public static int hy_share_close = 2130837553;
        public static int hy_share_exit = 2130837554;
        public static int hy_share_flush = 2130837555;
        public static int hy_share_fullscreen = 2130837556;
        public static int hy_share_logo = 2130837557;
        public static int hy_share_qq = 2130837558;
        public static int hy_share_qqzone = 2130837559;
        public static int hy_share_sina = 2130837560;
        public static int hy_share_split_line = 2130837561;
        public static int hy_share_wx = 2130837562;
        public static int hy_share_wxcircle = 2130837563;
        /**
         * The last eight drawables come in on/off or plain/gray pairs with adjacent values, for
         * example 2130837651 and 2130837652. The pairing exists only in the names and in that
         * adjacency; nothing in the class links a pair, so code that chooses between the two
         * states has to name both fields.
         */
        public static int umeng_socialize_qq_off = 2130837651;
        public static int umeng_socialize_qq_on = 2130837652;
        public static int umeng_socialize_qzone_off = 2130837653;
        public static int umeng_socialize_qzone_on = 2130837654;
        public static int umeng_socialize_wechat = 2130837655;
        public static int umeng_socialize_wechat_gray = 2130837656;
        public static int umeng_socialize_wxcircle = 2130837657;
        public static int umeng_socialize_wxcircle_gray = 2130837658;
    }

    /**
     * 这是color资源
     */
    public final static class Color {

        /**
         * Colour ids are resource references, not colour values. clr_ffffff is 2131296265, and
         * passing that int straight to setTextColor or setBackgroundColor would treat it as an
         * ARGB colour. Resolve it first with ContextCompat.getColor or Resources.getColor, or pass
         * it to a method that takes a resource id. The 31 values run from 2131296256 to
         * 2131296286, each used once.
         */
        public static final int clr_000000 = 2131296266;
        public static final int clr_0a091b = 2131296262;
        public static final int clr_12b7f6 = 2131296271;
        public static final int clr_1bcbec = 2131296264;
        public static final int clr_3d4965 = 2131296285;
        public static final int clr_444c67 = 2131296283;
        public static final int clr_4a90e2 = 2131296274;
        public static final int clr_555555 = 2131296275;
        public static final int clr_603e1b = 2131296269;
        public static final int clr_7e849a = 2131296282;
        public static final int clr_888888 = 2131296273;
        public static final int clr_b9bdc7 = 2131296277;
        public static final int clr_bbbbbb = 2131296281;
        public static final int clr_bcbbc4 = 2131296263;
        public static final int clr_bg = 2131296259;
        public static final int clr_eeeeee = 2131296272;
        public static final int clr_efeff4 = 2131296278;
        public static final int clr_f0eff5 = 2131296279;
        public static final int clr_f15e4c = 2131296284;
        public static final int clr_f2f1f6 = 2131296268;
        public static final int clr_f6f6f6 = 2131296270;
        public static final int clr_fafafa = 2131296261;
        public static final int clr_ff0000 = 2131296267;
        public static final int clr_ff3f58 = 2131296280;
        public static final int clr_ff924c = 2131296276;
        public static final int clr_ffffff = 2131296265;
        public static final int clr_line = 2131296260;
        public static final int half_transparent = 2131296257;
        public static final int login_bg = 2131296258;
        /**
         * main_color_selector holds the highest colour value, 2131296286, and does not follow the
         * clr_ naming. Resources.getColorStateList accepts both a plain colour and a state list,
         * so it reads this id whichever kind the resource turns out to be.
         */
        public static final int main_color_selector = 2131296286;
        /**
         * transparent holds the lowest colour value, 2131296256, yet it is listed last. The fields
         * are sorted by name, so their place in the listing says nothing about their values.
         */
        public static final int transparent = 2131296256;
    }

    /**
     * 这是StringRes资源
     */
    public static final class StringRes {

        /**
         * String ids are resolved through Context.getString or Resources.getString.
         * TextView.setText has an int overload that does the lookup itself, but joining one of
         * these fields onto a String gives its digits, such as "2131230728", instead of the text.
         * The eleven values run from 2131230720 to 2131230730, each used once.
         */
        public static final int fresh_game = 2131230728;
        public static final int get_verify_code = 2131230729;
        public static final int hot_game = 2131230727;
        public static final int label = 2131230726;
        /**
         * The six pull_to_refresh_ strings form two groups of three labels: pull, release and
         * refreshing. The plain ones take 2131230720 to 2131230722 and the from_bottom ones take
         * 2131230723 to 2131230725. Within each group the value order is pull, release,
         * refreshing, although the alphabetical listing puts refreshing before release.
         */
        public static final int pull_to_refresh_from_bottom_pull_label = 2131230723;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131230725;
        public static final int pull_to_refresh_from_bottom_release_label = 2131230724;
        public static final int pull_to_refresh_pull_label = 2131230720;
        public static final int pull_to_refresh_refreshing_label = 2131230722;
        public static final int pull_to_refresh_release_label = 2131230721;
        public static final int resend_wait = 2131230730;
    }

    /**
     * 这是Dimen资源
     */
    public static final class Dimen {

        /**
         * Dimension ids are sorted by name as text, so dp720_1 is followed by dp720_10 and
         * dp720_100 rather than dp720_2. The values do not follow the numeric suffix either:
         * dp720_1 is 2131100188, dp720_2 is 2131100184 and dp720_10 is 2131099653. An id therefore
         * cannot be worked out from its suffix, and every use has to go through the named field.
         */
        public static final int dp720_1 = 2131100188;
        /**
         * Resolve these with Resources.getDimensionPixelSize for sizes, which rounds and makes any
         * non-zero value at least one pixel; with getDimensionPixelOffset for offsets, which
         * truncates toward zero; or with getDimension for the unrounded float in pixels. The int
         * here is only the key for that lookup.
         */
        public static final int dp720_10 = 2131099653;
        public static final int dp720_100 = 2131100346;
        public static final int dp720_101 = 2131100349;
        public static final int dp720_102 = 2131100352;
        public static final int dp720_103 = 2131100355;
        public static final int dp720_104 = 2131100358;
        public static final int dp720_105 = 2131100392;
        public static final int dp720_106 = 2131100395;
        public static final int dp720_107 = 2131100397;
        public static final int dp720_108 = 2131100399;
        public static final int dp720_109 = 2131100400;
        public static final int dp720_11 = 2131099655;
        public static final int dp720_110 = 2131100372;
        public static final int dp720_111 = 2131100375;
        public static final int dp720_112 = 2131100378;
        public static final int dp720_113 = 2131100381;
        public static final int dp720_114 = 2131100384;
        public static final int dp720_115 = 2131100387;
        public static final int dp720_116 = 2131100311;
        public static final int dp720_117 = 2131100314;
        public static final int dp720_118 = 2131100316;
        public static final int dp720_119 = 2131100318;
        public static final int dp720_12 = 2131099654;
        public static final int dp720_120 = 2131100289;
        public static final int dp720_121 = 2131100292;
        public static final int dp720_122 = 2131100295;
        public static final int dp720_123 = 2131100298;
        public static final int dp720_124 = 2131100301;
        public static final int dp720_125 = 2131100304;
        public static final int dp720_126 = 2131100307;
        public static final int dp720_127 = 2131100337;
        public static final int dp720_128 = 2131100339;
        public static final int dp720_129 = 2131100340;
        public static final int dp720_13 = 2131099657;
        public static final int dp720_130 = 2131100319;
        public static final int dp720_131 = 2131100321;
        public static final int dp720_132 = 2131100323;
        public static final int dp720_133 = 2131100325;
        public static final int dp720_134 = 2131100327;
        public static final int dp720_135 = 2131100329;
        public static final int dp720_136 = 2131100331;
        public static final int dp720_137 = 2131100333;
        public static final int dp720_138 = 2131100265;
        public static final int dp720_139 = 2131100266;
        public static final int dp720_14 = 2131099656;
        public static final int dp720_140 = 2131100263;
        public static final int dp720_141 = 2131100246;
        public static final int dp720_142 = 2131100248;
        public static final int dp720_143 = 2131100250;
        public static final int dp720_144 = 2131100252;
        public static final int dp720_145 = 2131100254;
        public static final int dp720_146 = 2131100256;
        public static final int dp720_147 = 2131100258;
        public static final int dp720_148 = 2131100260;
        public static final int dp720_149 = 2131100287;
        public static final int dp720_15 = 2131099659;
        public static final int dp720_150 = 2131100283;
        public static final int dp720_151 = 2131100285;
        public static final int dp720_152 = 2131100267;
        public static final int dp720_153 = 2131100269;
        public static final int dp720_154 = 2131100271;
        public static final int dp720_155 = 2131100273;
        public static final int dp720_156 = 2131100275;
        public static final int dp720_157 = 2131100277;
        public static final int dp720_158 = 2131100279;
        public static final int dp720_159 = 2131100280;
        public static final int dp720_16 = 2131099658;
        public static final int dp720_160 = 2131100100;
        public static final int dp720_161 = 2131100101;
        public static final int dp720_162 = 2131100102;
        public static final int dp720_163 = 2131100093;
        public static final int dp720_164 = 2131100094;
        public static final int dp720_165 = 2131100095;
        public static final int dp720_166 = 2131100096;
        public static final int dp720_167 = 2131100097;
        public static final int dp720_168 = 2131100098;
        public static final int dp720_169 = 2131100099;
        public static final int dp720_17 = 2131099661;
        public static final int dp720_170 = 2131100112;
        public static final int dp720_171 = 2131100113;
        public static final int dp720_172 = 2131100114;
        public static final int dp720_173 = 2131100115;
        public static final int dp720_174 = 2131100106;
        public static final int dp720_175 = 2131100107;
        public static final int dp720_176 = 2131100108;
        public static final int dp720_177 = 2131100109;
        public static final int dp720_178 = 2131100110;
        public static final int dp720_179 = 2131100111;
        public static final int dp720_18 = 2131099660;
        public static final int dp720_180 = 2131100058;
        public static final int dp720_181 = 2131100059;
        public static final int dp720_182 = 2131100060;
        public static final int dp720_183 = 2131100061;
        public static final int dp720_184 = 2131100062;
        public static final int dp720_185 = 2131100053;
        public static final int dp720_186 = 2131100054;
        public static final int dp720_187 = 2131100055;
        public static final int dp720_188 = 2131100056;
        public static final int dp720_189 = 2131100057;
        public static final int dp720_19 = 2131099662;
        public static final int dp720_190 = 2131100077;
        public static final int dp720_191 = 2131100078;
        public static final int dp720_192 = 2131100079;
        public static final int dp720_193 = 2131100080;
        public static final int dp720_194 = 2131100081;
        public static final int dp720_195 = 2131100082;
        public static final int dp720_196 = 2131100073;
        public static final int dp720_197 = 2131100074;
        public static final int dp720_198 = 2131100075;
        public static final int dp720_199 = 2131100076;
        /**
         * dp720_2 to dp720_5 hold the adjacent values 2131100184 to 2131100187, and dp720_1 comes
         * right after them at 2131100188. Neighbouring ids do not mean neighbouring sizes, because
         * the size comes from the resource the id points to, not from the id.
         */
        public static final int dp720_2 = 2131100184;
        public static final int dp720_20 = 2131099714;
        public static final int dp720_200 = 2131100000;
        public static final int dp720_201 = 2131100003;
        public static final int dp720_202 = 2131100006;
        public static final int dp720_203 = 2131100009;
        public static final int dp720_204 = 2131100041;
        public static final int dp720_205 = 2131100044;
        public static final int dp720_206 = 2131100047;
        public static final int dp720_207 = 2131100049;
        public static final int dp720_208 = 2131100051;
        public static final int dp720_209 = 2131100052;
        public static final int dp720_21 = 2131099713;
        public static final int dp720_210 = 2131100025;
        public static final int dp720_211 = 2131100028;
        public static final int dp720_212 = 2131100031;
        public static final int dp720_213 = 2131100034;
        public static final int dp720_214 = 2131100037;
        public static final int dp720_215 = 2131099963;
        public static final int dp720_216 = 2131099966;
        public static final int dp720_217 = 2131099968;
        public static final int dp720_218 = 2131099970;
        public static final int dp720_219 = 2131099971;
        public static final int dp720_22 = 2131099716;
        public static final int dp720_220 = 2131099951;
        public static final int dp720_221 = 2131099953;
        public static final int dp720_222 = 2131099955;
        public static final int dp720_223 = 2131099957;
        public static final int dp720_224 = 2131099959;
        public static final int dp720_225 = 2131099961;
        public static final int dp720_226 = 2131099988;
        public static final int dp720_227 = 2131099990;
        public static final int dp720_228 = 2131099992;
        public static final int dp720_229 = 2131099993;
        public static final int dp720_23 = 2131099715;
        public static final int dp720_230 = 2131099973;
        public static final int dp720_231 = 2131099975;
        public static final int dp720_232 = 2131099977;
        public static final int dp720_233 = 2131099979;
        public static final int dp720_234 = 2131099981;
        public static final int dp720_235 = 2131099983;
        public static final int dp720_236 = 2131099985;
        public static final int dp720_237 = 2131099913;
        public static final int dp720_238 = 2131099916;
        public static final int dp720_239 = 2131099917;
        public static final int dp720_24 = 2131099718;
        public static final int dp720_240 = 2131099886;
        public static final int dp720_241 = 2131099888;
        public static final int dp720_242 = 2131099890;
        public static final int dp720_243 = 2131099892;
        public static final int dp720_244 = 2131099894;
        public static final int dp720_245 = 2131099896;
        public static final int dp720_246 = 2131099898;
        public static final int dp720_247 = 2131099900;
        public static final int dp720_248 = 2131099946;
        public static final int dp720_249 = 2131099948;
        public static final int dp720_25 = 2131099717;
        public static final int dp720_250 = 2131099935;
        public static final int dp720_251 = 2131099918;
        public static final int dp720_252 = 2131099920;
        public static final int dp720_253 = 2131099922;
        public static final int dp720_254 = 2131099924;
        public static final int dp720_255 = 2131099926;
        public static final int dp720_256 = 2131099928;
        public static final int dp720_257 = 2131099930;
        public static final int dp720_258 = 2131099932;
        public static final int dp720_259 = 2131099865;
        public static final int dp720_26 = 2131099720;
        public static final int dp720_260 = 2131099855;
        public static final int dp720_261 = 2131099857;
        public static final int dp720_262 = 2131099845;
        public static final int dp720_263 = 2131099846;
        public static final int dp720_264 = 2131099847;
        public static final int dp720_265 = 2131099848;
        public static final int dp720_266 = 2131099849;
        public static final int dp720_267 = 2131099850;
        public static final int dp720_268 = 2131099851;
        public static final int dp720_269 = 2131099852;
        public static final int dp720_27 = 2131099719;
        public static final int dp720_270 = 2131099873;
        public static final int dp720_271 = 2131099875;
        public static final int dp720_272 = 2131099877;
        public static final int dp720_273 = 2131099866;
        public static final int dp720_274 = 2131099867;
        public static final int dp720_275 = 2131099868;
        public static final int dp720_276 = 2131099869;
        public static final int dp720_277 = 2131099870;
        public static final int dp720_278 = 2131099871;
        public static final int dp720_279 = 2131099872;
        public static final int dp720_28 = 2131099722;
        public static final int dp720_280 = 2131099689;
        public static final int dp720_281 = 2131099690;
        public static final int dp720_282 = 2131099691;
        public static final int dp720_283 = 2131099692;
        public static final int dp720_284 = 2131099683;
        public static final int dp720_285 = 2131099684;
        public static final int dp720_286 = 2131099685;
        public static final int dp720_287 = 2131099686;
        public static final int dp720_288 = 2131099687;
        public static final int dp720_289 = 2131099688;
        public static final int dp720_29 = 2131099721;
        public static final int dp720_290 = 2131099708;
        public static final int dp720_291 = 2131099709;
        public static final int dp720_292 = 2131099710;
        public static final int dp720_293 = 2131099711;
        public static final int dp720_294 = 2131099712;
        public static final int dp720_295 = 2131099703;
        public static final int dp720_296 = 2131099704;
        public static final int dp720_297 = 2131099705;
        public static final int dp720_298 = 2131099706;
        public static final int dp720_299 = 2131099707;
        public static final int dp720_3 = 2131100185;
        public static final int dp720_30 = 2131099693;
        public static final int dp720_300 = 2131100158;
        public static final int dp720_301 = 2131100160;
        public static final int dp720_302 = 2131100162;
        public static final int dp720_303 = 2131100189;
        public static final int dp720_304 = 2131100191;
        public static final int dp720_305 = 2131100193;
        public static final int dp720_306 = 2131100195;
        public static final int dp720_307 = 2131100197;
        public static final int dp720_308 = 2131100199;
        public static final int dp720_309 = 2131100200;
        public static final int dp720_31 = 2131099695;
        public static final int dp720_310 = 2131100176;
        public static final int dp720_311 = 2131100178;
        public static final int dp720_312 = 2131100180;
        public static final int dp720_313 = 2131100182;
        public static final int dp720_314 = 2131100413;
        public static final int dp720_315 = 2131100415;
        public static final int dp720_316 = 2131100417;
        public static final int dp720_317 = 2131100419;
        public static final int dp720_318 = 2131100421;
        public static final int dp720_319 = 2131100422;
        public static final int dp720_32 = 2131099694;
        public static final int dp720_320 = 2131100403;
        public static final int dp720_321 = 2131100405;
        public static final int dp720_322 = 2131100407;
        public static final int dp720_323 = 2131100409;
        public static final int dp720_324 = 2131100411;
        public static final int dp720_325 = 2131100437;
        public static final int dp720_326 = 2131100439;
        public static final int dp720_327 = 2131100441;
        public static final int dp720_328 = 2131100443;
        public static final int dp720_329 = 2131100444;
        public static final int dp720_33 = 2131099697;
        public static final int dp720_330 = 2131100425;
        public static final int dp720_331 = 2131100427;
        public static final int dp720_332 = 2131100429;
        public static final int dp720_333 = 2131100431;
        public static final int dp720_334 = 2131100433;
        public static final int dp720_335 = 2131100435;
        public static final int dp720_336 = 2131100362;
        public static final int dp720_337 = 2131100364;
        public static final int dp720_338 = 2131100366;
        public static final int dp720_339 = 2131100367;
        public static final int dp720_34 = 2131099696;
        public static final int dp720_340 = 2131100342;
        public static final int dp720_341 = 2131100344;
        public static final int dp720_342 = 2131100347;
        public static final int dp720_343 = 2131100350;
        public static final int dp720_344 = 2131100353;
        public static final int dp720_345 = 2131100356;
        public static final int dp720_346 = 2131100359;
        public static final int dp720_347 = 2131100393;
        public static final int dp720_348 = 2131100396;
        public static final int dp720_349 = 2131100398;
        public static final int dp720_35 = 2131099699;
        public static final int dp720_350 = 2131100368;
        public static final int dp720_351 = 2131100370;
        public static final int dp720_352 = 2131100373;
        public static final int dp720_353 = 2131100376;
        public static final int dp720_354 = 2131100379;
        public static final int dp720_355 = 2131100382;
        public static final int dp720_356 = 2131100385;
        public static final int dp720_357 = 2131100388;
        public static final int dp720_358 = 2131100312;
        public static final int dp720_359 = 2131100315;
        public static final int dp720_36 = 2131099698;
        public static final int dp720_360 = 2131100309;
        public static final int dp720_361 = 2131100288;
        public static final int dp720_362 = 2131100290;
        public static final int dp720_363 = 2131100293;
        public static final int dp720_364 = 2131100296;
        public static final int dp720_365 = 2131100299;
        public static final int dp720_366 = 2131100302;
        public static final int dp720_367 = 2131100305;
        public static final int dp720_368 = 2131100308;
        public static final int dp720_369 = 2131100338;
        public static final int dp720_37 = 2131099701;
        public static final int dp720_370 = 2131100335;
        public static final int dp720_371 = 2131100336;
        public static final int dp720_372 = 2131100320;
        public static final int dp720_373 = 2131100322;
        public static final int dp720_374 = 2131100324;
        public static final int dp720_375 = 2131100326;
        public static final int dp720_376 = 2131100328;
        public static final int dp720_377 = 2131100330;
        public static final int dp720_378 = 2131100332;
        public static final int dp720_379 = 2131100334;
        public static final int dp720_38 = 2131099700;
        public static final int dp720_380 = 2131100261;
        public static final int dp720_381 = 2131100262;
        public static final int dp720_382 = 2131100264;
        public static final int dp720_383 = 2131100247;
        public static final int dp720_384 = 2131100249;
        public static final int dp720_385 = 2131100251;
        public static final int dp720_386 = 2131100253;
        public static final int dp720_387 = 2131100255;
        public static final int dp720_388 = 2131100257;
        public static final int dp720_389 = 2131100259;
        public static final int dp720_39 = 2131099702;
        public static final int dp720_390 = 2131100281;
        public static final int dp720_391 = 2131100282;
        public static final int dp720_392 = 2131100284;
        public static final int dp720_393 = 2131100286;
        public static final int dp720_394 = 2131100268;
        public static final int dp720_395 = 2131100270;
        public static final int dp720_396 = 2131100272;
        public static final int dp720_397 = 2131100274;
        public static final int dp720_398 = 2131100276;
        public static final int dp720_399 = 2131100278;
        public static final int dp720_4 = 2131100186;
        public static final int dp720_40 = 2131099674;
        public static final int dp720_400 = 2131099779;
        public static final int dp720_401 = 2131099781;
        public static final int dp720_402 = 2131099798;
        public static final int dp720_403 = 2131099800;
        public static final int dp720_404 = 2131099802;
        public static final int dp720_405 = 2131099804;
        public static final int dp720_406 = 2131099806;
        public static final int dp720_407 = 2131099808;
        public static final int dp720_408 = 2131099810;
        public static final int dp720_409 = 2131099811;
        public static final int dp720_41 = 2131099673;
        public static final int dp720_410 = 2131099792;
        public static final int dp720_411 = 2131099794;
        public static final int dp720_412 = 2131099796;
        public static final int dp720_413 = 2131099743;
        public static final int dp720_414 = 2131099745;
        public static final int dp720_415 = 2131099747;
        public static final int dp720_416 = 2131099749;
        public static final int dp720_417 = 2131099751;
        public static final int dp720_418 = 2131099753;
        public static final int dp720_419 = 2131099754;
        public static final int dp720_42 = 2131099676;
        public static final int dp720_420 = 2131099735;
        public static final int dp720_421 = 2131099737;
        public static final int dp720_422 = 2131099739;
        public static final int dp720_423 = 2131099741;
        public static final int dp720_424 = 2131099767;
        public static final int dp720_425 = 2131099769;
        public static final int dp720_426 = 2131099771;
        public static final int dp720_427 = 2131099773;
        public static final int dp720_428 = 2131099775;
        public static final int dp720_429 = 2131099776;
        public static final int dp720_43 = 2131099675;
        public static final int dp720_430 = 2131099757;
        public static final int dp720_431 = 2131099759;
        public static final int dp720_432 = 2131099761;
        public static final int dp720_433 = 2131099763;
        public static final int dp720_434 = 2131099765;
        public static final int dp720_435 = 2131100012;
        public static final int dp720_436 = 2131100014;
        public static final int dp720_437 = 2131100016;
        public static final int dp720_438 = 2131100018;
        public static final int dp720_439 = 2131100019;
        public static final int dp720_44 = 2131099678;
        public static final int dp720_440 = 2131099996;
        public static final int dp720_441 = 2131099998;
        public static final int dp720_442 = 2131100001;
        public static final int dp720_443 = 2131100004;
        public static final int dp720_444 = 2131100007;
        public static final int dp720_445 = 2131100010;
        public static final int dp720_446 = 2131100042;
        public static final int dp720_447 = 2131100045;
        public static final int dp720_448 = 2131100048;
        public static final int dp720_449 = 2131100050;
        public static final int dp720_45 = 2131099677;
        public static final int dp720_450 = 2131100021;
        public static final int dp720_451 = 2131100023;
        public static final int dp720_452 = 2131100026;
        public static final int dp720_453 = 2131100029;
        public static final int dp720_454 = 2131100032;
        public static final int dp720_455 = 2131100035;
        public static final int dp720_456 = 2131100038;
        public static final int dp720_457 = 2131099964;
        public static final int dp720_458 = 2131099967;
        public static final int dp720_459 = 2131099969;
        public static final int dp720_46 = 2131099680;
        public static final int dp720_460 = 2131099949;
        public static final int dp720_461 = 2131099950;
        public static final int dp720_462 = 2131099952;
        public static final int dp720_463 = 2131099954;
        public static final int dp720_464 = 2131099956;
        public static final int dp720_465 = 2131099958;
        public static final int dp720_466 = 2131099960;
        public static final int dp720_467 = 2131099962;
        public static final int dp720_468 = 2131099989;
        public static final int dp720_469 = 2131099991;
        public static final int dp720_47 = 2131099679;
        public static final int dp720_470 = 2131099987;
        public static final int dp720_471 = 2131099972;
        public static final int dp720_472 = 2131099974;
        public static final int dp720_473 = 2131099976;
        public static final int dp720_474 = 2131099978;
        public static final int dp720_475 = 2131099980;
        public static final int dp720_476 = 2131099982;
        public static final int dp720_477 = 2131099984;
        public static final int dp720_478 = 2131099986;
        public static final int dp720_479 = 2131099914;
        public static final int dp720_48 = 2131099682;
        public static final int dp720_480 = 2131099903;
        public static final int dp720_481 = 2131099904;
        public static final int dp720_482 = 2131099887;
        public static final int dp720_483 = 2131099889;
        public static final int dp720_484 = 2131099891;
        public static final int dp720_485 = 2131099893;
        public static final int dp720_486 = 2131099895;
        public static final int dp720_487 = 2131099897;
        public static final int dp720_488 = 2131099899;
        public static final int dp720_489 = 2131099901;
        public static final int dp720_49 = 2131099681;
        public static final int dp720_490 = 2131099933;
        public static final int dp720_491 = 2131099934;
        public static final int dp720_492 = 2131099936;
        public static final int dp720_493 = 2131099919;
        public static final int dp720_494 = 2131099921;
        public static final int dp720_495 = 2131099923;
        public static final int dp720_496 = 2131099925;
        public static final int dp720_497 = 2131099927;
        public static final int dp720_498 = 2131099929;
        public static final int dp720_499 = 2131099931;
        public static final int dp720_5 = 2131100187;
        public static final int dp720_50 = 2131099663;
        public static final int dp720_500 = 2131100223;
        public static final int dp720_501 = 2131100227;
        public static final int dp720_502 = 2131100228;
        public static final int dp720_503 = 2131100229;
        public static final int dp720_504 = 2131100230;
        public static final int dp720_505 = 2131100231;
        public static final int dp720_506 = 2131100232;
        public static final int dp720_507 = 2131100233;
        public static final int dp720_508 = 2131100234;
        public static final int dp720_509 = 2131100226;
        public static final int dp720_51 = 2131099665;
        public static final int dp720_510 = 2131100224;
        public static final int dp720_511 = 2131100225;
        public static final int dp720_512 = 2131100204;
        public static final int dp720_513 = 2131100205;
        public static final int dp720_514 = 2131100206;
        public static final int dp720_515 = 2131100207;
        public static final int dp720_516 = 2131100208;
        public static final int dp720_517 = 2131100209;
        public static final int dp720_518 = 2131100210;
        public static final int dp720_519 = 2131100211;
        public static final int dp720_52 = 2131099664;
        public static final int dp720_520 = 2131100201;
        public static final int dp720_521 = 2131100202;
        public static final int dp720_522 = 2131100203;
        public static final int dp720_523 = 2131100216;
        public static final int dp720_524 = 2131100217;
        public static final int dp720_525 = 2131100218;
        public static final int dp720_526 = 2131100219;
        public static final int dp720_527 = 2131100220;
        public static final int dp720_528 = 2131100221;
        public static final int dp720_529 = 2131100222;
        public static final int dp720_53 = 2131099667;
        public static final int dp720_530 = 2131100212;
        public static final int dp720_531 = 2131100213;
        public static final int dp720_532 = 2131100214;
        public static final int dp720_533 = 2131100215;
        public static final int dp720_534 = 2131100168;
        public static final int dp720_535 = 2131100169;
        public static final int dp720_536 = 2131100170;
        public static final int dp720_537 = 2131100171;
        public static final int dp720_538 = 2131100172;
        public static final int dp720_539 = 2131100173;
        public static final int dp720_54 = 2131099666;
        public static final int dp720_540 = 2131100156;
        public static final int dp720_541 = 2131100157;
        public static final int dp720_542 = 2131100159;
        public static final int dp720_543 = 2131100161;
        public static final int dp720_544 = 2131100163;
        public static final int dp720_545 = 2131100190;
        public static final int dp720_546 = 2131100192;
        public static final int dp720_547 = 2131100194;
        public static final int dp720_548 = 2131100196;
        public static final int dp720_549 = 2131100198;
        public static final int dp720_55 = 2131099669;
        public static final int dp720_550 = 2131100174;
        public static final int dp720_551 = 2131100175;
        public static final int dp720_552 = 2131100177;
        public static final int dp720_553 = 2131100179;
        public static final int dp720_554 = 2131100181;
        public static final int dp720_555 = 2131100183;
        public static final int dp720_556 = 2131100414;
        public static final int dp720_557 = 2131100416;
        public static final int dp720_558 = 2131100418;
        public static final int dp720_559 = 2131100420;
        public static final int dp720_56 = 2131099668;
        public static final int dp720_560 = 2131100401;
        public static final int dp720_561 = 2131100402;
        public static final int dp720_562 = 2131100404;
        public static final int dp720_563 = 2131100406;
        public static final int dp720_564 = 2131100408;
        public static final int dp720_565 = 2131100410;
        public static final int dp720_566 = 2131100412;
        public static final int dp720_567 = 2131100438;
        public static final int dp720_568 = 2131100440;
        public static final int dp720_569 = 2131100442;
        public static final int dp720_57 = 2131099671;
        public static final int dp720_570 = 2131100423;
        public static final int dp720_571 = 2131100424;
        public static final int dp720_572 = 2131100426;
        public static final int dp720_573 = 2131100428;
        public static final int dp720_574 = 2131100430;
        public static final int dp720_575 = 2131100432;
        public static final int dp720_576 = 2131100434;
        public static final int dp720_577 = 2131100436;
        public static final int dp720_578 = 2131100363;
        public static final int dp720_579 = 2131100365;
        public static final int dp720_58 = 2131099670;
        public static final int dp720_580 = 2131100361;
        public static final int dp720_581 = 2131100341;
        public static final int dp720_582 = 2131100343;
        public static final int dp720_583 = 2131100345;
        public static final int dp720_584 = 2131100348;
        public static final int dp720_585 = 2131100351;
        public static final int dp720_586 = 2131100354;
        public static final int dp720_587 = 2131100357;
        public static final int dp720_588 = 2131100360;
        public static final int dp720_589 = 2131100394;
        public static final int dp720_59 = 2131099672;
        public static final int dp720_590 = 2131100390;
        public static final int dp720_591 = 2131100391;
        public static final int dp720_592 = 2131100369;
        public static final int dp720_593 = 2131100371;
        public static final int dp720_594 = 2131100374;
        public static final int dp720_595 = 2131100377;
        public static final int dp720_596 = 2131100380;
        public static final int dp720_597 = 2131100383;
        public static final int dp720_598 = 2131100386;
        public static final int dp720_599 = 2131100389;
        /**
         * dp720_6 to dp720_9 take 2131100164 to 2131100167, well below dp720_2 to dp720_5. This is
         * another place where suffix order and value order part ways.
         */
        public static final int dp720_6 = 2131100164;
        public static final int dp720_60 = 2131099938;
        public static final int dp720_600 = 2131099837;
        public static final int dp720_601 = 2131099838;
        public static final int dp720_602 = 2131099839;
        public static final int dp720_603 = 2131099840;
        public static final int dp720_604 = 2131099841;
        public static final int dp720_605 = 2131099842;
        public static final int dp720_606 = 2131099843;
        public static final int dp720_607 = 2131099844;
        public static final int dp720_608 = 2131099835;
        public static final int dp720_609 = 2131099836;
        public static final int dp720_61 = 2131099937;
        public static final int dp720_610 = 2131099834;
        public static final int dp720_611 = 2131099815;
        public static final int dp720_612 = 2131099816;
        public static final int dp720_613 = 2131099817;
        public static final int dp720_614 = 2131099818;
        public static final int dp720_615 = 2131099819;
        public static final int dp720_616 = 2131099820;
        public static final int dp720_617 = 2131099821;
        public static final int dp720_618 = 2131099822;
        public static final int dp720_619 = 2131099814;
        public static final int dp720_62 = 2131099940;
        public static final int dp720_620 = 2131099812;
        public static final int dp720_621 = 2131099813;
        public static final int dp720_622 = 2131099826;
        public static final int dp720_623 = 2131099827;
        public static final int dp720_624 = 2131099828;
        public static final int dp720_625 = 2131099829;
        public static final int dp720_626 = 2131099830;
        public static final int dp720_627 = 2131099831;
        public static final int dp720_628 = 2131099832;
        public static final int dp720_629 = 2131099833;
        public static final int dp720_63 = 2131099939;
        public static final int dp720_630 = 2131099823;
        public static final int dp720_631 = 2131099824;
        public static final int dp720_632 = 2131099825;
        public static final int dp720_633 = 2131099783;
        public static final int dp720_634 = 2131099784;
        public static final int dp720_635 = 2131099785;
        public static final int dp720_636 = 2131099786;
        public static final int dp720_637 = 2131099787;
        public static final int dp720_638 = 2131099788;
        public static final int dp720_639 = 2131099789;
        public static final int dp720_64 = 2131099942;
        public static final int dp720_640 = 2131099777;
        public static final int dp720_641 = 2131099778;
        public static final int dp720_642 = 2131099780;
        public static final int dp720_643 = 2131099782;
        public static final int dp720_644 = 2131099799;
        public static final int dp720_645 = 2131099801;
        public static final int dp720_646 = 2131099803;
        public static final int dp720_647 = 2131099805;
        public static final int dp720_648 = 2131099807;
        public static final int dp720_649 = 2131099809;
        public static final int dp720_65 = 2131099941;
        public static final int dp720_650 = 2131099790;
        public static final int dp720_651 = 2131099791;
        public static final int dp720_652 = 2131099793;
        public static final int dp720_653 = 2131099795;
        public static final int dp720_654 = 2131099797;
        public static final int dp720_655 = 2131099744;
        public static final int dp720_656 = 2131099746;
        public static final int dp720_657 = 2131099748;
        public static final int dp720_658 = 2131099750;
        public static final int dp720_659 = 2131099752;
        public static final int dp720_66 = 2131099944;
        public static final int dp720_660 = 2131099733;
        public static final int dp720_661 = 2131099734;
        public static final int dp720_662 = 2131099736;
        public static final int dp720_663 = 2131099738;
        public static final int dp720_664 = 2131099740;
        public static final int dp720_665 = 2131099742;
        public static final int dp720_666 = 2131099768;
        public static final int dp720_667 = 2131099770;
        public static final int dp720_668 = 2131099772;
        public static final int dp720_669 = 2131099774;
        public static final int dp720_67 = 2131099943;
        public static final int dp720_670 = 2131099755;
        public static final int dp720_671 = 2131099756;
        public static final int dp720_672 = 2131099758;
        public static final int dp720_673 = 2131099760;
        public static final int dp720_674 = 2131099762;
        public static final int dp720_675 = 2131099764;
        public static final int dp720_676 = 2131099766;
        public static final int dp720_677 = 2131100013;
        public static final int dp720_678 = 2131100015;
        public static final int dp720_679 = 2131100017;
        public static final int dp720_68 = 2131099947;
        public static final int dp720_680 = 2131099994;
        public static final int dp720_681 = 2131099995;
        public static final int dp720_682 = 2131099997;
        public static final int dp720_683 = 2131099999;
        public static final int dp720_684 = 2131100002;
        public static final int dp720_685 = 2131100005;
        public static final int dp720_686 = 2131100008;
        public static final int dp720_687 = 2131100011;
        public static final int dp720_688 = 2131100043;
        public static final int dp720_689 = 2131100046;
        public static final int dp720_69 = 2131099945;
        public static final int dp720_690 = 2131100040;
        public static final int dp720_691 = 2131100020;
        public static final int dp720_692 = 2131100022;
        public static final int dp720_693 = 2131100024;
        public static final int dp720_694 = 2131100027;
        public static final int dp720_695 = 2131100030;
        public static final int dp720_696 = 2131100033;
        public static final int dp720_697 = 2131100036;
        public static final int dp720_698 = 2131100039;
        public static final int dp720_699 = 2131099965;
        public static final int dp720_7 = 2131100165;
        public static final int dp720_70 = 2131099902;
        public static final int dp720_700 = 2131099726;
        public static final int dp720_701 = 2131099727;
        public static final int dp720_702 = 2131099728;
        public static final int dp720_703 = 2131099729;
        public static final int dp720_704 = 2131099730;
        public static final int dp720_705 = 2131099731;
        public static final int dp720_706 = 2131099732;
        public static final int dp720_707 = 2131099723;
        public static final int dp720_708 = 2131099724;
        public static final int dp720_709 = 2131099725;
        public static final int dp720_71 = 2131099906;
        public static final int dp720_710 = 2131100238;
        public static final int dp720_711 = 2131100239;
        public static final int dp720_712 = 2131100240;
        public static final int dp720_713 = 2131100241;
        public static final int dp720_714 = 2131100242;
        public static final int dp720_715 = 2131100243;
        public static final int dp720_716 = 2131100244;
        public static final int dp720_717 = 2131100245;
        public static final int dp720_718 = 2131100236;
        public static final int dp720_719 = 2131100237;
        public static final int dp720_72 = 2131099905;
        public static final int dp720_720 = 2131100235;
        public static final int dp720_73 = 2131099908;
        public static final int dp720_74 = 2131099907;
        public static final int dp720_75 = 2131099910;
        public static final int dp720_76 = 2131099909;
        public static final int dp720_77 = 2131099912;
        public static final int dp720_78 = 2131099911;
        public static final int dp720_79 = 2131099915;
        public static final int dp720_8 = 2131100166;
        public static final int dp720_80 = 2131099876;
        public static final int dp720_81 = 2131099874;
        public static final int dp720_82 = 2131099879;
        public static final int dp720_83 = 2131099878;
        public static final int dp720_84 = 2131099881;
        public static final int dp720_85 = 2131099880;
        public static final int dp720_86 = 2131099883;
        public static final int dp720_87 = 2131099882;
        public static final int dp720_88 = 2131099885;
        public static final int dp720_89 = 2131099884;
        public static final int dp720_9 = 2131100167;
        public static final int dp720_90 = 2131099853;
        public static final int dp720_91 = 2131099856;
        public static final int dp720_92 = 2131099854;
        /**
         * dp720_920 holds 2131100445, one above dp720_329 at 2131100444. It sorts between dp720_92
         * and dp720_93 because the listing compares names character by character.
         */
        public static final int dp720_920 = 2131100445;
        public static final int dp720_93 = 2131099859;
        public static final int dp720_94 = 2131099858;
        public static final int dp720_95 = 2131099861;
        public static final int dp720_96 = 2131099860;
        public static final int dp720_97 = 2131099863;
        public static final int dp720_98 = 2131099862;
        public static final int dp720_99 = 2131099864;
        /**
         * The two header_footer_ paddings and the three indicator_ dimensions take the five values
         * 2131099648 to 2131099652, directly before dp720_10 at 2131099653. Like the dp720_
         * fields, they are final and resolve through the same Resources getters.
         */
        public static final int header_footer_left_right_padding = 2131099651;
        public static final int header_footer_top_bottom_padding = 2131099652;
        public static final int indicator_corner_radius = 2131099649;
        public static final int indicator_internal_padding = 2131099650;
        public static final int indicator_right_padding = 2131099648;
        /**
         * sp720_ fields are dimension ids just like the dp720_ ones, and the same Resources
         * getters return their sizes in pixels. TextView.setTextSize(float) reads its argument as
         * scaled pixels, so a size resolved this way should be passed as
         * setTextSize(TypedValue.COMPLEX_UNIT_PX, size) to avoid scaling it twice.
         */
        public static final int sp720_1 = 2131100294;
        /**
         * Within runs of sp720_ fields the values often fall as the suffix rises. sp720_10 is
         * 2131100117 and sp720_11 is 2131100116, while sp720_12 to sp720_15 run from 2131100121
         * down to 2131100118. Sorting these ids by value therefore does not sort them by suffix.
         */
        public static final int sp720_10 = 2131100117;
        public static final int sp720_11 = 2131100116;
        public static final int sp720_12 = 2131100121;
        public static final int sp720_13 = 2131100120;
        public static final int sp720_14 = 2131100119;
        public static final int sp720_15 = 2131100118;
        public static final int sp720_16 = 2131100125;
        public static final int sp720_17 = 2131100124;
        public static final int sp720_18 = 2131100123;
        public static final int sp720_19 = 2131100122;
        public static final int sp720_2 = 2131100291;
        public static final int sp720_20 = 2131100128;
        public static final int sp720_21 = 2131100127;
        public static final int sp720_22 = 2131100126;
        public static final int sp720_23 = 2131100132;
        public static final int sp720_24 = 2131100131;
        public static final int sp720_25 = 2131100130;
        public static final int sp720_26 = 2131100129;
        public static final int sp720_27 = 2131100135;
        public static final int sp720_28 = 2131100134;
        public static final int sp720_29 = 2131100133;
        public static final int sp720_3 = 2131100300;
        public static final int sp720_30 = 2131100139;
        public static final int sp720_31 = 2131100138;
        public static final int sp720_32 = 2131100137;
        public static final int sp720_33 = 2131100136;
        public static final int sp720_34 = 2131100143;
        public static final int sp720_35 = 2131100142;
        public static final int sp720_36 = 2131100141;
        public static final int sp720_37 = 2131100140;
        public static final int sp720_38 = 2131100145;
        public static final int sp720_39 = 2131100144;
        public static final int sp720_4 = 2131100297;
        public static final int sp720_40 = 2131100146;
        public static final int sp720_41 = 2131100150;
        public static final int sp720_42 = 2131100149;
        public static final int sp720_43 = 2131100148;
        public static final int sp720_44 = 2131100147;
        public static final int sp720_45 = 2131100154;
        public static final int sp720_46 = 2131100153;
        public static final int sp720_47 = 2131100152;
        public static final int sp720_48 = 2131100151;
        public static final int sp720_49 = 2131100155;
        public static final int sp720_5 = 2131100306;
        public static final int sp720_50 = 2131100064;
        public static final int sp720_51 = 2131100063;
        public static final int sp720_52 = 2131100068;
        public static final int sp720_53 = 2131100067;
        public static final int sp720_54 = 2131100066;
        public static final int sp720_55 = 2131100065;
        public static final int sp720_56 = 2131100072;
        public static final int sp720_57 = 2131100071;
        public static final int sp720_58 = 2131100070;
        public static final int sp720_59 = 2131100069;
        public static final int sp720_6 = 2131100303;
        public static final int sp720_60 = 2131100085;
        public static final int sp720_61 = 2131100084;
        public static final int sp720_62 = 2131100083;
        public static final int sp720_63 = 2131100089;
        public static final int sp720_64 = 2131100088;
        public static final int sp720_65 = 2131100087;
        public static final int sp720_66 = 2131100086;
        public static final int sp720_67 = 2131100092;
        public static final int sp720_68 = 2131100091;
        public static final int sp720_69 = 2131100090;
        public static final int sp720_7 = 2131100313;
        public static final int sp720_70 = 2131100105;
        public static final int sp720_71 = 2131100104;
        public static final int sp720_72 = 2131100103;
        public static final int sp720_8 = 2131100310;
        /**
         * sp720_80 holds 2131100446, one above dp720_920. It is listed after sp720_8 and before
         * sp720_9, by the same character comparison used throughout the Dimen listing.
         */
        public static final int sp720_80 = 2131100446;
        public static final int sp720_9 = 2131100317;
    }

    /**
     * 这是style资源
     */
    public final static class Style {

        /**
         * The only Style id, a mutable static like the Id fields. Style ids are what
         * PopupWindow.setAnimationStyle and Window.setWindowAnimations take. Passing it where an
         * Anim id is expected, or the reverse, still compiles, because both are plain ints.
         */
        public static int umeng_socialize_shareboard_animation = 2131296256;
    }

    /**
     * 这是styleable资源
     */
    public final static class Styleable {

        /**
         * Styleable holds two kinds of field. The int[] arrays list Attr ids and are passed to
         * Context.obtainStyledAttributes(attrs, array). The int constants named Array_attr are
         * positions in those arrays and are passed to the TypedArray getters. The returned
         * TypedArray has one slot per array element, in array order, so each constant must equal
         * its attribute's position; call recycle() once reading is done.
         */
        public static final int CircleImageView_border_color = 1;
        /**
         * CircleImageView_border_overlay is 2 because border_overlay (2130772021) is the third and
         * largest element of CircleImageView. The ids alone do not show which TypedArray getter
         * fits each attribute; that depends on the attribute's declared format.
         */
        public static final int CircleImageView_border_overlay = 2;
        public static final int CircleImageView_border_width = 0;
        /**
         * The CircleIndicator indexes 0 to 4 follow the array's ascending values: count, space,
         * point_radius, point_selected_color, point_normal_color. Because the fields are listed
         * alphabetically, point_normal_color = 4 appears before point_radius = 2.
         */
        public static final int CircleIndicator_count = 0;
        public static final int CircleIndicator_point_normal_color = 4;
        public static final int CircleIndicator_point_radius = 2;
        public static final int CircleIndicator_point_selected_color = 3;
        public static final int CircleIndicator_space = 1;
        /**
         * The DropDownList indexes run down the listing from 5 to 0. dropDownHeight sorts first by
         * name but holds the largest value, 2130772016, which puts it at position 5 of the
         * six-element array.
         */
        public static final int DropDownList_dropDownHeight = 5;
        public static final int DropDownList_dropDownWidth = 4;
        public static final int DropDownList_listId = 3;
        public static final int DropDownList_listLayout = 2;
        public static final int DropDownList_textId = 1;
        public static final int DropDownList_textLayout = 0;
        /**
         * The three android_ indexes, 0 to 2, point at the first three HorizonListView elements:
         * 16842976, 16843049 and 16843685. These values are far below the Attr values and no Attr
         * field holds them. Because the array is ascending, they come first and every custom
         * attribute lands at index 3 or higher.
         */
        public static final int HorizonListView_android_divider = 1;
        public static final int HorizonListView_android_fadingEdgeLength = 0;
        public static final int HorizonListView_android_requiresFadingEdge = 2;
        /**
         * HorizonListView_dividerWidth is 9, the last position, because dividerWidth (2130771993)
         * is the array's largest element. The ten HorizonListView indexes 0 to 9 each appear
         * exactly once.
         */
        public static final int HorizonListView_dividerWidth = 9;
        public static final int HorizonListView_pageItemNumber = 5;
        public static final int HorizonListView_pageItemOffset = 4;
        public static final int HorizonListView_pageMode = 3;
        public static final int HorizonListView_pageSwitchRate = 6;
        public static final int HorizonListView_scrollDuration = 8;
        public static final int HorizonListView_viewCacheLimit = 7;
        /**
         * ImageIndicator has count and space at the same indexes as CircleIndicator, 0 and 1,
         * followed by image_selected at 2 and image_normal at 3. The arrays are still separate, so
         * each index must be used with the TypedArray obtained from its own array.
         */
        public static final int ImageIndicator_count = 0;
        public static final int ImageIndicator_image_normal = 3;
        public static final int ImageIndicator_image_selected = 2;
        public static final int ImageIndicator_space = 1;
        /**
         * MaskedEditText_mask and MaskedEditText_mask_char are 0 and 1, the positions of
         * 2130772017 and 2130772018 in the two-element MaskedEditText array. Any index of 2 or
         * more is beyond the end of a TypedArray obtained for this array.
         */
        public static final int MaskedEditText_mask = 0;
        public static final int MaskedEditText_mask_char = 1;
        /**
         * Each PullToRefresh_ index equals its attribute's value minus 2130771968, the array's
         * first element. For example, ptrAdapterViewBackground is 2130771984, giving 16, and
         * ptrDrawableTop is 2130771985, giving 17. No code in the class ties an index to its array
         * element, so the match holds only as long as both lists stay as written.
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /**
         * SlidingLayer indexes come from the ten-element array that starts at contentView
         * (2130772001). closeOnTapEnabled is 2130772004, so its index is 3; openOnTapEnabled is
         * 2130772005, so its index is 4.
         */
        public static final int SlidingLayer_closeOnTapEnabled = 3;
        public static final int SlidingLayer_contentView = 0;
        public static final int SlidingLayer_edgeDrawable = 2;
        public static final int SlidingLayer_edgeWidth = 1;
        public static final int SlidingLayer_maskDim = 8;
        public static final int SlidingLayer_maskMode = 7;
        public static final int SlidingLayer_offsetWidth = 5;
        public static final int SlidingLayer_openOnTapEnabled = 4;
        public static final int SlidingLayer_stickMode = 6;
        public static final int SlidingLayer_viewAlpha = 9;
        /**
         * Each array is in ascending order of value, and that order fixes every index constant
         * above. Adding, removing or reordering an element moves the elements after it, and every
         * affected Name_attr constant would have to change to match. final stops these fields from
         * being reassigned but not their elements from being written, so a write into one of these
         * shared arrays would be seen by every later obtainStyledAttributes call that uses it.
         */
        public static final int[] CircleImageView = {2130772019, 2130772020, 2130772021};
        /**
         * Five consecutive values, 2130771994 to 2130771998. The first two, count and space, are
         * also the first two elements of ImageIndicator.
         */
        public static final int[] CircleIndicator = {2130771994, 2130771995, 2130771996, 2130771997, 2130771998};
        /**
         * Six consecutive values, 2130772011 to 2130772016, continuing right after the last
         * SlidingLayer element.
         */
        public static final int[] DropDownList = {2130772011, 2130772012, 2130772013, 2130772014, 2130772015,
                2130772016};
        /**
         * The first three elements lie outside the Attr values. The remaining seven are the
         * consecutive values 2130771987 to 2130771993, which is why the custom HorizonListView
         * indexes start at 3.
         */
        public static final int[] HorizonListView = {16842976, 16843049, 16843685, 2130771987, 2130771988, 2130771989,
                2130771990, 2130771991, 2130771992, 2130771993};
        /**
         * The elements are not consecutive. count and space (2130771994, 2130771995) are followed
         * by 2130771999 and 2130772000, passing over the three point_ values that CircleIndicator
         * uses in between.
         */
        public static final int[] ImageIndicator = {2130771994, 2130771995, 2130771999, 2130772000};
        /**
         * Two consecutive values, 2130772017 and 2130772018, with mask first.
         */
        public static final int[] MaskedEditText = {2130772017, 2130772018};
        /**
         * Nineteen consecutive values, 2130771968 to 2130771986, so this array is exactly the Attr
         * ptr block in value order.
         */
        public static final int[] PullToRefresh = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
                2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
                2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986};
        /**
         * Ten consecutive values, 2130772001 to 2130772010, in the same order as the SlidingLayer_
         * indexes 0 to 9.
         */
        public static final int[] SlidingLayer = {2130772001, 2130772002, 2130772003, 2130772004, 2130772005,
                2130772006, 2130772007, 2130772008, 2130772009, 2130772010};
    }

}
