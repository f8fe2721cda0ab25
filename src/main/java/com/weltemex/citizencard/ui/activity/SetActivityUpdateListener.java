package com.weltemex.citizencard.ui.activity;

import android.view.View;

import com.umeng.update.UpdateStatus;

/**
 * 类名: SetActivityUpdateListener.
 * 功能: 应用程序版本更新监听器.
 */
class SetActivityUpdateListener implements com.umeng.update.l {
	
	/** 所属Activity */
	final SetActivity activity;

	/**
	 * 创建新的应用程序版本更新监听器.
	 * @param activity 所属Activity.
	 */
	SetActivityUpdateListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int updateStatus, com.umeng.update.p updateInfo) {
		// Yes stores the update info and shows both hints. Any other status clears
		// updateChecked and hides them, so a later check can undo an earlier one.
		switch (updateStatus) {

		case UpdateStatus.Yes:					
			activity.updateInfo = updateInfo;
			activity.updateChecked = true;
			activity.updateHintText.setVisibility(View.VISIBLE);
			activity.newHintImage.setVisibility(View.VISIBLE);
			break;
			
		default:
			activity.updateChecked = false;
			activity.updateHintText.setVisibility(View.GONE);
			activity.newHintImage.setVisibility(View.GONE);
			break;				
		}		
	}			
}
