/*
 * Handles LoginDialog taps. The back icon and the cancel button close the dialog, and confirm
 * passes the typed password to the dialog's LoginListener.
 */
package com.weltemex.citizencard.ui.myview;

import android.view.View;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.StringUtils2;

/**登入对话框按钮的点击监听*/
class LoginClickListener implements View.OnClickListener{
	
	final LoginDialog dialog;
	
	LoginClickListener(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.login_dialog_back:
		case R.id.login_dialog_canel:
			dialog.cancel();
			break;
		case R.id.login_dialog_confirm:
			// The listener is called even when the password is empty. In that case the dialog
			// stays open.
			dialog.listener.onLogin(dialog.passwordInput.getText().toString());
			if (!StringUtils2.isEmpty(dialog.passwordInput.getText().toString())) {
				dialog.cancel();
			}
			break;
		}
		
	}

}
