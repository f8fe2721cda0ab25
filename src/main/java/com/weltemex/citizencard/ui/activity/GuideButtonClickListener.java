/*
 * Click handler for the guide pager's button that opens MainActivity through the adapter's
 * activity and then finishes the guide, so Back from the main screen does not return to it.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * 类名: GuideButtonClickListener.
 * 功能: 去首页按钮监听事件.
 */
class GuideButtonClickListener implements View.OnClickListener {
	
	/** 所属Adapter */
	final GuideActivity.GuidePagerAdapter adapter;

	/**
	 * 创建新的按钮点击事件.
	 * @param adapter 所属Adapter.
	 */
	GuideButtonClickListener(GuideActivity.GuidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent actIntent = new Intent(adapter.activity, MainActivity.class);
		adapter.activity.startActivity(actIntent);
		adapter.activity.finish();				
	}
}
