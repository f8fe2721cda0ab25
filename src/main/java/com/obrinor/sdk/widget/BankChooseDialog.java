/*
 * Dialog that lists banks. onCreate inflates the layout and finds the list and the title image;
 * the caller then fills the list with its own adapter and receives item and title clicks through
 * the three setters. Touching outside the dialog does not close it.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.obrinor.sdk.utils.ResourceUtils;

/**
 * 
 * 选择银行的弹出框
 *
 */
public class BankChooseDialog extends Dialog{

	private Context context;
	private ListView bankListView;
	private ImageView titleImage;
	
	public BankChooseDialog(Context context) {
		super(context, ResourceUtils.getStyleId(context, "yt_loadDialog"));
		this.context = context;
		this.setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(context, "yingtong_value_bankchoose_dialog"));
		
		bankListView = (ListView) findViewById
				(ResourceUtils.getViewId(context, "yt_choose_bank_list"));
		titleImage = (ImageView) findViewById
				(ResourceUtils.getViewId(context, "yt_title_image"));
	}
	
	// 设置银行列表的适配器
	public void setBankAdapter(BaseAdapter bankAdapter){
		// The views are found in onCreate, so this and the other setters work only after the
		// dialog has been shown or created; before that bankListView is null.
		bankListView.setAdapter(bankAdapter);
	}
	
	/**
	 * 银行选择的结果监听
	 * @param listener
	 */
	public void setOnBankItemClickListener(AdapterView.OnItemClickListener listener){
		bankListView.setOnItemClickListener(listener);
	}
	
	/**
	 * 标题图片点击事件的监听
	 * @param listener
	 */
	public void setOnTitleClickListener(View.OnClickListener listener) {
		titleImage.setOnClickListener(listener);
	}
	
}
