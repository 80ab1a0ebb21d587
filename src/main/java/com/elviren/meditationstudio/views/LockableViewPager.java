/*
 * A ViewPager whose two touch handlers return false without passing the event on while mLocked is
 * set. When it is not set, they defer to ViewPager.
 */
package com.elviren.meditationstudio.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores swipes while locked. Pages can still be changed in code.
 */
public class LockableViewPager extends ViewPager {

    private boolean mLocked;

    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: when locked, ViewPager never sees the event, so it can't take a drag over
        // from its children.
        return !mLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mLocked && super.onTouchEvent(ev);
    }
}
