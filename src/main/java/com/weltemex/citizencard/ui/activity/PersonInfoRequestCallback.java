/*
 * Handles the reply to the personal info query, request id 1. On success the server's result
 * description is toasted, and the user info is shown only when the result code is "0"; a network
 * error toasts a query failure.
 */
package com.weltemex.citizencard.ui.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.network.ResponseListener;

/**
 * 类名: PersonInfoRequestCallback.
 * 功能: 查询请求回调.
 */
class PersonInfoRequestCallback implements ResponseListener<InfoAllType> {
	
	/** 所属Activity */
	final Person_info_Activity activity;

	/**
	 * 创建查询请求回调.
	 * @param activity 所属Activity.
	 */
	PersonInfoRequestCallback(Person_info_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object id, InfoAllType response) {
		if (id.equals(1)) {
			Toast.makeText(activity.getBaseContext(), response
					.getRespInfo().getResult_desc(), Toast.LENGTH_SHORT).show();

			// A non-zero code leaves the displayed info untouched, so the toast is the only
			// feedback.
			if (response.getRespInfo().getResult_code()
					.equals("0")) {
				activity.showUserInfo(response);								
			}
		}
	}

	@Override
	public void onError(Object id, VolleyError error) {
		if (id.equals(1)) {
			Toast.makeText(activity.getBaseContext(), "查询失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
