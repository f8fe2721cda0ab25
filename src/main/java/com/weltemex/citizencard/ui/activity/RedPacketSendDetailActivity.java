/*
 * Shows a title bar with a share action and a list of six fixed entries backed by
 * RedPacketSendDetailAdapter. initViews sets up a NewProductTopTitle instead of the
 * setSecondTitleBar call the other red packet screens use, and gives it a default ShareInfo. The
 * list, refresh, item-click and network callbacks are wired but have empty bodies, and onClick
 * only forwards to BaseActivity.
 */
package com.weltemex.citizencard.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.network.ResponseListener;
import com.weltemex.citizencard.ui.adapter.RedPacketSendDetailAdapter;
import com.weltemex.citizencard.ui.myview.NewProductTopTitle;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RedPacketSendDetailActivity extends BaseActivity implements OnItemClickListener, ResponseListener<InfoAllType>, PullToRefreshLayout.OnRefreshListener {
	
	private TextView balanceText;

	private PullableListView resultList;
	
	private PullToRefreshLayout refreshLayout;
	
	private WaittingProgress progress;
	
	private ArrayList<String> items;
	
	private RedPacketSendDetailAdapter adapter;
	
	private TextView emptyText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packet_send_detail);
		initViews();
	}

	private void initViews() {
		// The share title view must exist in red_packet_send_detail, because it is styled with
		// this activity, the red color and the my-share string.
		NewProductTopTitle mTitle = (NewProductTopTitle) findViewById(R.id.share_title);
        mTitle.setStyle(this, R.color.red_bg, R.string.red_packet_my_share);
        // A freshly constructed ShareInfo with default fields is what the title's share action
        // receives.
        mTitle.setShareText(new ShareInfo());
		balanceText = (TextView) findViewById(R.id.red_packet_luck_balance);
		emptyText = (TextView ) findViewById(R.id.red_packet_empty_text);
		resultList = (PullableListView) findViewById(R.id.result_list);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		progress = (WaittingProgress) findViewById(R.id.waitting_progress);
		progress.hideLoading();

		resultList.setOnItemClickListener(this);

		
		// The list is shared with the adapter and filled after setAdapter, so the notify call
		// below is what makes the six rows appear.
		items = new ArrayList<String>();
		adapter = new RedPacketSendDetailAdapter(RedPacketSendDetailActivity.this, items);
		resultList.setAdapter(adapter);
		items.add("1");
		items.add("1");
		items.add("1");
		items.add("1");
		items.add("1");
		items.add("1");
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
		// Every click is handed to BaseActivity first; the switch has no cases of its own, so
		// nothing else happens here.
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("RedPacketSendDetailActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("RedPacketSendDetailActivity"); 
        MobclickAgent.onPause(this);
	}

}
