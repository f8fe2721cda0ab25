/*
 * Confirm-button handler for the exit dialog: it dismisses the fragment first, then passes the
 * clicked view to the fragment's confirm listener.
 */
package com.obrinor.sdk.widget;

import android.view.View;

/**
 * 
 * 退出确定按钮的监听
 *
 */
class ExitSureClickListener implements View.OnClickListener{
	
	final ExitConfirmDialogFragment fragment;
	
	ExitSureClickListener(ExitConfirmDialogFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		
		fragment.dismiss();
		//将点击事件传递给接口
		fragment.confirmListener.onConfirmClick(v);
	}
}
