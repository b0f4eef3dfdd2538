/*
 * Swallows the IllegalArgumentException that ViewPager's intercept check can throw, and treats
 * that event as not intercepted.
 */
package com.zentafen.wetalk.custom.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photos: a pinch can make the pager's own touch handling throw on a
 * pointer it has lost; such an event is ignored instead.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child, such as a zoomed PhotoView, instead
            // of the pager.
            return false;
        }
    }
}
