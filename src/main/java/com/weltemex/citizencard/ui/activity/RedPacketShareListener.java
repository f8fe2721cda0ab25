/*
 * When the red-packet payment dialog reports a payment, opens RedPacketShareActivity and passes
 * the activity's isNormal value as the boolean extra "accountbool".
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;

import com.weltemex.citizencard.ui.myview.RedPacketDialog;

class RedPacketShareListener implements RedPacketDialog.PayCallback {
	final RedPacketGiveOutkActivity activity;
	
	RedPacketShareListener(RedPacketGiveOutkActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPay(int tag) {
		Intent intent = new Intent(activity, RedPacketShareActivity.class);
		intent.putExtra("accountbool", activity.isNormal);
		// Goes through the activity's network-checking launcher rather than calling startActivity
		// directly.
		activity.startActivityWithNetworkCheck(intent);
	}
}
