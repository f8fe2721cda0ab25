package com.obrinor.sdk.widget.pulltorefresh.pullableview;

/** Content of a PullToRefreshLayout: whether a pull down (top) or pull up (bottom) may start. */
public interface Pullable
{
	boolean isTop();

	boolean isBottom();
}
