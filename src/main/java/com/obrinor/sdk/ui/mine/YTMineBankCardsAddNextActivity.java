/*
 * Second step of adding a bank card. It lays out bank name and type, phone, an SMS code field with
 * a get-code button, and an agreement checkbox. Confirm returns to the card list. In the code
 * shown, only the confirm button gets a listener.
 */
package com.obrinor.sdk.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.widget.GetMessageButton;

public class YTMineBankCardsAddNextActivity extends BaseActivity2 {
	private TextView bankName;
	private TextView bankType;
	private EditText phone;
	private EditText message;
	private GetMessageButton getMessage;

	private CheckBox mCheckBox;
	private Button confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(context, "yingtong_activity_mine_bankcard_add_next"));
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		bankName = (TextView) findViewById(ResourceUtils.getViewId(context, "yt_mine_card_add_name"));
		bankType = (TextView) findViewById(ResourceUtils.getViewId(context, "yt_mine_card_add_type"));

		phone = (EditText) findViewById(ResourceUtils.getViewId(context, "yt_mine_card_add_phone"));
		message = (EditText) findViewById(ResourceUtils.getViewId(context, "yt_mine_card_add_message"));
		getMessage = (GetMessageButton) findViewById(ResourceUtils.getViewId(context, "yt_mine_card_add_message_get"));

		mCheckBox = (CheckBox) findViewById(ResourceUtils.getViewId(context, "yt_mine_card_add_checkBox"));
		confirm = (Button) findViewById(ResourceUtils.getViewId(context, "yt_mine_card_add_confirm"));
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("添加银行卡");
	}

	@Override
	protected void setListenner() {
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, YTMineBankCardsActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, if the card list is already in the task, the two
				// add-card screens above it are finished. Back then does not lead into the add
				// flow again.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
}
