/*
 * Handler that, for any message, makes the WaittingProgress show its timeout toast through
 * setLoadFailedToast. The message's contents are ignored.
 */
package com.weltemex.citizencard.ui.myview;

import android.os.Handler;
import android.os.Message;

/*加载失败提示*/
class LoadFailedHandler extends Handler {
	final WaittingProgress progress;

	LoadFailedHandler(WaittingProgress progress) {
		this.progress = progress;
	}

	@Override
	public void handleMessage(Message msg) {
		// 提示
		progress.setLoadFailedToast(progress.timeoutToast);
	}

}
