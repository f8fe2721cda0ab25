package com.weltemex.citizencard.ui.myview;

import android.view.View;

/**弹出分享对话框的单击事件监听*/
class OpenDialogClickListener implements View.OnClickListener {

	final NewProductTopTitle titleBar;

	OpenDialogClickListener(NewProductTopTitle titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		// Each tap builds a new ShareDialog from the title bar's shareInfo at that moment.
		new ShareDialog(titleBar.getContext(), titleBar.shareInfo)
				.show();
	}

}
