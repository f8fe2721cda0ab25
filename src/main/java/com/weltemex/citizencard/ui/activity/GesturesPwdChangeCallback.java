/*
 * Login dialog callback that hands the entered password to the password-change activity's
 * submitPassword under the action name userLogin, as GesturesActivityCallback does.
 */
package com.weltemex.citizencard.ui.activity;

import com.weltemex.citizencard.ui.myview.LoginDialog;

/**
 * 类名: GesturesPwdChangeCallback.
 * 功能: 确认登录回调.
 */
class GesturesPwdChangeCallback implements LoginDialog.LoginListener {
	
	/** 所属Activity */
	final GesturesPwd_change_Activity activity;

	/**
	  * 创建登录回调.
	 * @param activity 所属Activity.
	 */
	GesturesPwdChangeCallback(GesturesPwd_change_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onLogin(String password) {	
		activity.submitPassword("userLogin", password);	
	}
}
