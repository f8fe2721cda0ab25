/*
 * First step of adding a bank card: collects a name and a card number, then opens the second step.
 * Confirm starts the next screen with no extras, so the entered values are not passed on.
 */
package com.obrinor.sdk.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.utils.ResourceUtils;

public class YTMineBankCardsAddActivity extends BaseActivity2 {
	private EditText name;
	private EditText cardNo;
	private Button confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(context, "yingtong_activity_mine_bankcard_add"));
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		name = (EditText) findViewById(ResourceUtils.getViewId(context, "yt_mine_card_add_name"));
		cardNo = (EditText) findViewById(ResourceUtils.getViewId(context, "yt_mine_card_add_no"));
		confirm = (Button) findViewById(ResourceUtils.getViewId(context, "yt_mine_card_add_next"));
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("银行卡添加");
	}

	@Override
	protected void setListenner() {
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the second step as a new activity on top. This screen stays in the back
				// stack until the second step clears it.
				startActivitywithnoBundle(YTMineBankCardsAddNextActivity.class);
			}
		});
	}
}
