package com.weltemex.citizencard.ui.activity;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateStatus;

/**
 * 类名: MainUpdateListener.
 * 功能: 自动更新监听器.
 */
class MainUpdateListener implements com.umeng.update.l {
	
	/** 所属Runnable */
	final MainUpdateRunnable runnable;

	/**
	 * 创建自动更新监听器.
	 * @param runnable 所属Runnable.
	 */
	MainUpdateListener(MainUpdateRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void a(int updateStatus, com.umeng.update.p updateInfo) {
		switch (updateStatus) {
		case UpdateStatus.Yes:												
			// canOfferUpdate makes this one-shot: after the first Yes is handled it is cleared
			// and later results are dropped.
			if (runnable.activity.canOfferUpdate) {									
				// In the background the info is kept for later. In the foreground it is shown at
				// once.
				if (!runnable.activity.inForeground) {
					runnable.activity.updateInfo = updateInfo;
				} else {
					UmengUpdateAgent.a(runnable.activity.getBaseContext(), updateInfo);
				}
										
				runnable.activity.canOfferUpdate = false;
			}

		// The Yes case falls into default, which only breaks.
		default:
			break;
		}
	}			
}
