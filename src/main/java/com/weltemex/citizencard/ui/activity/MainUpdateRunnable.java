/*
 * Runnable that runs a fixed sequence of UmengUpdateAgent calls. Before the final call, which
 * takes the activity's base context, it registers a MainUpdateListener bound to this runnable, and
 * that listener reaches the activity through the runnable's activity field.
 */
package com.weltemex.citizencard.ui.activity;

import com.umeng.update.UmengUpdateAgent;

/**
 * 类名: MainUpdateRunnable.
 * 功能: 自动更新线程.
 */
class MainUpdateRunnable implements Runnable {

	/** 所属Activity */
	final MainActivity activity;

	/**
	 * 创建自动更新线程.
	 * @param activity 所属Activity.
	 */
	MainUpdateRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {												
		UmengUpdateAgent.d(false);
		
		UmengUpdateAgent.c(false);
				
		UmengUpdateAgent.a(new MainUpdateListener(this));
								
		UmengUpdateAgent.c(activity.getBaseContext());
	}
}
