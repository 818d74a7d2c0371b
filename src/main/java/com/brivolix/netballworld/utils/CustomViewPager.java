package com.brivolix.netballworld.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * <p><b>Custom view pager.</b>
 * <p> used to enable paging or stop pager.
 * <p> used to disable scrolling horizontal scroll.
 * <p> used to set custom scroll duration.
 *
 */
public class CustomViewPager extends ViewPager {

    /* boolean to disable enable paging */
    private boolean isPagingEnabled = true;
    /* to enable disable scroll horizontally*/
    private boolean isScrollHorizontallyEnabled = true;
    /* scroller to control scroll duration */
    private ScrollerCustomDuration mScroller = null;

    public CustomViewPager(Context context) {
        super(context);
        postInitViewPager();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return isScrollHorizontallyEnabled && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isPagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isPagingEnabled && super.onInterceptTouchEvent(event);
    }

    /**
     * Enable or disable view pager paging
     *
     * @param enabled - enable / disable view pager paging
     */
    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }

    /**
     * Enable or disable view pager horizontal scroll
     *
     * @param canScroll - enable / disable view pager horizontal paging
     */
    public void setCanScrollHorizontally(boolean canScroll) {
        this.isScrollHorizontallyEnabled = canScroll;
    }

    /**
     * inits scroller scroller for custom scroll duration
     */
    private void postInitViewPager() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            mScroller = new ScrollerCustomDuration(getContext(),
                    (Interpolator) interpolator.get(null));
            scroller.set(this, mScroller);
        } catch (Exception ignored) {
        }
    }

    /**
     * Set the factor by which the duration will change
     *
     * @param scrollFactor - scroll duration factor
     */
    public void setScrollDurationFactor(double scrollFactor) {
        mScroller.setScrollDurationFactor(scrollFactor);
    }

}
