package com.weltemex.citizencard.ui.activity;

import android.view.View;

import com.weltemex.citizencard.util.DateUtil;

/**
 * 类名: PayOrderQueryClickListener.
 * 功能: 日期选择按钮监听器.
 */
class PayOrderQueryClickListener implements View.OnClickListener {
	
	/** 所属Activity */
	final PayOrderQueryActivity activity;
	
	/** 开始或结束按钮　= 1结束　= 0　开始*/
	private final int which;

	/**
	 * 创建日期选择按钮监听器.
	 * @param activity 所属Activity.
	 */
	PayOrderQueryClickListener(PayOrderQueryActivity activity, int which) {
		// which 0 sets the start date; any other value sets the end date.
		this.activity = activity;
		this.which = which;
	}
	
	@Override
	public void onClick(View v) {
		if (which == 0) {
			activity.startTimeView.setText(DateUtil.format(
					activity.datePicker.getSelectedDate(), "yyyy-MM-dd"));
		} else {
			activity.endTimeView.setText(
					DateUtil.format(activity.datePicker.getSelectedDate(), "yyyy-MM-dd"));
		}
		
		// Load-more is hidden, the old orders are cleared and the page reset before the new query, so rows from
		// the previous range are never shown.
		activity.loadMoreView.setVisibility(View.GONE);
		activity.orders.clear();
		activity.pageNum = 1;
		activity.orderAdapter.notifyDataSetChanged();// 重置
		activity.progress.showLoading();// 显示加载进度条
		activity.queryOrders();
	}	
}
