package com.obrinor.sdk.widget.pulltorefresh;

import android.os.Handler;
import android.os.Message;

/** After the result has shown for a moment: done, and roll back. */
class RefreshDoneHandler extends Handler
{
	final PullToRefreshLayout layout;

	RefreshDoneHandler(PullToRefreshLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg)
	{
		layout.setState(PullToRefreshLayout.DONE);
		layout.startScrollTimer();
	}
}
