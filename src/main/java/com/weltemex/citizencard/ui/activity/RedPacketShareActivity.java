/*
 * Result screen after a red packet is sent. initViews chooses the success message from the
 * "accountbool" extra, applies a font from the assets, and wires three share rows to onClick.
 * onClick builds a ShareDialog around an empty ShareInfo and calls the share method that matches
 * the tapped row.
 */
package com.weltemex.citizencard.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.adapter.RedPacketShareAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.ShareDialog;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RedPacketShareActivity extends BaseActivity{
	
	private PullableListView resultList;
	
	private PullToRefreshLayout refreshLayout;
	
	private WaittingProgress progress;
	
	private ArrayList<String> items;
	
	private RedPacketShareAdapter adapter;
	
	private TextView titleText;
	
	private TextView balanceText;
	
	private LinearLayout shareLayout;
	
	private TextView successText;
	
	private LinearLayout friendLayout;

	private LinearLayout momentsLayout;
	
	private LinearLayout qqLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packet_share);
		initViews();
	}

	private void initViews() {
		setSecondTitleBar(R.color.red_bg, R.string.red_packet_my_share_title);
		successText = (TextView) findViewById(R.id.red_packet_success_text);
		friendLayout = (LinearLayout) findViewById(R.id.weicin_haoyou_layout);
		momentsLayout = (LinearLayout) findViewById(R.id.weicin_pengyouquan_layout);
		qqLayout = (LinearLayout) findViewById(R.id.qq_share_layout);
		
		friendLayout.setOnClickListener(this);
		momentsLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		
		// Defaults to true, so only an explicit false replaces the layout's success text with
		// red_packet_send_success_nomal.
		boolean isNormal = getIntent().getBooleanExtra("accountbool", true);
		if (!isNormal) {
			successText.setText(getResources().getString(R.string.red_packet_send_success_nomal));
		}
		// The font is loaded from the app's assets under fonts/ each time initViews runs and
		// applies only to the success text.
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/SentySnowMountain.ttf");
		successText.setTypeface(fontFace);

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A new ShareInfo and ShareDialog are built on every click before the switch, including
		// clicks that reach the default case.
		ShareInfo share = new ShareInfo();
		ShareDialog share_dialog = new ShareDialog(RedPacketShareActivity.this, share);
		switch (v.getId()) {
		case R.id.weicin_haoyou_layout:
			share_dialog.shareWeixin();
			break;
		case R.id.weicin_pengyouquan_layout:
			share_dialog.shareWeixinCircle();
			break;
		case R.id.qq_share_layout:
			share_dialog.shareQQ();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // The page name matches the one in onPause so analytics can pair the start and end of this
	    // page.
	    MobclickAgent.onPageStart("RedPacketShareActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("RedPacketShareActivity"); 
        MobclickAgent.onPause(this);
	}

}
