/*
 * Opens ShopForDetails for a store marker of type 1, passing the store item and the map's current
 * location as extras with request code 1000. Other types are ignored.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;

import com.weltemex.citizencard.bean.StoreAppList;
import com.weltemex.citizencard.ui.myview.MyMap;

/**
 * 类名: SearchSiteMapClickListener.
 * 功能: 地图覆盖物点击监听器.
 */
class SearchSiteMapClickListener implements MyMap.OnStoreSelectedListener {
	
	/** 所属Activity */
	final SearchSiteMap activity;

	/**
	 * 创建新的点击监听器.
	 * @param activity 所属Activity.
	 */
	SearchSiteMapClickListener(SearchSiteMap activity) {
		this.activity = activity;
	}

	@Override
	public void onStoreSelected(int type, StoreAppList item) {
		switch (type) {
		case 1:
			Intent intent = new Intent(activity, ShopForDetails.class);
			intent.putExtra("detail", item);
			intent.putExtra("current", activity.map.getLocation());
			activity.startActivityForResultWithCheck(intent, 1000);
			break;
		default:
			break;
		}
	}
}
