/*
 * Shows the outcome of a completed recharge and then sends the user back to a main activity in
 * another package. onCreate inflates the layout and binds the three result texts and the button,
 * fills the texts from the intent, and only then attaches the click listener; setUpDatas and
 * setListenner both rely on the views bound in setUpViews. Pressing the button starts that main
 * activity with a "home" extra, sets a flag on two fragments through their static setters, and
 * closes this screen.
 */
package com.obrinor.sdk.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.RechargeSuccuss;
import com.obrinor.sdk.ui.mine.YTMineFragment;
import com.obrinor.sdk.ui.wisdom.YTWisdomFragment;
import com.obrinor.sdk.utils.ResourceUtils;

public class YTRechargeDoneActivity extends BaseActivity2 {
	
	private TextView yt_recharge_done_card;
	private TextView yt_recharge_done_money;
	private TextView yt_recharge_done_yue;
	
	private Button yt_recharge_btn_done;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every view id are looked up by name at runtime, so a renamed resource
		// fails only when this screen opens.
		setContentView(ResourceUtils.getLayoutId(this, "yingtong_activity_recharge_done"));
		setUpViews();
		setUpDatas();
		setListenner();
	}
	
	@Override
	protected void setUpViews() {
		super.setUpViews();
		
		yt_recharge_done_card = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_recharge_done_card"));
		yt_recharge_done_money = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_recharge_done_money"));
		yt_recharge_done_yue = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_recharge_done_yue"));
		
		yt_recharge_btn_done = (Button) findViewById(ResourceUtils.getViewId(this, "yt_recharge_btn_done"));
	}
	
	@Override
	protected void setUpDatas() {
		// Expects a RechargeSuccuss under "recharge"; if it is absent (or there are no extras at
		// all) the three texts keep their layout defaults.
		mTitle.setText("智汇充值");
		Bundle extras = getIntent().getExtras();
		RechargeSuccuss recharge = extras == null ? null : (RechargeSuccuss) extras.getSerializable("recharge");
		
		if(recharge != null){
			yt_recharge_done_card.setText(recharge.getAIMALIASCODE());
			yt_recharge_done_money.setText(recharge.getTRANSAMT());
			yt_recharge_done_yue.setText(recharge.getACCBALANCE());
		}
	}
	
	@Override
	protected void setListenner() {
		yt_recharge_btn_done.setOnClickListener(doneListener);
	}
	
	/**
	 * Assigned as a field initializer, so it already exists when onCreate calls setListenner.
	 */
	private View.OnClickListener doneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClassName("com.weltemex.citizencard", "com.weltemex.citizencard.ui.activity.MainActivity");
			intent.putExtra("home", "zhihuibao");
			// With CLEAR_TOP, if that activity is already in the task, the activities above it are
			// closed rather than a second copy being stacked on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
			// Both flags are set before finish().
			YTWisdomFragment.setLoginChange(true);
			YTMineFragment.setLoginChange(true);
			finish();
		}
	};
	
}
