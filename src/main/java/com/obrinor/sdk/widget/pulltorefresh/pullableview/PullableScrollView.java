/*
 * ScrollView that tells a pull-to-refresh container whether it sits at its top or bottom; either
 * check can be switched off, and both start enabled.
 */
package com.obrinor.sdk.widget.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** 可下拉刷新、上拉加载的ScrollView */
public class PullableScrollView extends ScrollView implements Pullable
{
	private boolean canPullDown = true;
	private boolean canPullUp = true;

	public PullableScrollView(Context context)
	{
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isTop()
	{
		return canPullDown && getScrollY() == 0;
	}

	@Override
	public boolean isBottom()
	{
		// A 1500 px child in a 600 px view counts as bottom from scrollY 900; with no child, the
		// view always counts as bottom.
		return canPullUp && (getChildCount() == 0 || getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight());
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
