/*
 * Applies a card number picked from the card code dialog: it shows the number, drops the previous
 * card's orders and queries again from page 1.
 */
package com.weltemex.citizencard.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 类名: PayOrderQueryItemClickListener.
 * 功能: 卡号选择条目监听器.
 */
class PayOrderQueryItemClickListener implements AdapterView.OnItemClickListener {
	
	/** 所属Activity */
	final PayOrderQueryActivity activity;

	/**
	 * 创建卡号选择条目监听器.
	 * @param activity 所属Activity.
	 */
	PayOrderQueryItemClickListener(PayOrderQueryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes cardCodes directly, so the dialog's list must follow that array's
		// order.
		activity.cardsNumView.setText(activity.cardCodes[position]);
		activity.loadMoreView.setVisibility(View.GONE);
		// Orders are cleared and the adapter notified before the new query, so the old card's rows
		// never show beside the new results.
		activity.orders.clear();
		activity.pageNum = 1;
		activity.orderAdapter.notifyDataSetChanged();// 重置
		activity.cardCodeDialog.cancel();
		activity.progress.showLoading();// 显示加载进度条
		activity.queryOrders();
	}	
}
