/*
 * Navigation listener that closes the guide activity when route guidance ends.
 */
package com.weltemex.citizencard.ui.activity;

import com.baidu.navisdk.adapter.BNRouteGuideManager;

/**
 * 类名: BNGuideNavigationListener.
 * 功能: 导航监听器.
 */
class BNGuideNavigationListener implements BNRouteGuideManager.OnNavigationListener {
	
	/** 所属Activity */
	final BNGuideActivity activity;

	/**
	 * 创建新的导航监听器.
	 * @param activity 所属Activity.
	 */
	BNGuideNavigationListener(BNGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNaviGuideEnd() {
		activity.finish();
	}

	/**
	 * Left empty, so every other action the SDK reports has no effect here.
	 */
	@Override
	public void notifyOtherAction(int actionType, int arg1, int arg2,
			Object obj) {}
}
