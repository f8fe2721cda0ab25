/*
 * Handles the reply to saving personal info, request id 2. The progress indicator is hidden with
 * the server's message or a failure text, and local prefs are saved only for result code "0". In
 * both success and error the screen finishes with the back animation.
 */
package com.weltemex.citizencard.ui.activity;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.network.ResponseListener;

/**
 * 类名: PersonInfoSaveCallback.
 * 功能: 保存请求回调.
 */
class PersonInfoSaveCallback implements ResponseListener<InfoAllType> {
	
	/** 所属Activity */
	final Person_info_Activity activity;

	/**
	 * 创建保存请求回调.
	 * @param activity 所属Activity.
	 */
	PersonInfoSaveCallback(Person_info_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object id, InfoAllType response) {
		if (id.equals(2)) {
			activity.progress.hideWithToast(true, response
					.getRespInfo().getResult_desc());
			
			if (response.getRespInfo().getResult_code()
					.equals("0")) {
				activity.saveLocalPrefs();				
			}
			
			// finish runs even when the result code is not "0", so the screen closes and the user
			// does not stay on the form.
			activity.finish();
			activity.startBackAnimation();
		}
	}

	@Override
	public void onError(Object id, VolleyError error) {
		if (id.equals(2)) {
			activity.progress.hideWithToast(true, "保存失败");
			activity.finish();
			activity.startBackAnimation();
		}
	}
}
