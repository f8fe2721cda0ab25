/*
 * Reminder dialog callback that starts a card code query when option 1 is confirmed and ignores
 * every other option.
 */
package com.weltemex.citizencard.ui.activity;

import com.weltemex.citizencard.ui.myview.ReminderDialog;

/**
 * 类名: PayOrderQueryDialogListener.
 * 功能: 对话框监听器.
 */
class PayOrderQueryDialogListener implements ReminderDialog.ReminderListener {
	
	/** 所属Activity */
	final PayOrderQueryActivity activity;

	/**
	 * 创建对话框监听器.
	 * @param activity 所属Activity.
	 */
	PayOrderQueryDialogListener(PayOrderQueryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm(int selectedOption) {
		switch (selectedOption) {
		case 1:
			// Case 1 falls through into default, which only breaks, so no further work runs.
			activity.queryCardCodes();				
		default:
			break;
		}
	}	
}
