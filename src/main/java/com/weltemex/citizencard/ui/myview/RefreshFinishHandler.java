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
		// Moving from state 2 or 4 to 5 means RefreshHandler no longer holds the offset at the
		// hover distance.
		layout.changeState(5);
		layout.startTimer();
	}

}
