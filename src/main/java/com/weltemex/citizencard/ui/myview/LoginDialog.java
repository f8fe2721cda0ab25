/*
 * Builds a centred password dialog from login_dialog. Its cancel button, confirm button and back
 * icon all share one LoginClickListener, which reads passwordInput and calls the LoginListener
 * given at construction.
 */
package com.weltemex.citizencard.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.weltemex.citizencard.R;

/**登入提示对话框*/
public class LoginDialog extends Dialog{

	private Context context;

	private LayoutInflater inflater;

	private WindowManager.LayoutParams windowParams;

	/**
	 * Created during field initialisation, before the constructor runs. It reads listener and
	 * passwordInput only when clicked, by which time both are set.
	 */
	View.OnClickListener clickListener = new LoginClickListener(this);

	private Button cancelButton;

	public interface LoginListener {
		public void onLogin(String password);
	}

	LoginListener listener;

	/**
	 * Package-private so LoginClickListener can read the typed text on confirm and decide whether
	 * to close the dialog.
	 */
	EditText passwordInput;

	public LoginDialog(Context context, LoginListener listener) {
		super(context, R.style.myDialog1);
		this.context = context;
		this.listener = listener;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflater.inflate(R.layout.login_dialog, null));
		windowParams = getWindow().getAttributes();
		windowParams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		windowParams.gravity = Gravity.CENTER;
		// The dim amount of 0.75 applies to what lies behind the dialog, while alpha 1.0 keeps the
		// dialog fully opaque.
		windowParams.dimAmount = 0.75F;
		windowParams.alpha = 1.0F;
		getWindow().setAttributes(windowParams);
		// 获取密码输入框和按钮
		passwordInput = (EditText) findViewById(R.id.login_dialog_pwd);
		cancelButton = (Button) findViewById(R.id.login_dialog_canel);
		Button confirmButton = (Button) findViewById(R.id.login_dialog_confirm);
		ImageView backIcon = (ImageView) findViewById(R.id.login_dialog_back);
		// 设置监听
		cancelButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		backIcon.setOnClickListener(clickListener);
	}
}
