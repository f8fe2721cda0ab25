/*
 * Shows each payment order in a row with its order id, amount and time, one row per Values entry
 * in the given list. Views are held in a PayOrderViewHolder tagged on the row, so recycled rows
 * skip the lookups.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.Values;
import com.weltemex.citizencard.util.StringUtils2;

import java.util.List;

public class PayOrderAdapter extends BaseAdapter {
	private final Context context;
	private final List<Values> values;
	private final LayoutInflater inflater;

	public PayOrderAdapter(Context context, List<Values> values) {
		this.context = context;
		// The list is kept by reference, so changes to it show after the next data-set refresh.
		this.values = values;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PayOrderViewHolder holder;
		if (convertView == null) {
			holder = new PayOrderViewHolder();
			convertView = inflater.inflate(R.layout.payorder_query_item, null);
			holder.orderNumber = (TextView) convertView.findViewById(R.id.order_number);
			holder.amount = (TextView) convertView.findViewById(R.id.pay_money_num);
			holder.payTime = (TextView) convertView.findViewById(R.id.pay_money_time);
			convertView.setTag(holder);
		} else {
			holder = (PayOrderViewHolder) convertView.getTag();
		}
		//显示订单号、金额（分转为元）和时间
		holder.orderNumber.setText(values.get(position).getOrderid());
		// The amount is cast to float before dividing by 100 so the fraction is kept: 1234 gives
		// 12.34, which formatDecimal then receives with 2.
		holder.amount.setText(StringUtils2.formatDecimal(((float) (values.get(position)
				.getAmount()) / 100), 2));
		holder.payTime.setText(values.get(position).getIntime());
		return convertView;
	}

	class PayOrderViewHolder {

		TextView orderNumber;
		TextView amount;
		TextView payTime;
	}

}
