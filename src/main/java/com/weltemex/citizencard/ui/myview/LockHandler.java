/*
 * Handler that, on a what-0 message, lets the gesture lock accept touches again and clears its
 * drawn path. Other codes do nothing.
 */
package com.weltemex.citizencard.ui.myview;

import android.os.Handler;
import android.os.Message;

/**手势锁的消息处理*/
class LockHandler extends Handler {
	final XGuestureLock lock;

	LockHandler(XGuestureLock lock) {
		this.lock = lock;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			lock.touchable = true;
			lock.clearPath();
			break;
		}
	}

}
