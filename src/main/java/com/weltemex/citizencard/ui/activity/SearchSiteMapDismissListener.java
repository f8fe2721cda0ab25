/*
 * When the search page's drop-down popup closes, hides both drop-down panels and both dark
 * backdrops, left and right, so neither side stays visible whichever one was open.
 */
package com.weltemex.citizencard.ui.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 类名: SearchSiteMapDismissListener.
 * 功能: 搜索页面下拉框消失监听器.
 */
class SearchSiteMapDismissListener implements PopupWindow.OnDismissListener {

	/** 所属Activity */
	final SearchSiteMap activity;

	/**
	 * 创建新的下拉框消失监听器.
	 * @param activity 所属Activity.
	 */
	SearchSiteMapDismissListener(SearchSiteMap activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.dropDownLeft.setVisibility(View.GONE);
		activity.dropDownRight.setVisibility(View.GONE);
		activity.blackBgLeft.setVisibility(View.GONE);
		activity.blackBgRight.setVisibility(View.GONE);
	}
}
