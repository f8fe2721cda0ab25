package com.weltemex.citizencard.ui.myview;

class MapSelectListener implements MapInfoDialog.SelectListener {

	final MyMap map;

	MapSelectListener(MyMap map) {
		this.map = map;
	}

	@Override
	public void onSelected(int type) {
		// Type 1, from the detail tap, passes the map's whole storeAppList to onStoreSelected. Other
		// types are ignored.
		switch (type) {
		case 1:
			map.mapListener.onStoreSelected(1, map.storeAppList);
			break;
		default:
			break;
		}
	}
}
