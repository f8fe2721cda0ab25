/*
 * Handles TextReminderDialog taps. The cancel area closes the dialog, and the confirm area reports
 * type 1 to the dialog's listener and then closes it; other ids are ignored.
 */
package com.weltemex.citizencard.ui.myview;

import android.view.View;

import com.weltemex.citizencard.R;

/**文本提示对话框按钮点击的监听事件*/
class TextReminderClickListener implements View.OnClickListener {
	final TextReminderDialog dialog;

	TextReminderClickListener(TextReminderDialog dialog) {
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
