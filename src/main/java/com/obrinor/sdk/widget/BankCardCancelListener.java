/*
 * Click handler that cancels the bank-card delete dialog it was built with, so that dialog's
 * cancel listener runs.
 */
package com.obrinor.sdk.widget;

import android.view.View;

/**
 * 
 * 删除银行卡取消按钮的点击事件
 *
 */
class BankCardCancelListener implements View.OnClickListener{
	
	final BankCardDeleteDialog dialog;

	BankCardCancelListener(BankCardDeleteDialog dialog) {
		
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		dialog.cancel();
	}
}
