/*
 * Shows a card's recharge or consumption history for one month in a pull-to-refresh list, fetched
 * ten rows per request. The intent's "record" extra picks the mode and "recordBean" supplies the
 * card; the month and type dialogs call back into dialogDate and onChooseType, which reset the
 * page and start a refresh. Refresh and load-more both go through loadData, which reads the shared
 * pageindex, currDate, transtype and record fields to build one of two POST requests. The two
 * callback classes decode the Base64 payload, append rows to list or listTransit and reattach the
 * matching adapter. Requests tagged with TAG are cancelled in onStop.
 */
package com.obrinor.sdk.ui.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import org.joda.time.DateTime;

import org.apache.commons.codec.binary.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrinor.sdk.adapter.ChargeRecordAdapter;
import com.obrinor.sdk.adapter.TransitRecordAdapter;
import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.Record;
import com.obrinor.sdk.entity.RecordTransit;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.utils.YTFileUtil;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.RequestManager;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.widget.AllListView;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消费明细查询以及，充值记录查询界面
 *
 */
public class YTRecordQueryActivity extends BaseActivity2 implements YTDateDialog.IDialogDate, YTRechargeTypeDialog.ChooseTypeListener {

	private ImageView yt_record_query_icon;
	private TextView yt_tv_record_query_money, yt_tv_record_query_card, yt_tv_record_query_date, yt_tv_record_query_type, yt_record_query_tips;
	private RelativeLayout yt_rl_choose_date, yt_rl_choose_type;
	private LinearLayout yt_ll_history, yt_ll_type;
	private PullToRefreshLayout yt_refresh_view;
	private AllListView yt_lv_record;
	private PullableScrollView yt_pull_scrollview;
	/**
	 * Page numbers start at 1. Load-more increments it and choosing a new month or type resets it;
	 * pull-down refresh clears the lists but leaves it unchanged.
	 */
	int pageindex = 1;
	/**
	 * Sent as the string "10" with every request, next to pageindex.
	 */
	private static final int pagesize = 10;
	/**
	 * Rows for recharge mode, and for consumption types other than "2" and "3"; chargeAdapter
	 * wraps this same instance, so rows appended here appear once the adapter is reattached.
	 */
	ArrayList<Record> list = new ArrayList<Record>();
	/**
	 * Rows for consumption types "2" and "3", wrapped by transitAdapter the same way.
	 */
	ArrayList<RecordTransit> listTransit = new ArrayList<RecordTransit>();
	/**
	 * Six month labels built by initDateList, oldest first, handed to the month dialog.
	 */
	ArrayList<String> timeList = new ArrayList<String>();
	private ChargeRecordAdapter chargeAdapter;
	private TransitRecordAdapter transitAdapter;
	/**
	 * Month sent with each request, in the form "YYYYMM".
	 */
	private String currDate;
	private YTCardInfo cardInfo;
	/**
	 * Mode from the intent: 0 is recharge, 1 is consumption; any other value sets no title and
	 * makes loadData send nothing.
	 */
	int record;
	/**
	 * Recharge mode keeps "1"; consumption mode replaces it with the first dialog item's type in
	 * setUpDatas.
	 */
	private String transtype = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "yingtong_activity_record_query"));
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		// A missing extra gives 0, so the screen falls back to recharge mode.
		record = getIntent().getIntExtra("record", 0);
		cardInfo = (YTCardInfo) getIntent().getSerializableExtra("recordBean");
		if (record == 0) {
			mTitle.setText("充值记录查询");
		} else if (1 == record) {
			mTitle.setText("消费记录查询");
		}
		yt_record_query_icon = (ImageView) findViewById(ResourceUtils.getViewId(this, "yt_record_query_icon"));
		yt_tv_record_query_money = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_tv_record_query_money"));
		yt_tv_record_query_card = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_tv_record_query_card"));
		yt_tv_record_query_date = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_tv_record_query_date"));
		yt_tv_record_query_type = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_tv_record_query_type"));
		yt_record_query_tips = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_record_query_tips"));
		yt_rl_choose_date = (RelativeLayout) findViewById(ResourceUtils.getViewId(this, "yt_rl_choose_date"));
		yt_rl_choose_type = (RelativeLayout) findViewById(ResourceUtils.getViewId(this, "yt_rl_choose_type"));
		yt_ll_history = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "yt_ll_history"));
		yt_ll_type = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "yt_ll_type"));
		yt_refresh_view = (PullToRefreshLayout) findViewById(ResourceUtils.getViewId(this, "yt_refresh_view"));
		yt_pull_scrollview = (PullableScrollView) findViewById(ResourceUtils.getViewId(this, "yt_pull_scrollview"));
		// Only pull-up is enabled on the scroll view; the refreshes in this class are started
		// through autoRefresh.
		yt_pull_scrollview.setCanPullDown(false);
		yt_pull_scrollview.setCanPullUp(true);
		yt_lv_record = (AllListView) findViewById(ResourceUtils.getViewId(this, "yt_lv_record"));

		yt_tv_record_query_date.setText("本月记录");
		// cardInfo is dereferenced here, so the "recordBean" extra has to be present.
		yt_tv_record_query_card.setText(cardInfo.getALIASCODE());

		// Must run before the month dialog opens, since it fills the list that dialog shows.
		initDateList();

		// Both adapters share one item layout; setUpDatas decides which one is attached first.
		chargeAdapter = new ChargeRecordAdapter(list, this, ResourceUtils.getLayoutId(this, "yingtong_item_query"));
		transitAdapter = new TransitRecordAdapter(listTransit, this, ResourceUtils.getLayoutId(this, "yingtong_item_query"));
		// 设置卡片信息
		YTFileUtil.setUpCardImage(cardInfo, yt_record_query_icon, context);
	}

	@Override
	protected void setUpDatas() {
		if (record == 1) {
			yt_ll_type.setVisibility(View.VISIBLE);
			transtype = YTRechargeTypeDialog.items[0].type;
			yt_tv_record_query_type.setText(YTRechargeTypeDialog.items[0].typeText);
			yt_record_query_tips.setText("可为您展示消费明细");
			transitAdapter.setTypeCode(transtype);
			yt_lv_record.setAdapter(transitAdapter);
		} else {
			chargeAdapter.setRechargeLabel(transtype);
			yt_record_query_tips.setText("可为您展示充值明细");
			yt_lv_record.setAdapter(chargeAdapter);
		}
		// Starts the first load through onRefresh and loadData.
		yt_refresh_view.autoRefresh();
		// plusMonths(0) keeps the current month; the "yyyyMM" pattern matches what dialogDate
		// builds from a label.
		currDate = DateTime.now().plusMonths(0).toString("yyyyMM");
	}

	@Override
	protected void setListenner() {
		yt_rl_choose_date.setOnClickListener(timeListener);
		yt_rl_choose_type.setOnClickListener(typeListener);
		yt_refresh_view.setOnRefreshListener(new ResultRefreshListener());
	}

	private View.OnClickListener timeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The chosen label comes back through dialogDate.
			YTDateDialog dialog = YTDateDialog.newInstance("只能查询最近半年的记录", timeList);
			dialog.setDate(YTRecordQueryActivity.this);
			dialog.show(getSupportFragmentManager(), "只能查询最近半年的记录");
		}
	};

	private View.OnClickListener typeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The chosen type comes back through onChooseType.
			YTRechargeTypeDialog dialog = YTRechargeTypeDialog.newInstance("请选择查询类型");
			dialog.setChooseTypeListener(YTRecordQueryActivity.this);
			dialog.show(getSupportFragmentManager(), "请选择查询类型");
		}
	};

	private class ResultRefreshListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// Both lists are cleared whatever the mode, so the active list starts empty before the
			// first page is appended.
			list.clear();
			listTransit.clear();
			loadData(record);
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			pageindex++;
			loadData(record);
		}
	}

	/**
	 * Routes by mode and type: record 0 always uses loadRecordList with type "1"; record 1 with
	 * transtype "3" goes to loadTransitRecord, while transtype "1" goes to loadRecordList with
	 * that type.
	 */
	final void loadData(int record) {
		if (record == 0) {
			loadRecordList();
		} else if (1 == record) {
			if ((transtype.equals("2") || transtype.equals("3"))) {
				loadTransitRecord();
			} else {
				loadRecordList();
			}
		}
	}

	// 获取时间的回调方法
	@Override
	public void dialogDate(String date) {
		// A label in the form "YYYY年MM月" becomes "YYYYMM", the same form setUpDatas stores. The
		// lists are cleared by the onRefresh that autoRefresh leads to.
		currDate = date.replace("年", "").replace("月", "");
		yt_tv_record_query_date.setText(date);
		pageindex = 1;
		yt_refresh_view.autoRefresh();
	}

	@Override
	public void onChooseType(String type, String typeText) {
		yt_tv_record_query_type.setText(typeText);
		this.transtype = type;
		// Only the adapter that will show this type is given the code.
		if (this.transtype.equals("2") || this.transtype.equals("3")) {
			transitAdapter.setTypeCode(this.transtype);
		} else {
			chargeAdapter.setRechargeLabel(this.transtype);
		}
		// The new type's rows replace the old ones from page 1, as a new month's do.
		pageindex = 1;
		yt_refresh_view.autoRefresh();
	}

	private void initDateList() {
		DateTime.now();
		// i runs from -5 to 0, giving six labels that end with the current month, in the "年"/"月"
		// form dialogDate strips.
		for (int i = -5; i <= 0; i++) {
			String date = DateTime.now().plusMonths(i).toString("yyyy年MM月");
			timeList.add(date.trim());
		}
	}

	private void loadRecordList() {
		// Stays empty only for a record value other than 0 or 1, which loadData never passes here.
		String type = "";
		if (record == 0) {
			type = "1";
		} else if (record == 1) {
			type = transtype;
		}

		// Arguments are a flag "1" (loadTransitRecord passes "0"), the card's alias code, the
		// month, then page and size as strings, and the type.
		String bizRequest = ApiRequests.buildTransactionHistoryRequest("1", cardInfo.getALIASCODE(), currDate, pageindex + "", pagesize + "",
				type);
		// Wraps the business request with the RechargeHistory action number and code into the body
		// that is posted.
		String channelRequest = ApiRequests.buildChannelRequest(ServiceAction.RechargeHistory.getNo(), bizRequest, ServiceAction.RechargeHistory.getCode());

		HttpRequest requestRechargeHistory = new HttpRequest(this, new RechargeHistoryRequest());
		// Tagging with TAG lets onStop cancel this request.
		requestRechargeHistory.execute(Method.POST, ApiConstants.serviceUrl, channelRequest, TAG);
	}

	private void loadTransitRecord() {
		String bizRequest = ApiRequests.buildTransactionHistoryRequest("0", cardInfo.getALIASCODE(), currDate, pageindex + "", pagesize + "",
				transtype);
		// The same request shape as loadRecordList, sent under the RechargeHistory2 action.
		String channelRequest = ApiRequests.buildChannelRequest(ServiceAction.RechargeHistory2.getNo(), bizRequest, ServiceAction.RechargeHistory2.getCode());

		HttpRequest requestTransitHistory = new HttpRequest(this, new TransitHistoryRequest());
		requestTransitHistory.execute(Method.POST, ApiConstants.serviceUrl, channelRequest, TAG);
	}

	/***************************************************************************************************
	 * 充值记录请求
	 */
	class RechargeHistoryRequest implements ResponseCallback<BaseData> {

		@Override
		public void success(BaseData result) {
			// Both finish calls run whether the trigger was a refresh or a load-more, and before
			// parsing, so the indicator stops even if parsing throws.
			yt_refresh_view.refreshFinished(PullToRefreshLayout.SUCCEED);
			yt_refresh_view.loadFinished(PullToRefreshLayout.SUCCEED);
			try {
				if ("0000".equals(result.getResultCode())) {
					// The payload is Base64 text that decodes to UTF-8 JSON, whose "value" array
					// holds the rows.
					byte[] plainArr = new Base64().decode(result.getCode());
					String plainStr = new String(plainArr, "utf-8");

					LogUtil.AppLogger.log(TAG, plainStr);
					JSONObject jsonObj = new JSONObject(plainStr);
					JSONArray valueJson = jsonObj.optJSONArray("value");
					Type listType = new TypeToken<List<Record>>() {
					}.getType();
					// An empty array on page 1 clears the list and reattaches the adapter so the
					// month shows no rows; on later pages the rows already loaded stay. Returning
					// here skips the resultDesc toast.
					if (valueJson != null && valueJson.length() == 0) {
						showToastLong("没有更多数据");
						if (pageindex == 1) {
							list.clear();
							yt_lv_record.setAdapter(chargeAdapter);
						}
						return;
					}
					// With no "value" key, valueJson is null, so toString throws, the catch below
					// takes it and no rows are added.
					List<Record> listData = new Gson().fromJson(valueJson.toString(), listType);
					list.addAll(listData);
					// Reattaching makes the list redraw with the appended rows.
					yt_lv_record.setAdapter(chargeAdapter);
					LogUtil.AppLogger.log(TAG + "list.size() = ", listData.size() + "");
				} else if (!"1111".equals(result.getResultCode())) {
					byte[] plainArr = new Base64().decode(result.getCode());
					String plainStr = new String(plainArr, "utf-8");
					LogUtil.AppLogger.log(TAG, plainStr);
				}
				// Shown after every path that gets this far, including a page that added rows.
				showToastLong(result.getResultDesc());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void error(String errorMessage) {
			// FAIL marks the refresh or load as failed; the list keeps whatever it already
			// held.
			yt_refresh_view.refreshFinished(PullToRefreshLayout.FAIL);
			yt_refresh_view.loadFinished(PullToRefreshLayout.FAIL);
		}

		@Override
		public void exception(String exception) {
			// Handled the same as error.
			yt_refresh_view.refreshFinished(PullToRefreshLayout.FAIL);
			yt_refresh_view.loadFinished(PullToRefreshLayout.FAIL);
		}

	}

	/***************************************************************************************************
	 * 一卡通消费记录请求
	 */
	class TransitHistoryRequest implements ResponseCallback<BaseData> {

		@Override
		public void success(BaseData result) {

			yt_refresh_view.refreshFinished(PullToRefreshLayout.SUCCEED);
			yt_refresh_view.loadFinished(PullToRefreshLayout.SUCCEED);
			try {
				if ("0000".equals(result.getResultCode())) {
					byte[] plainArr = new Base64().decode(result.getCode());
					String plainStr = new String(plainArr, "utf-8");

					LogUtil.AppLogger.log(TAG, plainStr);
					JSONObject jsonObj = new JSONObject(plainStr);
					JSONArray valueJson = jsonObj.optJSONArray("value");
					Type listType = new TypeToken<List<RecordTransit>>() {
					}.getType();
					// As in RechargeHistoryRequest, an empty first page clears listTransit, and
					// the early return skips the resultDesc toast.
					if (valueJson != null && valueJson.length() == 0) {
						showToastLong("没有更多数据");
						if (pageindex == 1) {
							listTransit.clear();
							yt_lv_record.setAdapter(transitAdapter);
						}
						return;
					}
					List<RecordTransit> listData = new Gson().fromJson(valueJson.toString(), listType);
					listTransit.addAll(listData);
					yt_lv_record.setAdapter(transitAdapter);
					LogUtil.AppLogger.log(TAG + "list.size() = ", listData.size() + "");
				} else if ("1111".equals(result.getResultCode())) {
					byte[] plainArr = new Base64().decode(result.getCode());
					String plainStr = new String(plainArr, "utf-8");
					LogUtil.AppLogger.log(TAG, plainStr);
				}
				showToastLong(result.getResultDesc());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void error(String errorMessage) {
			yt_refresh_view.refreshFinished(PullToRefreshLayout.FAIL);
			yt_refresh_view.loadFinished(PullToRefreshLayout.FAIL);
		}

		@Override
		public void exception(String exception) {
			yt_refresh_view.refreshFinished(PullToRefreshLayout.FAIL);
			yt_refresh_view.loadFinished(PullToRefreshLayout.FAIL);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling by TAG stops Volley from delivering responses to these callbacks once the
		// activity is stopped.
		RequestManager.getInstance().cancelAll(TAG);
	}
}
