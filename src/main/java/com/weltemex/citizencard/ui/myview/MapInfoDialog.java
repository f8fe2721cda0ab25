/*
 * Shows store details in a second, inner Dialog instead of its own window. The constructor puts
 * the layout into contentDialog, the setters fill its title, address, phone and image, and show
 * and dismiss act on that inner dialog. A detail tap goes through MapInfoClickListener to the
 * SelectListener. The back key goes through DialogKeyListener to dismiss, and DismissHandler also
 * dismisses when it receives what 0.
 */
package com.weltemex.citizencard.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 自定义的toast dialog */
public class MapInfoDialog extends Dialog implements Runnable {
	private TextView titleView;
	private TextView addressView;
	private TextView phoneView;
	private TextView detailView;
	private ImageView imageView;
	View.OnClickListener detailClickListener = new MapInfoClickListener(this);
	private int status;
	private Context context;
	/** 自动消失的Handler */
	private Handler dismissHandler = new DismissHandler(this);

	public interface SelectListener {
		public void onSelected(int type);
	}

	SelectListener listener;

	/**
	 * The dialog that is actually displayed. This object's own window is never given content in
	 * this class.
	 */
	private Dialog contentDialog;

	public MapInfoDialog(Context context, SelectListener listener) {
		super(context, R.style.ToastDialogStyle);
		this.context = context;
		this.listener = listener;
		// Must exist before initViews and initWindow run, because both read it.
		contentDialog = new Dialog(this.context, R.style.ToastDialogStyle);
		initViews();
		initWindow();
	}

	private void initViews() {
		contentDialog.setContentView(R.layout.search_map_toast_view);
		// 获取标题和内容部分的TextView
		titleView = (TextView) contentDialog
				.findViewById(R.id.infohead_itemtitle);
		addressView = (TextView) contentDialog
				.findViewById(R.id.infohead_itemcontent_address);
		phoneView = (TextView) contentDialog
				.findViewById(R.id.infohead_itemcontent_phone);
		detailView = (TextView) contentDialog
				.findViewById(R.id.infohead_itemcontent_detail);
		imageView = (ImageView) contentDialog
				.findViewById(R.id.infohead_image);
		// Only the detail text is clickable. The title, address, phone and image views only
		// display.
		detailView.setOnClickListener(detailClickListener);
	}

	private void initWindow() {
		Window window = contentDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// 将其显示於中心
		window.setGravity(Gravity.CENTER);
		window.setAttributes(params);
		// The key listener goes on the inner dialog, because that is the window shown to the user.
		contentDialog.setOnKeyListener(new DialogKeyListener(this));
	}

	@Override
	public void run() {
	}

	private void sendWhat(int what) {
		Message msg = new Message();
		msg.what = what;
		dismissHandler.sendMessage(msg);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void setAddressText(String address) {
		addressView.setText(address);
	}

	public void setPhoneText(String phone) {
		phoneView.setText(phone);
	}

	public void loadImage(String url) {
		// ImageLoader loads the URL asynchronously and sets the image on imageView when it
		// arrives.
		ImageLoader.getInstance().displayImage(url, imageView,
						DisplayOptions.withDefaultImage(R.drawable.default_image1));
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public void show() {
		// The started thread runs this class's run method, which is empty, so the thread ends at
		// once.
		contentDialog.show();
		new Thread(this).start();
	}

	@Override
	public void dismiss() {
		// The isShowing check means a second dismiss, from the back key or the handler, does
		// nothing.
		if (contentDialog.isShowing()) {
			contentDialog.dismiss();
		}
	}
}
