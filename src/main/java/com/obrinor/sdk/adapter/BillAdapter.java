/*
 * Shows each Bill as a transaction row: its time, its order number, a label taken from the pay
 * way, and the amount in yuan with a sign and colour set by direction. Direction "0" is a top-up
 * and shows as a green plus amount. Direction "1" is a withdrawal and shows as a black minus
 * amount. Other values set neither label nor amount, so a recycled row keeps what it last showed.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.sdk.entity.Bill;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.ViewFinder;

import java.text.DecimalFormat;
import java.util.List;

public class BillAdapter extends BaseListAdapter<Bill> {
	/**
	 * Always two decimals and at least one integer digit, so 5 fen formats as 0.05.
	 */
	private DecimalFormat formatter = new DecimalFormat("#0.00");

	public BillAdapter(List<Bill> items, Context context, int layoutId) {
		super(items, context, layoutId);

	}

	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {

		Bill bill=items.get(position);
		//通行卡名称
		TextView tv_cardName = ((TextView) ViewFinder.findView(
				convertView, ResourceUtils.getViewId(context, "yt_tv_card_name")));
		// 时间
		TextView tv_time = ((TextView) ViewFinder.findView(
				convertView, ResourceUtils.getViewId(context, "yt_tv_date")));
		//充值金额
		TextView tv_chongzhiMoney = ((TextView) ViewFinder.findView(
				convertView, ResourceUtils.getViewId(context, "yt_tv_money")));
		//订单号
		TextView tv_orderNumber = ((TextView) ViewFinder.findView(
				convertView, ResourceUtils.getViewId(context, "yt_tv_order_no")));

		
		//设置文字
		tv_time.setText(bill.getIntime());
		tv_orderNumber.setText("订单号："+bill.getOrderid());
		//方向 0表示充值 1表示取现
		String direction = bill.getDirection();
		if("0".equals(direction)){
			if(bill.getPayWay().equals("8")){
				tv_cardName.setText(getPayWayName(bill.getPayWay())); // 针对红包没有充值这两个字
			}else{
				tv_cardName.setText(getPayWayName(bill.getPayWay())+"充值");
			}
			tv_chongzhiMoney.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context, "yt_text_gree")));
			//支付金额 单位是分
			double mMoney = Double.valueOf(bill.getAmount()) / 100;
			// An amount of 12345 fen divided by 100 is 123.45, and the row shows "+123.45".
			tv_chongzhiMoney.setText("+" + formatter.format(mMoney));
		}else if("1".equals(direction)){
			tv_cardName.setText("取现");
			tv_chongzhiMoney.setTextColor(Color.BLACK);
			// Double.valueOf throws NumberFormatException when the amount is not numeric, both
			// here and in the top-up branch.
			double mMoney = Double.valueOf(bill.getAmount()) / 100;
			tv_chongzhiMoney.setText("-" + formatter.format(mMoney));
		}
	}
	/**
	 * 返回值方式 （1-中行,2-工行,3-建行8-红包）
	 */
	private String getPayWayName(String rechargeType) {
		String bankName = "";
		// parseInt throws NumberFormatException on a non-numeric pay way. Codes other than 1, 2, 3
		// and 8 give an empty name.
		switch (Integer.parseInt(rechargeType)) {
		case 1:
			bankName = "中行";
			break;
		case 2:
			bankName = "工行";
			break;
		case 3:
			bankName = "建行";
			break;
	 
		case 8:
			bankName = "红包";
			break;
		}
		return bankName;
	}

}
