/*
 * Builds a centred confirmation dialog from dialog_text_layout and wires its cancel and confirm
 * areas to one shared ConfirmClickListener. That listener closes the dialog and, on confirm, calls
 * back through the ConfirmListener given at construction.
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

import com.weltemex.citizencard.R;

/**确认对话框*/
public class ConfirmDialog extends Dialog {

	private Context context;

	private LayoutInflater inflater;

	private WindowManager.LayoutParams windowParams;

	private Button cancelButton;

	private EditText inputField;

	/**
	 * Created during field initialisation, before the constructor assigns listener. This works
	 * because the click listener reads listener only when a tap arrives.
	 */
	View.OnClickListener clickListener = new ConfirmClickListener(this);

	public interface ConfirmListener {
		public void onConfirm(int type);
	}

	/**
	 * Package-private so ConfirmClickListener can call it. A null listener makes a confirm tap
	 * throw.
	 */
	ConfirmListener listener;

	public ConfirmDialog(Context context, ConfirmListener listener) {
		super(context, R.style.myDialog1);
		this.context = context;
		this.listener = listener;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //获取LayoutInflater对象
		setContentView(inflater.inflate(R.layout.dialog_text_layout, null));
		windowParams = getWindow().getAttributes();
		// The window wraps its content width, sits in the centre, and uses a dim amount of 0.75
		// for what lies behind it.
		windowParams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		windowParams.gravity = Gravity.CENTER;
		windowParams.dimAmount = 0.75F;
		windowParams.alpha = 1.0F;
		getWindow().setAttributes(windowParams);
		// Both ids must be LinearLayouts in this layout, or the casts throw. These lookups only
		// work after setContentView above.
		LinearLayout cancelLayout = (LinearLayout) findViewById(R.id.dialog_reminder_cancel);
		LinearLayout confirmLayout = (LinearLayout) findViewById(R.id.dialog_reminder_confirm);
		// 设置监听
		cancelLayout.setOnClickListener(clickListener);
		confirmLayout.setOnClickListener(clickListener);
	}

}
