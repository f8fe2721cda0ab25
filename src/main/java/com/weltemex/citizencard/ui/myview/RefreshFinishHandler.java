package com.weltemex.citizencard.ui.myview;

import android.os.Handler;
import android.os.Message;

/**刷新完成事件监听*/
class RefreshFinishHandler extends Handler {
	final PullToRefreshLayout layout;

	RefreshFinishHandler(PullToRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		// Moving from REFRESHING or LOADING to DONE means RefreshHandler no longer holds the
		// offset at the hover distance.
		layout.changeState(PullToRefreshLayout.STATE_DONE);
		layout.startTimer();
	}

}
