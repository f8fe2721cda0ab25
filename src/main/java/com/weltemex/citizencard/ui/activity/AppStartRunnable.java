/*
 * Runnable that moves the start screen on by calling openNextScreen with the stored appFirstIn
 * preference, read with false as its default when no value is stored.
 */
package com.weltemex.citizencard.ui.activity;

import com.weltemex.citizencard.util.PrefUtils;

/**
 * 类名: AppStartRunnable.
 * 功能: 程序启动线程.
 */
class AppStartRunnable implements Runnable {
	
	/** 所属Activity */
	final AppStartActivity activity;

	/**
	 * 创建新的程序启动线程.
	 * @param activity 所属Activity.
	 */
	AppStartRunnable(AppStartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		AppStartActivity.openNextScreen(activity, PrefUtils.getBoolean(activity.getBaseContext(), 
				"appFirstIn", false));
	}	
}
