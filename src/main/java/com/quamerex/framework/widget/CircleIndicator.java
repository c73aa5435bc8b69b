/*
 * Draws a horizontal row of filled circles, one per page, centered in the padded area, with the
 * circle at the selected index in its own color. Count, gap, radius and both colors come from XML
 * attributes and fall back to the field defaults. The count and selection setters trigger a redraw
 * only when the value changes. onMeasure asks for room for every circle plus the gaps and padding
 * unless the parent fixes the size.
 */
package com.quamerex.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quamerex.backflow.R;

import unnamed.PageIndicator;

public class CircleIndicator extends View implements PageIndicator {
    /**
     * Never negative: both the constructor and setPageCount clamp it to 0, so the width math and
     * the draw loop never work with a negative count.
     */
    private int pageCount = 0;
    private int pageSelected = 0;
    /**
     * Both values are in pixels; space is the gap between the edges of neighbouring circles, not
     * between their centres.
     */
    private float space = 9.0F;
    private float pointRadius = 9.0F;
    private int pointNormalColor = Color.parseColor("#666666");
    private int pointSelectedColor = Color.parseColor("#000000");
    private final Paint paint = new Paint();

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
        this.pageCount = typedArray.getInteger(R.styleable.CircleIndicator_count, this.pageCount);
        this.space = typedArray.getDimension(R.styleable.CircleIndicator_space, this.space);
        this.pointRadius = typedArray.getDimension(R.styleable.CircleIndicator_point_radius, this.pointRadius);
        this.pointNormalColor = typedArray.getColor(R.styleable.CircleIndicator_point_normal_color, this.pointNormalColor);
        this.pointSelectedColor = typedArray.getColor(R.styleable.CircleIndicator_point_selected_color, this.pointSelectedColor);
        typedArray.recycle();
        // A radius below one pixel is raised to 1 so every circle still draws and the measured
        // height is never just padding plus one.
        if(this.pointRadius < 1.0F) {
            this.pointRadius = 1.0F;
        }

        if(this.pageCount < 0) {
            this.pageCount = 0;
        }

    }

    @Override
    public void setPageSelected(int index) {
        // The index is not range-checked; a value outside 0..pageCount-1 matches no circle, so all
        // circles draw in the normal color.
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
        // Negative counts become 0, which draws nothing and measures to padding plus one pixel.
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
        this.paint.setAntiAlias(true);
        // Centre of the first circle: the row's total width is subtracted from the padded width
        // and half the leftover goes on the left. With width 100, no padding, radius 9, three
        // pages and space 9, the row is 54 + 18 = 72 wide, the leftover is 28, and centerX = 9 +
        // 14 = 23, giving centres 23, 50 and 77.
        float centerX = this.getPaddingLeft() + this.pointRadius + (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight() - this.pointRadius * 2.0F * this.pageCount - this.space * (this.pageCount - 1)) / 2.0F;
        float centerY = this.getPaddingTop() + (this.getHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2.0F;

        // Each step moves one diameter plus one gap. The loop stops at the first circle whose
        // right edge crosses the right padding, so an overflowing row is cut off on the right.
        for(int i = 0; i < this.pageCount && centerX + this.pointRadius <= this.getWidth() - this.getPaddingRight(); centerX += this.pointRadius * 2.0F + this.space) {
            // A circle that would start left of the padding is skipped but still counted, so
            // indexes stay aligned with pages.
            if(centerX - this.pointRadius >= this.getPaddingLeft()) {
                this.paint.setColor(i == this.pageSelected ? this.pointSelectedColor : this.pointNormalColor);
                canvas.drawCircle(centerX, centerY, this.pointRadius, this.paint);
            }

            ++i;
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
            // Wanted width is padding plus every diameter plus one pixel. With radius 9, three
            // pages and space 9, that is 54 + 1 + 18 = 73 plus padding.
            result = this.getPaddingLeft() + this.getPaddingRight() + (int)(this.pointRadius * 2.0F * this.pageCount) + 1;
            // With zero pages there are no gaps; without this check, pageCount - 1 would subtract
            // one gap.
            if(this.pageCount > 0) {
                result += (int)(this.space * (this.pageCount - 1));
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
            // Wanted height is one diameter plus one pixel plus the vertical padding; the count
            // does not affect it.
            result = this.getPaddingTop() + this.getPaddingBottom() + (int)(2.0F * this.pointRadius) + 1;
            if(specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }
}
