/*
 * Stores each non-null location fix as the shop details screen's currentLocation, then stops the
 * location client if it is running. Null results are ignored.
 */
package com.weltemex.citizencard.ui.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 类名: ShopForDetailsLocationListener.
 * 功能: 当前位置监听.
 */
class ShopForDetailsLocationListener implements BDLocationListener {
	
	/** 所属Activity */
	final ShopForDetails activity;

	/**
	 * 创建新的位置监听器.
	 * @param activity 所属Activity.
	 */
	ShopForDetailsLocationListener(ShopForDetails activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			activity.currentLocation = location;
			if (activity.locationClient != null && activity.locationClient.isStarted()) {
				activity.locationClient.stop();
			}
		}
	}
}
