/*
 * Draws one circle per page of an attached ViewPager, filled for the selected page and outlined
 * for the rest. setViewPager stores the pager's current page and adds a listener that updates
 * currentPage and redraws on each selection. onMeasure sizes the view from the page count, and
 * onDraw centres the row. Until a pager with an adapter is attached, the count is 0, so the view
 * measures to its padding alone and draws nothing.
 */
package com.prinonex.healthmemo.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager; the current page's dot is filled.
 */
public class CirclePageIndicator extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius is 4 dp in pixels. With a density of 2 that gives 8 px, a 2 px stroke and 32 px
        // between dot centres.
        radius = 4 * context.getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.DKGRAY);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(Color.DKGRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 4);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Read now because the listener below reports only later changes.
        currentPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        // The page count sets the width, so layout has to be redone as well as drawing.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot gets a slot four radii wide, so 5 pages at radius 8 need 160 px plus padding.
        // The height of three radii fits a dot two radii across plus its stroke.
        int width = (int) (getPaddingLeft() + getPaddingRight() + getPageCount() * 4 * radius);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 3 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float spacing = 4 * radius;
        // Centres the row across the whole width. Width 200 with 5 dots at spacing 32 gives (200 -
        // 160) / 2 + 16 = 36 for the first centre.
        float startX = (getWidth() - count * spacing) / 2 + spacing / 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, y, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }
}
