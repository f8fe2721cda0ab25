/*
 * Opens RedPacketSendDetailActivity with a fixed account extra of "1" when a share row's select
 * area is clicked, starting it through the adapter's context, which is cast to
 * RedPacketSendActivity and so must be that activity.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.weltemex.citizencard.ui.activity.RedPacketSendActivity;
import com.weltemex.citizencard.ui.activity.RedPacketSendDetailActivity;

class RedPacketShareClickListener implements View.OnClickListener {
	final RedPacketShareAdapter shareAdapter;

	RedPacketShareClickListener(RedPacketShareAdapter adapter) {
		this.shareAdapter = adapter;
	}

    @Override
	public void onClick(View v) {
		Intent intent = new Intent(shareAdapter.context, RedPacketSendDetailActivity.class);
		intent.putExtra("account", "1");
		((RedPacketSendActivity)shareAdapter.context).startActivityWithNetworkCheck(intent);
	}
}
