/*
 * Order confirmation dialog that shows an order number and an amount. onCreate inflates the layout
 * and wires the cancel button; the caller fills both texts and supplies the confirm action through
 * the setters.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrinor.sdk.utils.ResourceUtils;

/**
 * 
 * 订单详情弹出框
 *
 */
public class OrderDetailDialog extends Dialog {

	private Context context;
	
	private Button confirmButton;			// 确定按钮
	private Button cancelButton;			// 取消按钮
	private TextView numView;				// 订单号显示
	private TextView moneyView;				// 金额显示
	
	public OrderDetailDialog(Context context) {
		super(context, ResourceUtils.getStyleId(context, "yt_loadDialog"));
		this.context = context;
		// setCancelable(false) blocks the back key and outside taps, so the dialog closes only
		// through its buttons or a dismiss from the caller.
		this.setCancelable(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView
				(ResourceUtils.getLayoutId(context, "yingtong_order_detail_dialog"));
		
		// The confirm and cancel buttons are found by the same view ids that the bank-card delete
		// dialog uses, but looked up in this dialog's own layout.
		confirmButton = (Button) findViewById
				(ResourceUtils.getViewId(context, "yt_mine_bankCard_delete"));
		cancelButton = (Button) findViewById
				(ResourceUtils.getViewId(context, "yt_mine_bankCard_cancel"));
		
		
		// 内容显示
		numView = (TextView) findViewById
				(ResourceUtils.getViewId(context, "yt_order_detail_num"));
		moneyView= (TextView) findViewById
				(ResourceUtils.getViewId(context, "yt_order_detail_money"));
		
		
		cancelButton.setOnClickListener(new OrderDetailCancelListener(this));
		
		
	}
	
	/**
	 * 设置订单号的显示
	 * @param orderNum
	 */
	public void setOrderNum(String orderNum) {
		
		// numView is assigned in onCreate, so this and the other setters must run after the dialog
		// has been shown or created.
		numView.setText(orderNum);
	}
	
	/**
	 * 设置金额的显示
	 * @param orderMoney
	 */
	public void setOrderMoney(String orderMoney) {
		
		moneyView.setText(orderMoney);
	}
	
	/**
	 * 设置确定按钮的点击事件
	 * @param listener
	 */
	public void setOnConfirmClickListener(View.OnClickListener listener) {
		
		confirmButton.setOnClickListener(listener);
	}
	
	
}
