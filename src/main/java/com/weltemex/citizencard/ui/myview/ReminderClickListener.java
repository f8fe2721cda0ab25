/*
 * Handles ReminderDialog taps. The cancel icon only closes the dialog, and the confirm area
 * reports type 1 to the dialog's listener before closing; other ids are ignored.
 */
package com.weltemex.citizencard.ui.myview;

import android.view.View;

import com.weltemex.citizencard.R;

/** 提示对话框的点击事件监听 */
class ReminderClickListener implements View.OnClickListener{
	
	final ReminderDialog dialog;
	ReminderClickListener(ReminderDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_reminder_cancel:
			dialog.cancel();
			break;
		case R.id.dialog_reminder_confirm:
			dialog.listener.onConfirm(1);
			dialog.cancel();
			break;
		}
	}

}
