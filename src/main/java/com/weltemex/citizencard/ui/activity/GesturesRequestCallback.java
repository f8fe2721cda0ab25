/*
 * Handles the password check reply on the gestures screen. For request id 30, a result code of "0"
 * closes the activity, while another code or a network error shows a login failure toast; replies
 * with other ids are ignored.
 */
package com.weltemex.citizencard.ui.activity;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.network.ResponseListener;

/**
 * 类名: GesturesRequestCallback.
 * 功能: 验证密码请求回调.
 */
class GesturesRequestCallback implements ResponseListener<InfoAllType> {
	
	/** 所属Activity */
	final Gestures_Activity activity;

	/**
	 * 创建验证密码请求回调.
	 * @param activity 所属Activity.
	 */
	GesturesRequestCallback(Gestures_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object id, InfoAllType response) {
		if (id.equals(30)) {
			if(response.getRespInfo().getResult_code().equals("0")){							
				activity.finish();								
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
