/*
 * Builds a centred single-message dialog from dialog_single_layout, showing the message and
 * confirm label passed at construction. Its confirm area and cancel icon share one
 * ReminderClickListener, which calls the ReminderListener.
 */
package com.weltemex.citizencard.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltemex.citizencard.R;

/** 添加提示语的dialog */
public class ReminderDialog extends Dialog {
	private Context context;
	private LayoutInflater inflater;
	private WindowManager.LayoutParams windowParams;
	private TextView messageView;
	private TextView confirmView;
	/**
	 * Read by ReminderClickListener on confirm. A null listener makes that tap throw.
	 */
	ReminderListener listener;
	/**
	 * Created during field initialisation, before the constructor assigns listener. It reads
	 * listener only when clicked.
	 */
	View.OnClickListener clickListener = new ReminderClickListener(this);

	public interface ReminderListener {
		public void onConfirm(int type);
	}

	public ReminderDialog(Context context, String title, String submitTitle,
			ReminderListener listener) {
		super(context, R.style.myDialog1);
		this.context = context;
		this.listener = listener;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflater.inflate(R.layout.dialog_single_layout, null));
		windowParams = getWindow().getAttributes();
		// Wrap width, centre gravity and a dim amount of 0.75 match the other dialogs in this
		// package built on myDialog1.
		windowParams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		windowParams.gravity = Gravity.CENTER;
		windowParams.dimAmount = 0.75F;
		windowParams.alpha = 1.0F;
		getWindow().setAttributes(windowParams);
		// 获取标题和内容
		messageView = (TextView) findViewById(R.id.dialog_reminder_text);
		confirmView = (TextView) findViewById(R.id.dialog_ok_text);
		LinearLayout confirmLayout = (LinearLayout) findViewById(R.id.dialog_reminder_confirm);
		// Here the cancel view is an ImageView. In dialog_text_layout the same id is a
		// LinearLayout, so each cast must match its own layout.
		ImageView cancelView = (ImageView) findViewById(R.id.dialog_reminder_cancel);
		// 设置内容和文字
		messageView.setText(title);
		confirmView.setText(submitTitle);
		// 设置监听
		confirmLayout.setOnClickListener(clickListener);
		cancelView.setOnClickListener(clickListener);
	}

	/**
	 * Replaces the text set from the title argument in the constructor.
	 */
	public void setMessage(String message) {
		messageView.setText(message);
	}

}
