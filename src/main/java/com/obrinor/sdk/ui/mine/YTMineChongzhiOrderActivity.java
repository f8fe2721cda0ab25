/*
 * Loads the user's fast-charge orders once when the screen is created. A progress dialog is shown
 * until any of the three callbacks dismisses it. The request is keyed by the user's alias code and
 * has no paging. A successful response is Base64-decoded into JSON, parsed into
 * BaseListData<FastOrder> by the shared Gson instance, and its value list is appended to the
 * adapter.
 */
package com.obrinor.sdk.ui.mine;

import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.Request.Method;
import org.apache.commons.codec.binary.Base64;

import com.google.gson.reflect.TypeToken;
import com.obrinor.sdk.adapter.FastOrderAdapter;
import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.BaseListData;
import com.obrinor.sdk.entity.FastOrder;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.ResourceUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class YTMineChongzhiOrderActivity extends BaseActivity2 {

	private ListView mList;

	private FastOrderAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(context, "yingtong_activity_mine_chongzhi_order"));
		setUpViews();
		setUpDatas();
		setListenner();
		// Must run after setUpDatas, because the success callback uses mAdapter, which is created
		// there.
		loadData();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mList = (ListView) findViewById(ResourceUtils.getViewId(context, "yt_mine_order_list"));
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("我的快充订单");
		// The adapter starts empty; rows appear only after the response is appended.
		mAdapter = new FastOrderAdapter(new ArrayList<FastOrder>(), context, ResourceUtils.getLayoutId(context,
				"yingtong_activity_mine_chongzhi_order_item"));
		mList.setAdapter(mAdapter);
	}

	@Override
	protected void setListenner() {
	}

	private void loadData() {
		YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(context);
		showProgressDialog();
		String body = ApiRequests.buildRedPacketQueryRequest(userInfoPref.getAliascode());
		String request = ApiRequests.buildChannelRequest(ServiceAction.GetFastOrder.getNo(), body,
				ServiceAction.GetFastOrder.getCode());
		LogUtil.AppLogger.debug(TAG, body);
		HttpRequest httpRequest = new HttpRequest(context, new GetFastOrder());
		httpRequest.execute(Method.POST, ApiConstants.serviceUrl, request, TAG);
	}

	class GetFastOrder implements ResponseCallback<BaseData> {
		@Override
		public void success(BaseData data) {
			dismissProgressDialog();
			LogUtil.AppLogger.debug(TAG, data.toString());
			try {
				// The payload is decoded only when the result code equals this literal; any other
				// code shows the server's description.
				if ("0000".equals(data.getResultCode())) {
					String json = new String(new Base64().decode(data.getCode()), "utf-8");
					LogUtil.AppLogger.debug(TAG, json);
					Type type = new TypeToken<BaseListData<FastOrder>>() {
					}.getType();
					BaseListData<FastOrder> list = YTGsonUtils.getInstance().getGson()
							.fromJson(json, type);
					// A missing or empty value list leaves the list as it is and shows no message.
					if (list != null && list.getValue() != null && list.getValue().size() > 0) {
						mAdapter.addAll(list.getValue());
						mAdapter.notifyDataSetChanged();
					}
				} else {
					showToastLong(data.getResultDesc());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Failures only close the progress dialog; the user gets no message and the list stays
		 * empty.
		 */
		@Override
		public void error(String s) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String s) {
			dismissProgressDialog();
		}
	}
}
