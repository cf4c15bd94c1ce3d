/*
 * Lets the pager's swipe paging be switched on and off at run time through one flag that both
 * touch hooks read.
 */
package com.torvenix.mtdz.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off with setScanScroll(false).
 */
public class CustomViewPager extends ViewPager {

    private boolean scanScroll = true;

    public CustomViewPager(Context context) {
	super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public void setScanScroll(boolean toggle) {
	scanScroll = toggle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
	// When paging is off, touches that reach the pager are consumed and dropped, and interception
	// is refused so child views still get their own touches.
	if (!scanScroll) {
	    return true;
	} else {
	    return super.onTouchEvent(ev);
	}
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
	if (!scanScroll) {
	    return false;
	} else {
	    return super.onInterceptTouchEvent(ev);
	}
    }
}
