package com.weltemex.citizencard.ui.myview;

import android.os.Handler;
import android.os.Message;

/**刷新完成事件监听*/
class RefreshEndHandler extends Handler {
	final PullToRefreshLayout layout;

	RefreshEndHandler(PullToRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		// DONE replaces REFRESHING or LOADING, so RefreshHandler stops pinning the offset and lets
		// it return to zero.
		layout.changeState(PullToRefreshLayout.STATE_DONE);
		layout.startTimer();
	}

}
