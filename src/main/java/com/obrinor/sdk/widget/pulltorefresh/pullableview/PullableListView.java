/*
 * ListView that tells a pull-to-refresh container whether it is scrolled fully to its top or
 * bottom, so a pull down or up may start; either check can be switched off, and both start
 * enabled.
 */
package com.obrinor.sdk.widget.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 可下拉刷新、上拉加载的ListView */
public class PullableListView extends ListView implements Pullable
{
	private boolean canPullDown = true;
	private boolean canPullUp = true;

	public PullableListView(Context context)
	{
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isTop()
	{
		if (!canPullDown)
		{
			return false;
		}
		// 第一个item完全显示
		return getCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean isBottom()
	{
		if (!canPullUp)
		{
			return false;
		}
		// 最后一个item完全显示
		int last = getLastVisiblePosition() - getFirstVisiblePosition();
		return getCount() == 0 || (getLastVisiblePosition() == getCount() - 1 && getChildAt(last) != null
				&& getChildAt(last).getBottom() <= getMeasuredHeight());
	}

	public void setCanPullDown(boolean canPullDown)
	{
		this.canPullDown = canPullDown;
	}

	public void setCanPullUp(boolean canPullUp)
	{
		this.canPullUp = canPullUp;
	}
}
