/*
 * Login dialog callback that hands the entered password to the gestures activity's submitPassword
 * under the action name userLogin.
 */
package com.weltemex.citizencard.ui.activity;

import com.weltemex.citizencard.ui.myview.LoginDialog;

/**
 * 类名: GesturesActivityCallback.
 * 功能: 确认登录回调.
 */
class GesturesActivityCallback implements LoginDialog.LoginListener {
	
	/** 所属Activity */
	final Gestures_Activity activity;

	/**
	  * 创建登录回调.
	 * @param activity 所属Activity.
	 */
	GesturesActivityCallback(Gestures_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onLogin(String password) {	
		activity.submitPassword("userLogin", password);	
	}
}
