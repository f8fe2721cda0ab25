/*
 * Entry screen for red packets, with four clickable views. Each click goes through onClick, which
 * opens another activity via startActivityWithNetworkCheck. onResume and onPause report page views
 * and session time to the analytics library.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.umeng.analytics.MobclickAgent;

public class RedPacketMainActivity extends BaseActivity {
	
	private Button normalButton;
	
	private Button luckButton;
	
	private TextView sendText;
	
	private TextView getText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packet_main);
		initViews();
	}

	private void initViews() {
		
		setSecondTitleBar(R.color.red_bg, R.string.red_packet);
		
		luckButton = (Button) findViewById(R.id.red_packet_for_luck);
		normalButton = (Button) findViewById(R.id.red_packet_for_normal);
		sendText = (TextView) findViewById(R.id.red_packet_send_text);
		getText = (TextView) findViewById(R.id.red_packet_get_text);
		
		// Passing this routes all four views to onClick below; BaseActivity supplies the click
		// listener type, and onClick calls its version first.
		luckButton.setOnClickListener(this);
		normalButton.setOnClickListener(this);
		sendText.setOnClickListener(this);
		getText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.red_packet_for_luck:
			// No "account" extra is added, so the give-out screen opens in normal mode with its
			// count row shown.
			startActivityWithNetworkCheck(new Intent(this, RedPacketGiveOutkActivity.class));
			break;
		case R.id.red_packet_for_normal:
			startActivityWithNetworkCheck(new Intent(this, RedPacketSelectActivity.class));
			break;
		case R.id.red_packet_send_text:
			startActivityWithNetworkCheck(new Intent(this, RedPacketSendActivity.class));
			break;
		case R.id.red_packet_get_text:
			startActivityWithNetworkCheck(new Intent(this, RedPacketGetActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("RedPacketMainActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    // Uses the same page name as onPageStart so the analytics start and end calls pair up.
	    MobclickAgent.onPageEnd("RedPacketMainActivity"); 
        MobclickAgent.onPause(this);
	}

}
