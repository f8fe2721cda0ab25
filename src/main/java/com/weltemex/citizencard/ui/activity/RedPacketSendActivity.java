/*
 * Shows a list driven by items through RedPacketShareAdapter, filled with two fixed entries during
 * initViews. Tapping the send layout opens RedPacketGetActivity and closes this screen. The
 * refresh, item-click and network callbacks have empty bodies, so the list content never changes
 * after creation.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.network.ResponseListener;
import com.weltemex.citizencard.ui.adapter.RedPacketShareAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RedPacketSendActivity extends BaseActivity implements OnItemClickListener, ResponseListener<InfoAllType>, PullToRefreshLayout.OnRefreshListener {
	
	private TextView balanceText;
	
	private LinearLayout sendLayout;
	
	private PullableListView resultList;
	
	private PullToRefreshLayout refreshLayout;
	
	private WaittingProgress progress;
	
	/**
	 * Shared with the adapter by reference; rows are added to this list and then the adapter is
	 * notified.
	 */
	private ArrayList<String> items;
	
	private RedPacketShareAdapter adapter;
	
	private TextView emptyText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packet_send);
		initViews();
	}

	private void initViews() {
		setSecondTitleBar(R.color.red_bg, R.string.red_packet_send_list);
		balanceText = (TextView) findViewById(R.id.red_packet_luck_balance);
		sendLayout = (LinearLayout) findViewById(R.id.red_packet_send_layout);
		emptyText = (TextView ) findViewById(R.id.red_packet_empty_text);
		resultList = (PullableListView) findViewById(R.id.result_list);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		progress = (WaittingProgress) findViewById(R.id.waitting_progress);
		progress.hideLoading();

		resultList.setOnItemClickListener(this);
		sendLayout.setOnClickListener(this);

		
		items = new ArrayList<String>();
		adapter = new RedPacketShareAdapter(RedPacketSendActivity.this, items);
		resultList.setAdapter(adapter);
		// Nothing else adds to items, so the screen always shows exactly two rows.
		items.add("1");
		items.add("1");
		// Needed because items is filled after setAdapter; without the notify the list may stay
		// empty on screen.
		adapter.notifyDataSetChanged();
		
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
	
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View childView, int position, long id) {
		
	}

	@Override
	public void onResponse(Object target, InfoAllType response) {
		
	}

	@Override
	public void onError(Object target, VolleyError error) {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.red_packet_send_layout:
			startActivityWithNetworkCheck(new Intent(RedPacketSendActivity.this, RedPacketGetActivity.class));
			// finish() runs unconditionally, so this screen closes even if
			// startActivityWithNetworkCheck does not start the next one. When it does, going back
			// skips this screen.
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("RedPacketSendActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("RedPacketSendActivity"); 
        MobclickAgent.onPause(this);
	}

}
