/*
 * Handler that clears MainActivity's exitPressed flag on every message it receives, whatever the
 * message holds, then defers to the default Handler handling.
 */
package com.weltemex.citizencard.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 类名: MainActivityHandler.
 * 功能: 主页Handler.
 */
class MainActivityHandler extends Handler {
	
	/** 所属Activity */
	final MainActivity activity;

	/**
	 * 创建主页Handler.
	 * @param activity 所属Activity.
	 */
	MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {											
		activity.exitPressed = false;												
		super.handleMessage(message);
	}
}
