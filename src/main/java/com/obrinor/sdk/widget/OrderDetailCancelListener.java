/*
 * Click handler that cancels the order detail dialog; that dialog is not cancelable, so this
 * button is its own way to close.
 */
package com.obrinor.sdk.widget;

import android.view.View;

/**
 * 
 * 订单确认 的取消按钮点击事件
 *
 */
class OrderDetailCancelListener implements View.OnClickListener {

	final OrderDetailDialog dialog;
	
	OrderDetailCancelListener(OrderDetailDialog dialog) {
		
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		dialog.cancel();
	}
}
