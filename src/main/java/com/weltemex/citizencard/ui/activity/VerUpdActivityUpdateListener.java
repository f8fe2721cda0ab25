package com.weltemex.citizencard.ui.activity;

import com.umeng.update.UpdateStatus;

/**
 * 类名: VerUpdActivityUpdateListener.
 * 功能: 应用程序版本更新监听器.
 */
class VerUpdActivityUpdateListener implements com.umeng.update.l {
	
	/** 所属Activity */
	final Ver_Upd_Activity activity;

	/**
	 * 创建新的应用程序版本更新监听器.
	 * @param activity 所属Activity.
	 */
	VerUpdActivityUpdateListener(Ver_Upd_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int updateStatus, com.umeng.update.p updateInfo) {
		// Only Yes keeps the update info and sets hasNewVersion. Every other status sets it
		// false.
		switch (updateStatus) {
		case UpdateStatus.Yes:
			activity.updateInfo = updateInfo;
			activity.hasNewVersion = true;
			return;			
		default:
			activity.hasNewVersion = false;												
			return;
		}
	}
}
