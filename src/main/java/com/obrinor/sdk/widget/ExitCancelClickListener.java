/*
 * Click handler for the exit dialog's cancel button: it only dismisses the fragment and never
 * calls the confirm listener.
 */
package com.obrinor.sdk.widget;

import android.view.View;

/**
 * 
 * 退出取消按钮的监听
 *
 */
class ExitCancelClickListener implements View.OnClickListener{

	final ExitConfirmDialogFragment fragment;
	
	ExitCancelClickListener(ExitConfirmDialogFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		
		fragment.dismiss();
	}
}
