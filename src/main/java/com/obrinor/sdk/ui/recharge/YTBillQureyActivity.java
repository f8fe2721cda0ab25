/*
 * Shows a fixed three-entry query menu and opens the matching screen when an entry is tapped.
 * initData fills the list inside setUpViews before the adapter is built over it, and setListenner
 * runs after setUpViews so the ListView already exists. The click handler tells entries apart by
 * their display name, so the names set in initData and those compared in the listener must stay
 * identical.
 */
package com.obrinor.sdk.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrinor.sdk.adapter.BillQueryAdapter;
import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.BillQuery;
import com.obrinor.sdk.ui.bill.YTBillListActivity;
import com.obrinor.sdk.utils.ResourceUtils;

import java.util.ArrayList;

public class YTBillQureyActivity extends BaseActivity2 {

    private ListView yt_lv_bill_query;
    private ArrayList<BillQuery> list = new ArrayList<>();
    BillQueryAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this,"yingtong_activity_bill_query"));
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("查询");
        // Filling the list here, before the adapter is created, means the adapter is built over
        // all three entries.
        initData();
        yt_lv_bill_query = (ListView) findViewById(ResourceUtils.getViewId(this, "yt_lv_bill_query"));
        adapter = new BillQueryAdapter(list, this, ResourceUtils.getLayoutId(this,"yingtong_item_bill_query"));
        yt_lv_bill_query.setAdapter(adapter);
    }

    @Override
    protected void setUpDatas() {

    }

    @Override
    protected void setListenner() {
        yt_lv_bill_query.setOnItemClickListener(queryListener);
    }

    private void initData() {
        BillQuery b1 = new BillQuery();
        b1.setDrawableName("yingtong_query_pic_icon01");
        b1.setName("充值记录查询");
        list.add(b1);

        BillQuery b2 = new BillQuery();
        b2.setDrawableName("yingtong_query_pic_icon02");
        b2.setName("消费记录查询");
        list.add(b2);

        BillQuery b3 = new BillQuery();
        b3.setDrawableName("yingtong_query_pic_icon03");
        b3.setName("账户明细");
        list.add(b3);
    }

    /**
     * 查询的点击事件
     */
    private AdapterView.OnItemClickListener queryListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the adapter at the tapped position, and its name picks the
            // target: recharge records open YTRecordListActivity with record 0, consumption
            // records open it with record 1, and account details open YTBillListActivity with no
            // extra.
            BillQuery query = (BillQuery) adapter.getItem(position);
            String name = query.getName();
            Intent intent = new Intent();
            if ("充值记录查询".equals(name)) {
                intent.putExtra("record", 0);
                intent.setClass(YTBillQureyActivity.this, YTRecordListActivity.class);
            }else if ("消费记录查询".equals(name)) {
                intent.putExtra("record", 1);
                intent.setClass(YTBillQureyActivity.this, YTRecordListActivity.class);
            }else if ("账户明细".equals(name)) {
                intent.setClass(YTBillQureyActivity.this, YTBillListActivity.class);
            }
            startActivity(intent);
        }
    };
}
