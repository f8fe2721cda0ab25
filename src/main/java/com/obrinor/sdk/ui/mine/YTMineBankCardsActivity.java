/*
 * Lists bank cards through BankCardAdapter2, which starts with an empty list and is given the app
 * config. Tapping a card opens a bottom delete dialog that is created once and reused. The
 * activity itself is the dialog's delete listener. The title bar's right button opens the add-card
 * flow.
 */
package com.obrinor.sdk.ui.mine;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrinor.sdk.adapter.BankCardAdapter2;
import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.utils.AppConfigUtils;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.widget.BankCardDeleteDialog;

import java.util.ArrayList;

public class YTMineBankCardsActivity extends BaseActivity2 implements View.OnClickListener {
	private ListView mListView;

	private BankCardAdapter2 mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(context, "yingtong_activity_mine_bank_card"));
		setUpViews();
		setUpDatas();
		loadData();
		setListenner();
	}

	private void loadData() {
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mListView = (ListView) findViewById(ResourceUtils.getViewId(context, "yt_mine_bankcard"));
		mAdapter = new BankCardAdapter2(new ArrayList<>(), context, ResourceUtils.getLayoutId(context,
				"yingtong_activity_mine_card_item"), AppConfigUtils.getInstance().getConfig(context));
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("我的银行卡");
		// The right title button is reused as an add-card button: it is made visible and given the
		// add selector as its background.
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(ResourceUtils.getDrawableId(context,
				"yingtong_mine_bankcard_add_selector"));
	}

	@Override
	protected void setListenner() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is built on the first tap only, so its bottom gravity and window
				// animation are set once and kept on later shows.
				if (dialog == null) {
					dialog = new BankCardDeleteDialog(context);
					final Window window = dialog.getWindow();
					window.setGravity(Gravity.BOTTOM);
					window.setWindowAnimations(ResourceUtils.getStyleId(context, "yt_dialog_style")); // 添加动画
				}
				dialog.show();
				// The listener is set again on every tap. The same activity instance is passed
				// each time, so this has no extra effect.
				dialog.setOnDeleteClickListener(YTMineBankCardsActivity.this);
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivitywithnoBundle(YTMineBankCardsAddActivity.class);
			}
		});
	}
	
	/**
	 * Stays null until the first item tap creates it.
	 */
	BankCardDeleteDialog dialog;
	/**
	 * This is registered only as the dialog's delete listener, so dialog has been created by the
	 * time it runs. It shows a toast and closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		showToastShort("解绑");
		dialog.dismiss();
	}
}
