/*
 * Dismisses a MapInfoDialog when the back key goes down on the dialog this listener is attached
 * to.
 */
package com.weltemex.citizencard.ui.myview;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**对话框返回键事件监听*/
class DialogKeyListener implements DialogInterface.OnKeyListener{
	
	final MapInfoDialog dialog;
	
	DialogKeyListener(MapInfoDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				dialog.dismiss();
				break;
			}
		}
		// Returning false leaves the key event unconsumed, so the dialog's own back handling still
		// runs.
		return false;
	}

}
