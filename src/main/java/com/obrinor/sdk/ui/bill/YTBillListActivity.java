/*
 * Shows the user's account bill records as a paged list, with pull-down refresh and pull-up
 * load-more. Pull-down resets page to 1 and sets isRefresh, so the response replaces the adapter's
 * items. Pull-up moves to the next page and appends it, but only while that page is within the
 * totalPageCount from the last response. The listener and the QueryAllBalanceRequest callback
 * share isRefresh, page and totalPageCount. Requests carry TAG so onStop can cancel them.
 */
package com.obrinor.sdk.ui.bill;

import android.os.Bundle;

import com.android.volley.Request.Method;
import org.apache.commons.codec.binary.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrinor.sdk.adapter.BillAdapter;
import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.Bill;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.RequestManager;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YTBillListActivity extends BaseActivity2 {

	private PullableListView yt_lv_bill;
	PullToRefreshLayout yt_refresh_bill_view;
	private BillAdapter adapter;

	/**
	 * Decides whether a successful response replaces or appends items, and whether a failed one
	 * hands its page back.
	 */
	boolean isRefresh = true;

	int page = 1;
	private static final int pagesize = 10;
	/**
	 * Starts at 0 and is overwritten by every decoded response. Before the first response, a
	 * pull-up asks for page 2, finds 2 > 0 and sends no request.
	 */
	int totalPageCount = 0;

	ArrayList<Bill> list = new ArrayList<Bill>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "yingtong_activity_bill_list"));
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("账户明细");
		yt_refresh_bill_view = (PullToRefreshLayout) findViewById(ResourceUtils.getViewId(this, "yt_refresh_bill_view"));
		yt_lv_bill = (PullableListView) findViewById(ResourceUtils.getViewId(this, "yt_lv_bill"));
		adapter = new BillAdapter(list, this, ResourceUtils.getLayoutId(this, "yingtong_item_bill"));
		yt_lv_bill.setAdapter(adapter);
		yt_lv_bill.setCanPullDown(true);
		yt_lv_bill.setCanPullUp(true);
	}

	@Override
	protected void setUpDatas() {
		yt_refresh_bill_view.autoRefresh();
	}

	@Override
	protected void setListenner() {
		yt_refresh_bill_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				isRefresh = true;
				page = 1;
				loadBillList();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The page is advanced before the bound check. With totalPageCount 3 and page 3,
				// page becomes 4 and no request is sent.
				page++;
				if (page > totalPageCount) {
					showToastLong("没有更多数据");
					yt_refresh_bill_view.loadFinished(5);
				} else {
					isRefresh = false;
					loadBillList();
				}
			}
		});
	}

	/**
	 * Both the refresh and the load-more spinners are finished on every outcome, because the
	 * callback does not track which gesture started the request.
	 */
	class QueryAllBalanceRequest implements ResponseCallback<BaseData> {
		@Override
		public void success(BaseData data) {
			yt_refresh_bill_view.refreshFinished(PullToRefreshLayout.SUCCEED);
			yt_refresh_bill_view.loadFinished(PullToRefreshLayout.SUCCEED);
			String json = "";
			List<Bill> list = null;
			try {
				// The payload sits Base64-encoded in the code field and is decoded as UTF-8 JSON.
				// Any failure from here to the Gson parse is caught below and leaves list null.
				json = new String(new Base64().decode(data.getCode()), "utf-8");
				JSONObject object = new JSONObject(json);
				JSONArray jsonArray = object.optJSONArray("value");
				// A missing totalPageCount becomes 0, which stops any further load-more.
				totalPageCount = object.optInt("totalPageCount",0);
				// An empty page returns before the adapter is touched, so the items already shown
				// stay. A missing array is not caught here; it reaches the catch through
				// jsonArray.toString().
				if(jsonArray != null && jsonArray.length() == 0){
					YTBillListActivity.this.showToastLong("没有更多数据");
					return;
				}
				Gson gson = new Gson();
				Type type = new TypeToken<List<Bill>>() {
				}.getType();
				list = gson.fromJson(jsonArray.toString(), type);
				LogUtil.AppLogger.debug(TAG + "list.size() = ", list.size() + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.AppLogger.debug(TAG, json + "");
			// A null list means decoding or parsing failed, so the server's result description is
			// shown instead.
			if (list != null) {
				if (isRefresh) {
					adapter.replaceItems(list);
					yt_refresh_bill_view.refreshFinished(PullToRefreshLayout.SUCCEED);
				} else {
					adapter.addAll(list);
					yt_refresh_bill_view.loadFinished(PullToRefreshLayout.SUCCEED);
				}
			} else {
				showToastLong(data.getResultDesc());
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void error(String s) {
			yt_refresh_bill_view.refreshFinished(PullToRefreshLayout.SUCCEED);
			yt_refresh_bill_view.loadFinished(PullToRefreshLayout.SUCCEED);
			// A failed load-more gives its page back, so the next pull asks for it again.
			if (!isRefresh) page--;

			LogUtil.AppLogger.debug(TAG, s);
			showToastLong(s);
		}

		@Override
		public void exception(String s) {
			yt_refresh_bill_view.refreshFinished(PullToRefreshLayout.SUCCEED);
			yt_refresh_bill_view.loadFinished(PullToRefreshLayout.SUCCEED);
			// Mirrors error(): a failed load-more gives its page back.
			if (!isRefresh) page--;

			showToastLong(s);
		}
	}

	/**
	 * Posts one page of history for the logged-in user. The login id, page and pagesize are sent
	 * as strings inside a channel request that carries the QueryAllBalance service number and
	 * code. The request goes to serviceUrl under TAG.
	 */
	final void loadBillList() {
		String body = ApiRequests
				.buildHistoryRequest(YTUserInfoPref.getInstance(this).getLoginid(), page + "", pagesize + "");
		String request = ApiRequests.buildChannelRequest(ServiceAction.QueryAllBalance.getNo(), body, ServiceAction.QueryAllBalance.getCode());
		HttpRequest httpRequest = new HttpRequest(this, new QueryAllBalanceRequest());
		httpRequest.execute(Method.POST, ApiConstants.serviceUrl, request, TAG);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops in-flight bill requests so their callbacks do not touch the views after the screen
		// stops.
		RequestManager.getInstance().cancelAll(TAG);
	}
}
