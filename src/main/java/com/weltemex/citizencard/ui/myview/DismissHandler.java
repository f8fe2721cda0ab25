/*
 * Handler that dismisses a MapInfoDialog when it receives a message whose what is 0. Other codes
 * only reach Handler's own handleMessage.
 */
package com.weltemex.citizencard.ui.myview;

import android.os.Handler;
import android.os.Message;

/**关闭地图信息对话框的Handler*/
class DismissHandler extends Handler {
	final MapInfoDialog dialog;

	DismissHandler(MapInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			dialog.dismiss();
			break;
		}
		super.handleMessage(msg);
	}

}
