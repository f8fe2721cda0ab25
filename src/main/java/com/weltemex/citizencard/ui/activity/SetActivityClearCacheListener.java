/*
 * On confirming option 1 of the clear-cache reminder, empties ImageLoader's memory and disk
 * caches, calls ShareDialog.registerPlatformListeners with the base context, and toasts success.
 * Other options do nothing.
 */
package com.weltemex.citizencard.ui.activity;

import android.widget.Toast;

import com.weltemex.citizencard.ui.myview.ReminderDialog;
import com.weltemex.citizencard.ui.myview.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 类名: SetActivityClearCacheListener.
 * 功能: 确认清空缓存提示
 */
class SetActivityClearCacheListener implements ReminderDialog.ReminderListener {
	
	/** 所属Activity */
	final SetActivity activity;

	/**
	 * 创建确认清空缓存监听器.
	 * @param activity 所属Activity.
	 */
	SetActivityClearCacheListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(int selectedOption) {
		switch (selectedOption) {
		case 1:								
			ImageLoader.getInstance().clearMemoryCache();							
			ImageLoader.getInstance().clearDiskCache();								      							
			
			ShareDialog.registerPlatformListeners(activity.getBaseContext());
			Toast.makeText(activity.getBaseContext(), " 清除缓存成功!", Toast.LENGTH_SHORT).show();							
		// Case 1 falls through into default, which only breaks.
		default:
			break;
		}
	}
}
