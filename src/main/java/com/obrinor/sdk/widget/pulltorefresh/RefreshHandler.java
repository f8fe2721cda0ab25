/*
 * Handles each tick of the layout's refresh timer. Each tick moves the pulled-down or pulled-up
 * offset one step back toward zero, holds it at the refresh or load height while that work runs
 * and the user has not moved it, and stops the timer once both offsets reach zero.
 */
package com.obrinor.sdk.widget.pulltorefresh;

import android.os.Handler;
import android.os.Message;

/** 回滚: one step per timer tick. */
class RefreshHandler extends Handler
{
	final PullToRefreshLayout layout;

	RefreshHandler(PullToRefreshLayout layout)
	{
		this.layout = layout;
	}

	/**
	 * Speed is 8 plus 5 times the tangent of π/2 times the pulled share of the height: with height
	 * 1000 and 500 pulled, tan(π/4) = 1 gives 13 per tick, and nothing pulled gives 8.
	 */
	@Override
	public void handleMessage(Message msg)
	{
		// 回弹速度随下拉距离增大
		layout.moveSpeed = (float) (8 + 5 * Math.tan(Math.PI / 2 / layout.getMeasuredHeight()
				* (layout.pullDownOffset + Math.abs(layout.pullUpOffset))));
		if (!layout.hasMoved)
		{
			// 正在刷新或加载时停在刷新/加载位置
			if (layout.state == PullToRefreshLayout.REFRESHING && layout.pullDownOffset <= layout.refreshHeight)
			{
				layout.pullDownOffset = layout.refreshHeight;
				layout.refreshTimer.cancelSchedule();
			}
			else if (layout.state == PullToRefreshLayout.LOADING && -layout.pullUpOffset <= layout.loadHeight)
			{
				layout.pullUpOffset = -layout.loadHeight;
				layout.refreshTimer.cancelSchedule();
			}
		}
		// Only one side moves per tick, and the pull-down side is checked first.
		if (layout.pullDownOffset > 0)
		{
			layout.pullDownOffset -= layout.moveSpeed;
		}
		else if (layout.pullUpOffset < 0)
		{
			layout.pullUpOffset += layout.moveSpeed;
		}
		// A step past zero is clamped back to zero; the state stays REFRESHING or LOADING if that
		// work is still running.
		if (layout.pullDownOffset < 0)
		{
			layout.pullDownOffset = 0;
			layout.pullIcon.clearAnimation();
			if (layout.state != PullToRefreshLayout.REFRESHING && layout.state != PullToRefreshLayout.LOADING)
			{
				layout.setState(PullToRefreshLayout.INIT);
			}
			layout.refreshTimer.cancelSchedule();
		}
		if (layout.pullUpOffset > 0)
		{
			layout.pullUpOffset = 0;
			layout.pullupIcon.clearAnimation();
			if (layout.state != PullToRefreshLayout.REFRESHING && layout.state != PullToRefreshLayout.LOADING)
			{
				layout.setState(PullToRefreshLayout.INIT);
			}
			layout.refreshTimer.cancelSchedule();
		}
		// Applies the new offsets on the next layout pass.
		layout.requestLayout();
		if (layout.pullDownOffset + Math.abs(layout.pullUpOffset) == 0)
		{
			layout.refreshTimer.cancelSchedule();
		}
	}
}
