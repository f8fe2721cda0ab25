/*
 * Shows a list backed by RedPacketGetAdapter on a red title bar, plus a layout that leads to
 * RedPacketSendActivity. initViews fills the list with six "1" entries and redraws. Tapping the
 * layout opens the send screen and finishes this one. The item, network and pull callbacks have
 * empty bodies, so item taps and pull gestures change nothing here.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.network.ResponseListener;
import com.weltemex.citizencard.ui.adapter.RedPacketGetAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RedPacketGetActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ResponseListener<InfoAllType>,
		PullToRefreshLayout.OnRefreshListener {

	private PullableListView resultListView;
	private PullToRefreshLayout refreshLayout;
	private WaittingProgress loadingProgress;
	private ArrayList<String> packets;
	private RedPacketGetAdapter packetAdapter;
	private TextView emptyText;
	private TextView balanceText;
	private LinearLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packet_get);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setSecondTitleBar(R.color.red_bg, R.string.red_packet_get_list);
		balanceText = (TextView) findViewById(R.id.red_packet_luck_balance);
		contentLayout = (LinearLayout) findViewById(R.id.red_packet_get_layout);
		emptyText = (TextView) findViewById(R.id.red_packet_empty_text);
		resultListView = (PullableListView) findViewById(R.id.result_list);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		loadingProgress = (WaittingProgress) findViewById(R.id.waitting_progress);
		// No request is made on open, so the progress view is hidden at once.
		loadingProgress.hideLoading();
		resultListView.setOnItemClickListener(this);
		// The activity is the click listener; onClick routes by view id.
		contentLayout.setOnClickListener(this);
		packets = new ArrayList<String>();
		packetAdapter = new RedPacketGetAdapter(this, packets);
		resultListView.setAdapter(packetAdapter);

		packets.add("1");
		packets.add("1");
		packets.add("1");
		packets.add("1");
		packets.add("1");
		packets.add("1");
		// Six entries were added after the adapter was built, so this call is what brings them on
		// screen.
		packetAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first, so BaseActivity's own click handling applies before the id
		// switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.red_packet_get_layout:// 点击发红包
			startActivityWithNetworkCheck(new Intent(this,
					RedPacketSendActivity.class));

			// Finishing removes this screen from the back stack, so going back from the send
			// screen does not return here.
			finish();
			break;

		}
	}

	/**
	 * Item taps are received but have no effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/*********************************************
	 * umeng 统计相关
	 ****************************************/

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page timing, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("RedPacketGetActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RedPacketGetActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResponse(Object requestId,
			InfoAllType requestInfo) {

	}

	@Override
	public void onError(Object requestId,
			VolleyError volleyError) {

	}

	/**
	 * Pull gestures start no request on this screen.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}
}
