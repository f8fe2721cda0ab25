package com.weltemex.citizencard.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Pullable content for PullToRefreshLayout. Both flags start false, so neither refresh nor load is
 * offered until it is enabled.
 */
public class MyScrollView extends ScrollView implements Validatable {
	private GestureDetector gestureDetector;
	private boolean refreshEnabled;
	private boolean pullLoadEnabled;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new ScrollDirectionListener());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts only when ScrollView would and the scroll is mostly vertical, so horizontal
		// swipes still reach the children. The non-short-circuit & lets the detector see every
		// event, the down included, so it measures from this gesture's start.
		return super.onInterceptTouchEvent(ev) & gestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean isValid() {
		return refreshEnabled && getScrollY() == 0;
	}

	@Override
	public boolean isReady() {
		// Assumes exactly one child, as ScrollView requires. It is true once the bottom of that
		// child is in view.
		return pullLoadEnabled && getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight());
	}

	class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnabled = enable;
	}

	public void setRefreshEnable(boolean enable) {
		this.refreshEnabled = enable;
	}
}
