/*
 * Confirmation dialog for deleting a bank card. onCreate inflates the layout, stretches its inner
 * row to the full screen width and makes the cancel button close the dialog. The caller supplies
 * the delete action through setOnDeleteClickListener.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obrinor.sdk.utils.ResourceUtils;

public class BankCardDeleteDialog extends Dialog {

	private Context context;
	
	// 删除按钮
	private Button deleteButton;
	// 取消按钮
	private Button cancelButton;
	
	// 父布局
	private LinearLayout deleteLayout;
	
	public BankCardDeleteDialog(Context context) {
		super(context, ResourceUtils.getStyleId(context, "yt_loadDialog"));
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView
			(ResourceUtils.getLayoutId(context, "yingtong_mine_bankcard_delete"));
		
		deleteButton = (Button) findViewById
			(ResourceUtils.getViewId(context, "yt_mine_bankCard_delete"));
		cancelButton = (Button) findViewById
			(ResourceUtils.getViewId(context, "yt_mine_bankCard_cancel"));
		
		// 布局宽度设为屏幕宽度
		deleteLayout = (LinearLayout) findViewById
				(ResourceUtils.getViewId(context, "delete_linear"));
		// The cast requires the parent of delete_linear to hand out FrameLayout params; the width
		// then becomes widthPixels, for example 1080 on a screen 1080 pixels wide.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) deleteLayout.getLayoutParams();
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		deleteLayout.setLayoutParams(params);
		
		// 设置取消按钮的点击事件
		cancelButton.setOnClickListener(new BankCardCancelListener(this));
		
	}
	
	/**
	 * 删除银行卡的点击事件的监听
	 * @param deleteClickListener
	 */
	public void setOnDeleteClickListener(View.OnClickListener deleteClickListener) {
		// deleteButton is assigned only in onCreate, so call this after the dialog has been shown
		// or created, otherwise the field is still null.
		deleteButton.setOnClickListener(deleteClickListener);
	}
}
