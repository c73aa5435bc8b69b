/*
 * Draws one drawable per page in a horizontal row, centered across the padded width. The drawable
 * at the selected index is drawn with the selected image and the others with the normal image.
 * Every slot takes the normal drawable's intrinsic size, and a single Rect is shifted across the
 * row while drawing. Count and selection setters redraw only on change, and onMeasure asks for
 * room for every slot, gap and the padding.
 */
package com.quamerex.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.quamerex.backflow.R;

import unnamed.PageIndicator;

public class ImageIndicator extends View implements PageIndicator {
    private int pageCount = 0;
    private int pageSelected = 0;
    /**
     * Gap in pixels between neighbouring images; getDimensionPixelSize converts the XML value to
     * whole pixels.
     */
    private int space = 9;
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * Reused on every draw and moved with offset, so drawing creates no new Rect.
     */
    private final Rect bounds = new Rect();
    private final Drawable selectedDrawable;
    private final Drawable normalDrawable;

    public ImageIndicator(Context context, AttributeSet attrs) throws IllegalArgumentException {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageIndicator);
        this.pageCount = typedArray.getInteger(R.styleable.ImageIndicator_count, this.pageCount);
        this.space = typedArray.getDimensionPixelSize(R.styleable.ImageIndicator_space, this.space);
        this.selectedDrawable = typedArray.getDrawable(R.styleable.ImageIndicator_image_selected);
        this.normalDrawable = typedArray.getDrawable(R.styleable.ImageIndicator_image_normal);
        typedArray.recycle();
        if(this.pageCount < 0) {
            this.pageCount = 0;
        }

        // Slot size comes only from the normal drawable; the selected drawable is stretched or
        // shrunk to the same bounds. If either drawable is missing, construction throws.
        if(this.selectedDrawable != null && this.normalDrawable != null) {
            this.itemHeight = this.normalDrawable.getIntrinsicHeight();
            this.itemWidth = this.normalDrawable.getIntrinsicWidth();
        } else {
            throw new IllegalArgumentException("Attribute image_selected or image_normal must be specified.");
        }
    }

    @Override
    public void setPageSelected(int index) {
        // The index is not range-checked; a value outside 0..pageCount-1 makes every slot draw the
        // normal drawable.
        if(this.pageSelected != index) {
            this.pageSelected = index;
            this.invalidate();
        }

    }

    @Override
    public int getPageSelected() {
        return this.pageSelected;
    }

    @Override
    public void setPageCount(int newCount) {
        // Negative counts become 0, which draws nothing and measures to padding only.
        if(newCount < 0) {
            newCount = 0;
        }

        if(this.pageCount != newCount) {
            this.pageCount = newCount;
            this.invalidate();
        }

    }

    @Override
    public int getPageCount() {
        return this.pageCount;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(this.pageCount > 0) {
            // Slots sit at the top padding rather than centred vertically; a taller view leaves
            // the space below them empty.
            this.bounds.top = this.getPaddingTop();
            this.bounds.bottom = this.bounds.top + this.itemHeight;
            // Integer centering: with width 100, no padding, itemWidth 20, three pages and space
            // 9, the row is 60 + 18 = 78 wide, the leftover 22 halves to 11, and the slots start
            // at 11, 40 and 69.
            this.bounds.left = this.getPaddingLeft() + (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight() - this.pageCount * this.itemWidth - (this.pageCount - 1) * this.space) / 2;
            this.bounds.right = this.bounds.left + this.itemWidth;

            // Drawing stops at the first slot whose right edge passes the right padding, so an
            // overflowing row is cut off on the right.
            for(int i = 0; i < this.pageCount && this.bounds.right <= this.getWidth() - this.getPaddingRight(); this.bounds.offset(this.itemWidth + this.space, 0)) {
                // A slot starting left of the padding is skipped but still counted, keeping
                // indexes aligned with pages.
                if(this.bounds.left >= this.getPaddingLeft()) {
                    Drawable drawable;
                    if(i == this.pageSelected) {
                        drawable = this.selectedDrawable;
                    } else {
                        drawable = this.normalDrawable;
                    }

                    drawable.setBounds(this.bounds);
                    drawable.draw(canvas);
                }

                ++i;
            }
        }

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(this.measureWidth(widthMeasureSpec), this.measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int widthSpec) {
        int specMode = MeasureSpec.getMode(widthSpec);
        int specSize = MeasureSpec.getSize(widthSpec);
        int result;
        // EXACTLY: the parent's size is taken as is.
        if(specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Unlike the circle version, no extra pixel is added, since every size here is already
            // a whole pixel.
            result = this.getPaddingLeft() + this.getPaddingRight() + this.itemWidth * this.pageCount;
            // With zero pages there are no gaps, so a negative gap count is never added.
            if(this.pageCount > 0) {
                result += (this.pageCount - 1) * this.space;
            }

            // AT_MOST: the wanted size is capped at the parent's limit.
            if(specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private int measureHeight(int heightSpec) {
        int specMode = MeasureSpec.getMode(heightSpec);
        int specSize = MeasureSpec.getSize(heightSpec);
        int result;
        if(specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Wanted height is the normal drawable's intrinsic height plus the vertical padding.
            result = this.getPaddingTop() + this.getPaddingBottom() + this.itemHeight;
            if(specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }
}
