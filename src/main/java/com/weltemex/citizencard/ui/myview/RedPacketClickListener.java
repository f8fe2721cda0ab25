/*
 * Handles the red-packet dialog's two buttons. Confirm pays only when the password box is
 * non-empty; otherwise it shows an inline error and keeps the dialog open. Back just closes the
 * dialog.
 */
package com.weltemex.citizencard.ui.myview;

import android.view.View;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.StringUtils2;

class RedPacketClickListener implements View.OnClickListener{
	final RedPacketDialog dialog;
	

	RedPacketClickListener(RedPacketDialog redPacketDialog) {
		dialog = redPacketDialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.red_packet_dialog_confirm:
			if (StringUtils2.isEmpty(dialog.passwordEdit.getText().toString()+"")) {
				dialog.mistakePwdText.setText("密码不能为空!");
				dialog.mistakePwdText.setVisibility(View.VISIBLE);
				return;
			}
			dialog.callback.onPay(1);
			dialog.cancel();
			break;
		case R.id.red_packet_dialog_back:
			dialog.cancel();
			break;
		}
	}
}
