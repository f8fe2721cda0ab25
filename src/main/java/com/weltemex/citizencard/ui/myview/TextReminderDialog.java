/*
 * Builds a centred dialog from dialog_text_layout, the same layout ConfirmDialog uses, and adds
 * setMessage for its text. Its cancel and confirm areas share one TextReminderClickListener, which
 * reports to the TextReminderListener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltemex.citizencard.R;

public class TextReminderDialog extends Dialog {

	private Context context;

	private LayoutInflater inflater;

	private WindowManager.LayoutParams windowParams;

	private Button confirmButton;

	private EditText inputField;

	private TextView messageView;

	/**
	 * Created during field initialisation, before the constructor assigns listener. It reads
	 * listener only when clicked.
	 */
	View.OnClickListener clickListener = new TextReminderClickListener(this);

	public interface TextReminderListener {
		public void onConfirm(int type);
	}

	/**
	 * Package-private so TextReminderClickListener can call onConfirm. A null listener makes a
	 * confirm tap throw.
	 */
	TextReminderListener listener;

	public TextReminderDialog(Context context,
			TextReminderListener listener) {
		super(context, R.style.myDialog1);
		this.context = context;
		this.listener = listener;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获取LayoutInflater对象
		setContentView(inflater.inflate(R.layout.dialog_text_layout, null));
		windowParams = getWindow().getAttributes();
		// Same window setup as the other myDialog1 dialogs: wrap width, centred, dim amount 0.75
		// and fully opaque.
		windowParams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		windowParams.gravity = Gravity.CENTER;
		windowParams.dimAmount = 0.75F;
		windowParams.alpha = 1.0F;
		getWindow().setAttributes(windowParams);
		// 获取标题和内容
		messageView = (TextView) findViewById(R.id.dialog_reminder_text);
		LinearLayout cancelLayout = (LinearLayout) findViewById(R.id.dialog_reminder_cancel);
		LinearLayout confirmLayout = (LinearLayout) findViewById(R.id.dialog_reminder_confirm);
		// 设置监听
		cancelLayout.setOnClickListener(clickListener);
		confirmLayout.setOnClickListener(clickListener);
	}

	/**
	 * Sets the text of dialog_reminder_text. The constructor leaves it at the layout's own text
	 * until this is called.
	 */
	public void setMessage(String message) {
		messageView.setText(message);
	}

}
