/*
 * Adapts AnsuranceActivity to ReminderDialog.ReminderListener, so it can be passed to a reminder
 * dialog as its confirm callback.
 */
package com.weltemex.citizencard.ui.activity;

import com.weltemex.citizencard.ui.myview.ReminderDialog;

class AnsuranceListener implements ReminderDialog.ReminderListener {
	final AnsuranceActivity activity;
	
	AnsuranceListener( AnsuranceActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onConfirm(int tag) {
	}
}
