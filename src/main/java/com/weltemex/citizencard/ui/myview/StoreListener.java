package com.weltemex.citizencard.ui.myview;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.network.ResponseListener;

import java.util.concurrent.Executor;

class StoreListener implements ResponseListener<InfoAllType> {

	final MyMap map;

	StoreListener(MyMap map) {
		this.map = map;
	}

	@Override
	public void onResponse(Object obj, InfoAllType response) {
		// obj must be non-null. Responses tagged other than map.requestTag, or with no store list,
		// are dropped.
		if (obj.equals(map.requestTag) && response.getStoreAppList() != null) {
			// The task runs on the map view's (UI) thread, where marker taps read storesByName and
			// the map draws its overlays.
			map.new StoreLoadTask().executeOnExecutor(new Executor() {
				@Override
				public void execute(Runnable command) {
					map.post(command);
				}
			}, response);
		}
	}

	@Override
	public void onErrorResponse(Object obj, VolleyError error) {

	}

}
