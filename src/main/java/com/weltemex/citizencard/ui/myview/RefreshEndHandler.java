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
		// State 5 replaces 2 or 4, so RefreshHandler stops pinning the offset and lets it return
		// to zero.
		layout.changeState(5);
		layout.startTimer();
	}

}
