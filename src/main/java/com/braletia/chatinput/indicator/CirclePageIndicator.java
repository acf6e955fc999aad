/*
 * Draws one dot per page of the attached ViewPager, as a row centred in the view, with the current
 * item white and the others gray. The view registers itself as the pager's page-change listener.
 * It redraws only when a page is selected or a pager is attached, and ignores scroll progress.
 */
package com.braletia.chatinput.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one for each page of a ViewPager, the current page's filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Three density-independent pixels, so 3 px at density 1 and 9 px at density 3.
     */
    public final float radius = 3 * getResources().getDisplayMetrics().density;
    public ViewPager viewPager;

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        // Unregistering from the old pager first keeps this view listening to one pager only.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    public int getPageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        float step = radius * 4;
        // Centres the row: at width 100, radius 3 and three pages, step is 12 and the dots sit at
        // 38, 50 and 62.
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
