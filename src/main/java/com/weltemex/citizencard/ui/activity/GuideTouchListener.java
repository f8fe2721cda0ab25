/*
 * Touch listener for the guide pager that leaves for MainActivity when the user drags left on the
 * last page.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 类名: GuideTouchListener.
 * 功能: 引导页面Touch监听器.
 */
class GuideTouchListener implements View.OnTouchListener {
	
	/** 所属Activity */
	final GuideActivity activity;

	/**
	 * 创建新的引导页面Touch监听器.
	 * @param activity 所属Activity.
	 */
	GuideTouchListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getAction()) {
		
		case MotionEvent.ACTION_DOWN:		
			
			activity.scrollable = true;
			activity.downX = (int) ev.getX();
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			// moveDis is positive for a leftward drag: down at x=500 and now at x=380 gives 120,
			// past the 100 threshold. Clearing scrollable first stops later MOVE events from
			// launching MainActivity again.
			float moveDis = activity.downX - ev.getX();
			if (moveDis > 100 && activity.selectedPage == activity.pageViews.size() - 1 && activity.scrollable) {			
				activity.scrollable = false;
				Intent actIntent = new Intent(activity, MainActivity.class);
				activity.startActivity(actIntent);
				activity.finish();					
			}
			
			break;
			
		case MotionEvent.ACTION_UP:		
			break;
		}		
		// Returning false leaves the event unconsumed, so the pager still scrolls as usual.
		return false;
	}
}
