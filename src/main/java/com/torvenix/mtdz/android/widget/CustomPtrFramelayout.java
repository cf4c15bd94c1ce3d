/*
 * Extends the pull-to-refresh layout so that, while horizontal-move handling is enabled, each
 * gesture is classified once it passes a distance threshold. It is then routed either to
 * dispatchTouchEventSupper or to the normal dispatch. ACTION_DOWN records the start point and
 * clears both flags, ACTION_MOVE locks a direction, and ACTION_UP or ACTION_CANCEL clears the
 * flags for the next gesture.
 */
package com.torvenix.mtdz.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Once enabled through disableWhenHorizontalMove(boolean), this layout decides for each gesture whether it is horizontal
 * or vertical.
 */
public class CustomPtrFramelayout extends PtrFrameLayout {

    private boolean directionLocked;
    private boolean intercepting;
    private float downX;
    private float downY;
    private int touchSlop;
    private boolean dispatchEnabled;

    public CustomPtrFramelayout(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void disableWhenHorizontalMove(boolean enable) {
	super.disableWhenHorizontalMove(enable);
	this.dispatchEnabled = enable;
	// Disabling swaps in the paging touch slop, which stays in use if handling is enabled again
	// later; enabling keeps the current value.
	if (!dispatchEnabled) {
	    touchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
	}
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
	if (!dispatchEnabled) {
	    return super.dispatchTouchEvent(event);
	} else {
	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
		downY = event.getY();
		downX = event.getX();
		intercepting = false;
		directionLocked = false;
		break;
	    case MotionEvent.ACTION_MOVE:
		// Until a direction is locked, moves are routed to dispatchTouchEventSupper(event). If dx equals dy, nothing is
		// decided yet.
		if (!directionLocked) {
		    // 滑动方向未确定，开始判断滑动方向
		    intercepting = true;
		    float y = event.getY();
		    float x = event.getX();

		    float dx = Math.abs(x - downX);
		    float dy = Math.abs(y - downY);
		    if (dx != dy) {
			// Example with touchSlop 24 and the down point at (100, 100): a move to (130, 110)
			// gives dx 30 and dy 10, which locks horizontal, so events go to
			// dispatchTouchEventSupper. A move to (110, 130) locks vertical and hands events to
			// super.dispatchTouchEvent.
			if (dx > touchSlop && dx > dy) {
			    // 水平滑动
			    intercepting = true;
			    directionLocked = true;
			} else if (dy > touchSlop) {
			    intercepting = false;
			    directionLocked = true;
			}
		    }
		}
		break;
	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_CANCEL:
		// 滑动方向标记复位
		directionLocked = false;
		intercepting = false;
		break;
	    }
	    return intercepting ? dispatchTouchEventSupper(event) : super.dispatchTouchEvent(event);
	}
    }
}
