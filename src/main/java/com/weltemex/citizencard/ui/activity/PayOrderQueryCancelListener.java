package com.weltemex.citizencard.ui.activity;

import android.view.View;

/**
 * 类名: PayOrderQueryCancelListener.
 * 功能: 取消按钮监听器.
 */
class PayOrderQueryCancelListener implements View.OnClickListener {
	
	/** 所属Activity */
	final PayOrderQueryActivity activity;

	/**
	 * 创建取消按钮监听器.
	 * @param activity 所属Activity.
	 */
	PayOrderQueryCancelListener(PayOrderQueryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Closes the card dialog without querying.
		activity.cardCodeDialog.cancel();
	}
}
