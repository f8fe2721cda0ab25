/*
 * Opens the red packet give-out screen with account set to "1" when a row's select button is
 * tapped, starting it through the hosting activity's network-checked start method.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.weltemex.citizencard.ui.activity.RedPacketGiveOutkActivity;
import com.weltemex.citizencard.ui.activity.RedPacketSelectActivity;

class RedPacketClickListener implements View.OnClickListener {
	final RedPacketAdapter adapter;

	RedPacketClickListener(RedPacketAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The adapter's context is later cast to RedPacketSelectActivity, so this listener works
		// only when the adapter was built with that activity.
		Intent intent = new Intent(adapter.context, RedPacketGiveOutkActivity.class);
		intent.putExtra("account", "1");
		((RedPacketSelectActivity)adapter.context).startActivityWithNetworkCheck(intent);
	}
}
