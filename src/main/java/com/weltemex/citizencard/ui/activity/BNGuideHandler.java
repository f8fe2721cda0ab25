/*
 * Handler bound to a caller-supplied Looper that switches the navigation guide's customized layer
 * by message code: what 0x01 asks the activity to show it, and what 0x02 hides it through
 * BNRouteGuideManager.
 */
package com.weltemex.citizencard.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.navisdk.adapter.BNRouteGuideManager;

/**
 * 类名: BNGuideHandler.
 * 功能: 导航Handler.
 */
class BNGuideHandler extends Handler {
	
	/** 所属Activity */
	final BNGuideActivity activity;

	/**
	 * 创建新的导航Handler.
	 * @param activity 所属Activity.
	 * @param looper Looper.
	 */
	BNGuideHandler(BNGuideActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what value are ignored.
		if (msg.what == 0x01) {
			activity.showCustomizedLayer();		// 显示自定义诱导图层
		} else if (msg.what == 0x02) {
			BNRouteGuideManager.getInstance().showCustomizedLayer(false);
		}
	}
}
