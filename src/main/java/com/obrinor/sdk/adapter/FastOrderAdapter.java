/*
 * Lists quick top-up orders with amount, time and a status text mapped from the ORDERSTATUS code.
 * Codes 0, 1, 3 and 4 each have a label. Any other value, including 2, empty and null, gives an
 * empty status, so a recycled row never keeps an old status.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.sdk.entity.FastOrder;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.ViewFinder;

import java.util.List;

public class FastOrderAdapter extends BaseListAdapter<FastOrder> {

	public FastOrderAdapter(List<FastOrder> items, Context context,
			int layoutId) {
		super(items, context, layoutId);

	}

	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		TextView tv_orderMoney = ((TextView) ViewFinder.findView(convertView, ResourceUtils.getViewId(context, "yt_mine_chongzhi_order_money")));
		TextView tv_orderTime = ((TextView) ViewFinder.findView(convertView, ResourceUtils.getViewId(context, "yt_mine_chongzhi_order_time")));
		TextView mTextView_orderState = ((TextView) ViewFinder.findView(convertView, ResourceUtils.getViewId(context, "yt_mine_chongzhi_order_status")));

		FastOrder order = items.get(position);
		// The amount and time are shown as given, with only a currency sign added in front of the
		// amount.
		tv_orderMoney.setText("￥" + order.getTRANSAMT());
		tv_orderTime.setText(order.getTRANSTIME());
		String orderState = order.getORDERSTATUS();

		// isEmpty also covers null, so the equals calls below never run on null.
		if (!TextUtils.isEmpty(orderState)) {
			if (orderState.equals("0")) {
				mTextView_orderState.setText("成功");
			} else if (orderState.equals("1")) {
				mTextView_orderState.setText("正在处理中");
			} else if (orderState.equals("3")) {
				mTextView_orderState.setText("预约成功");
			} else if (orderState.equals("4")) {
				mTextView_orderState.setText("交易撤销");
			} else {
				mTextView_orderState.setText("");
			}
		} else {
			mTextView_orderState.setText("");
		}
	}
}
