/*
 * Applies a choice from the category or area drop-down: it closes the popup, shows the chosen
 * name, clears the store list and requests stores again from page 1.
 */
package com.weltemex.citizencard.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 类名: SearchSiteMapItemClickListener.
 * 功能: 搜索页面下拉框点击监听器.
 */
class SearchSiteMapItemClickListener implements AdapterView.OnItemClickListener {
	
	/** 所属Activity */
	final SearchSiteMap activity;
	
	/** 下拉框类型: 1 为行业, 其他为区域 */
	private final int kind;

	/**
	 * 创建新的下拉框监听器.
	 * @param activity 所属Activity.
	 * @param kind 下拉框类型.
	 */
	SearchSiteMapItemClickListener(SearchSiteMap activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// popup is set to null after a handled click, so further clicks do nothing until a new
		// popup is assigned.
		if (activity.popup != null){
			activity.popup.dismiss();
			if (kind == 1) {
				// position indexes storeTypes for kind 1 and districts for any other kind, so each
				// list must match the rows shown.
				activity.allCategoryText.setText(activity.storeTypes.get(position).getName());
			} else {
				activity.allAreaText.setText(activity.districts.get(position).getDistrictName());
			}
			
			activity.storeItems.clear();
			activity.storeAdapter.notifyDataSetChanged();
			activity.pageNum = 1;
			activity.requestStores();
			activity.popup = null;
		}
	}
}
