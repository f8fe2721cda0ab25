/*
 * Shows the balance of the card passed in through the intent, with a button that opens the
 * value-in screen. The value-out button only shows a toast.
 */
package com.obrinor.sdk.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrOutActivity;
import com.obrinor.sdk.utils.ResourceUtils;

public class YTMineBalanceActivity extends BaseActivity2 {

	private TextView myBalance;
	private Button valueIn;
	private Button valueOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(context, "yingtong_activity_mine_balance"));
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		myBalance = (TextView) findViewById(ResourceUtils.getViewId(context, "yt_mine_balance"));
		valueIn = (Button) findViewById(ResourceUtils.getViewId(context, "yt_mine_value_in"));
		valueOut = (Button) findViewById(ResourceUtils.getViewId(context, "yt_mine_value_out"));
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("我的余额");
		
		// The caller must put a serializable YTCardInfo under "HOME" in the extras. Nothing here
		// guards against missing extras or a missing card.
		Bundle bundle = getIntent().getExtras();
		YTCardInfo card = (YTCardInfo) bundle.getSerializable("HOME");
		// A null or empty balance is shown as ￥0; otherwise the raw string gets the ￥ prefix, so
		// "12.50" is shown as ￥12.50.
		String balance = TextUtils.isEmpty(card.getACCBALANCE()) ? "￥0" : "￥" + card.getACCBALANCE();
		myBalance.setText(balance);
	}

	@Override
	protected void setListenner() {
		valueIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivitywithnoBundle(YTValueInOrOutActivity.class);
			}
		});
		valueOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToastShort("功能待开放");
			}
		});
	}
}
