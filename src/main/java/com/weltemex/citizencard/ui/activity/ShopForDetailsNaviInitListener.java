/*
 * Receives the navigation SDK's key check result, writes a success or failure text to
 * authResultText, and posts a ShopForDetailsAuthRunnable to the UI thread; the init lifecycle
 * callbacks are ignored.
 */
package com.weltemex.citizencard.ui.activity;

import com.baidu.navisdk.adapter.BaiduNaviManager;

class ShopForDetailsNaviInitListener implements BaiduNaviManager.NaviInitListener {
	
	/** 所属Activity */
	final ShopForDetails activity;

	/**
	 * 创建密钥校验监听器.
	 * @param activity 所属Activity.
	 */
	ShopForDetailsNaviInitListener(ShopForDetails activity) {
		this.activity = activity;
	}

	@Override
	public void onAuthResult(int code, String extra) {
		// Code 0 counts as success; any other code is a failure, and the SDK's extra text is
		// appended to the message.
		if (code == 0) {
			activity.authResultText = "key校验成功!";
		} else {
			activity.authResultText = "key校验失败, " + extra;
		}
		activity.runOnUiThread(new ShopForDetailsAuthRunnable(this));
	}

	@Override
	public void initStart() {}

	@Override
	public void initSuccess() {}

	@Override
	public void initFailed() {}
}
