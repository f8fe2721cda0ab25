/*
 * Lists the cards saved as JSON in the user preferences and opens a detail screen for the card the
 * user taps. The "record" int extra (0 for recharge, 1 for consumption) chooses the title. It is
 * passed on to YTRecordQueryActivity together with the tapped card. All the loading happens in
 * setUpViews, so setUpDatas stays empty.
 */
package com.obrinor.sdk.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinor.sdk.adapter.RecordAdapter;
import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.ResourceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class YTRecordListActivity extends BaseActivity2 {
	
	private ListView yt_lv_bill;
	private TextView yt_record_num;
	
	RecordAdapter adapter;
	int record; //0:充值 1：消费
	private ArrayList<YTCardInfo> list = new ArrayList<YTCardInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "yingtong_activity_record_list"));
		setUpViews();
		setUpDatas();
		setListenner();
	}
	
	@Override
	protected void setUpViews() {
		super.setUpViews();
		// A missing extra gives 0, the recharge title; any value other than 0 or 1 sets no title
		// here.
		record = getIntent().getIntExtra("record", 0);
		// Must run before the count and the adapter are created, because it replaces the list
		// field they both read.
		initData();
		if(record == 0){
			mTitle.setText("充值记录查询");
		}else if(1 == record){
			mTitle.setText("消费记录查询");
		}
		yt_lv_bill = (ListView) findViewById(ResourceUtils.getViewId(this, "yt_lv_bill"));
		yt_record_num = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_record_num"));
		// Example: three stored cards display as "3张".
		yt_record_num.setText(list.size()+"张");
		adapter = new RecordAdapter(list, this, ResourceUtils.getLayoutId(this, "yingtong_item_record_item"));
		yt_lv_bill.setAdapter(adapter);
	}
	
	@Override
	protected void setUpDatas() {
	}
	
	@Override
	protected void setListenner() {
		yt_lv_bill.setOnItemClickListener(listener);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(YTRecordListActivity.this, YTRecordQueryActivity.class);
			intent.putExtra("record", record);
			intent.putExtra("recordBean", (YTCardInfo) adapter.getItem(position));
			startActivity(intent);
		}
	};
	
	private void initData() {
		YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
		pref.getCardInfo();
		// The TypeToken keeps the generic element type, so Gson builds YTCardInfo objects instead
		// of generic maps.
		Type type = new TypeToken<ArrayList<YTCardInfo>>() {
		}.getType();
		// Replaces the empty initial list. Gson returns null for null or empty input (no card
		// stored), and then the list stays empty.
		list = YTGsonUtils.getInstance().getGson()
				.fromJson(pref.getCardInfo(), type);
		if (list == null) list = new ArrayList<YTCardInfo>();
	}
	
}
