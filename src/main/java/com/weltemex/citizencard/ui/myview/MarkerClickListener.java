/*
 * Finds the store in the map's storesByName whose name matches the tapped marker's title and shows
 * its dialog. Returning false leaves the marker tap unconsumed.
 */
package com.weltemex.citizencard.ui.myview;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.weltemex.citizencard.bean.StoreAppList;

/**地图marker单击事件监听*/
class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final MyMap map;

	MarkerClickListener(MyMap map) {
		this.map = map;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// 获取标题
		String title = marker.getTitle();
		// 找到对应的门店对象
		StoreAppList store = (StoreAppList) map.storesByName.get(title);
		// 显示门店信息
		map.showStoreDialog(store);
		return false;
	}
}
