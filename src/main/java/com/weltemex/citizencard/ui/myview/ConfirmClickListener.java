/*
 * Routes taps from a ConfirmDialog's two areas. Cancel only closes the dialog; confirm first
 * reports type 1 to the dialog's listener and then closes it.
 */
package com.weltemex.citizencard.ui.myview;

import android.view.View;

import com.weltemex.citizencard.R;

class ConfirmClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;

	ConfirmClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Clicks from views with any other id fall through the switch and do nothing.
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
