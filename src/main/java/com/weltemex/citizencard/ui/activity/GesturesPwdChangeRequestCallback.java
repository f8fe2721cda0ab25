/*
 * Handles the reply to the password check on the change-password screen. A result code of "0"
 * prompts for a new password and switches to new-password entry, while another code or a network
 * error shows a login failure toast.
 */
package com.weltemex.citizencard.ui.activity;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.network.ResponseListener;

/**
 * 类名: GesturesPwdChangeRequestCallback.
 * 功能: 验证密码请求回调.
 */
class GesturesPwdChangeRequestCallback implements ResponseListener<InfoAllType> {
	
	/** 所属Activity */
	final GesturesPwd_change_Activity activity;

	/**
	 * 创建验证密码请求回调.
	 * @param activity 所属Activity.
	 */
	GesturesPwdChangeRequestCallback(GesturesPwd_change_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object id, InfoAllType response) {
		// equals(30) compares against a boxed Integer, so id must be a non-null Integer 30 to
		// match; replies with other ids are ignored.
		if (id.equals(30)) {
			if(response.getRespInfo().getResult_code().equals("0")){							
				activity.showToast("请输入新密码");
				activity.enterNewPasswordMode();
			} else {			
				activity.showToast("登录失败!");
			}	
		} 
	}

	@Override
	public void onError(Object id, VolleyError error) {
		if (id.equals(30)) {
			activity.showToast("登录失败!");
		} 
	}
}
