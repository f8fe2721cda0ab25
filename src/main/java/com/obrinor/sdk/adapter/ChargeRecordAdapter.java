/*
 * Shows recharge records as rows holding a type label, a time and an amount. The type label comes
 * from TransitRecordAdapter.getTypeLabel for the TRANSTYPE of the record. The transaction time is
 * parsed from a compact digit form and written back with separators.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.sdk.entity.Record;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.ViewFinder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 充值记录的适配器
 * 
 */
public class ChargeRecordAdapter extends BaseListAdapter<Record>{

	/**
	 * Used for output only; parsing uses a new compact-pattern instance on each bind.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** 充值的文本 */
	private String czLabel = "充值";

	public ChargeRecordAdapter(List<Record> items, Context context,
			int layoutId) {
		super(items, context, layoutId);

	}
	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		Record record = (Record) getItem(position);
		
		// 类型
		TextView tv_type = (TextView) ViewFinder.findView(convertView, ResourceUtils.getViewId(context, "yt_item_query_type"));
		// 时间
		TextView tv_date = (TextView) ViewFinder.findView(convertView, ResourceUtils.getViewId(context, "yt_item_query_date"));
		// money
		TextView tv_money = (TextView) ViewFinder.findView(convertView, ResourceUtils.getViewId(context, "yt_item_query_money"));

		// 获取type
		tv_type.setText(TransitRecordAdapter.getTypeLabel(record.getTranstype()));

		// 获取time
		try {
			// The input is expected without separators, in yyyyMMddHHmmss order, and sdf then
			// rewrites a match with dashes and colons.
			Date temp = new SimpleDateFormat("yyyyMMddHHmmss").parse(record
					.getTranstime());
			tv_date.setText(sdf.format(temp));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 获取money
		String money = record.getTransamt();
		// The amount is shown as the raw string with a currency sign and no unit conversion.
		tv_money.setText("￥" + money);
	}
	public String getRechargeLabel() {
		return czLabel;
	}

	/**
	 * Rows show the label of their own TRANSTYPE code; this label is only kept.
	 */
	public void setRechargeLabel(String rechargeLabel) {
		this.czLabel = rechargeLabel;
	}

}
