/*
 * Shows medical-insurance recharge records, expense records or the account balance for one month,
 * using the account code, password, month and starting tab passed in the launching Intent.
 * initViews reads those extras and sends the first query. Tab clicks, pull-to-refresh and
 * load-more all go through loadData, which tags each request with the current type constant.
 * onResponse routes each reply by that tag: list replies are parsed into medicalList and paged
 * with pageNum, while balance replies fill balanceText. The fields type and pageNum and the two
 * gesture flags carry state from a request to its reply.
 */
package com.weltemex.citizencard.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.DateUtil;
import com.weltemex.citizencard.util.JsonUtils;
import com.weltemex.citizencard.util.StringUtils2;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.MedicalInfo;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.ResponseListener2;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.ui.adapter.MedicalAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.weltemex.citizencard.ui.myview.datepicker.DatePickerDialog;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医保查询界面
 */
public class MedicalActivity extends BaseActivity implements ResponseListener2,
		PullToRefreshLayout.OnRefreshListener {
	private PullableListView listView;
	private MedicalAdapter adapter;
	/**
	 * Backing list shared with the adapter. onResponse changes it in place and then calls
	 * notifyDataSetChanged, so the adapter only sees updates while this same instance is kept.
	 */
	private ArrayList<MedicalInfo> medicalList;

	private PullToRefreshLayout refreshLayout;

	WaittingProgress progress;

	private TextView selectText;
	TextView calendarText;
	private TextView rechargeTab, expenseTab, balanceTab;
	private View rechargeView, expenseView, balanceView;
	DatePickerDialog datePicker;

	// 余额
	private LinearLayout balanceLayout;
	private TextView balanceText;

	// 1 充值，2 消费，3 余额
	private final int TYPE_RECHARGE = 1;
	private final int TYPE_EXPENSE = 2;
	private final int TYPE_BALANCE = 3;

	private String aliasCode, password;
	/**
	 * Records requested per page. A reply with fewer items than this is taken as the last page,
	 * and load-more is turned off.
	 */
	private int pageSize = 6;
	/**
	 * Next page to request for list queries. It is reset to 1 on tab changes and refresh, and it
	 * only goes up after a full page arrives.
	 */
	int pageNum = 1;

	/**
	 * Month in yyyyMM form. It is sent as the date parameter and parsed for calendarText.
	 */
	String date;
	/**
	 * Currently selected query type, one of the TYPE_ constants. selectTab writes it; loadData,
	 * refresh and load-more read it.
	 */
	int type;
	/**
	 * These record which pull gesture started the request, so onResponse finishes the matching
	 * refreshLayout animation. They are cleared for recharge and expense replies and for failed
	 * requests.
	 */
	private boolean refreshing = false;
	private boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_activity_layout);

		//设置标题
		setTitleBar(R.string.medical_title, false);
		initViews();
	}

	private void initViews() {
		calendarText = (TextView) findViewById(R.id.medical_calendar_text);
		rechargeTab = (TextView) findViewById(R.id.medical_type_recharge);
		expenseTab = (TextView) findViewById(R.id.medical_type_expense);
		balanceTab = (TextView) findViewById(R.id.medical_calendar_balance);
		rechargeView = findViewById(R.id.medical_type_recharge_view);
		expenseView = findViewById(R.id.medical_type_expense_view);
		balanceView = findViewById(R.id.medical_calendar_balance_view);

		progress = (WaittingProgress) findViewById(R.id.waitting_progress);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (PullableListView) findViewById(R.id.medical_list);

		calendarText = (TextView) findViewById(R.id.medical_calendar_text);
		balanceLayout = (LinearLayout) findViewById(R.id.medical_type_balance_layout);
		balanceText = (TextView) findViewById(R.id.medical_type_balance_text);
		selectText = (TextView) findViewById(R.id.medical_select_text);

		calendarText.setOnClickListener(this);
		rechargeTab.setOnClickListener(this);
		expenseTab.setOnClickListener(this);
		balanceTab.setOnClickListener(this);

		refreshLayout.setOnRefreshListener(this);

		progress.setTransparentBackground();

		medicalList = new ArrayList<MedicalInfo>();
		adapter = new MedicalAdapter(getBaseContext(), medicalList);
		listView.setAdapter(adapter);

		aliasCode = getIntent().getStringExtra("aliascode");
		password = getIntent().getStringExtra("password");
		date = getIntent().getStringExtra("date");
		// Falls back to recharge when the Intent carries no type.
		type = getIntent().getIntExtra("type", TYPE_RECHARGE);

		pageNum = 1;
		// Reformats the yyyyMM extra into the yyyy年 MM月 display pattern.
		calendarText.setText(DateUtil.format(DateUtil.parse(date, "yyyyMM"), "yyyy年 MM月"));
		// selectTab must run before loadData because it stores the type and sets up the tab
		// visuals for the first request.
		selectTab(type);
		loadData(type);
	}

	/**
	 * Sends the query that matches type, using the type constant as the request tag that
	 * onResponse routes on. Recharge and expense send the same paging parameters to different
	 * service names. The balance query sends only the account code and an empty psgncode. A value
	 * outside the three constants sends nothing.
	 */
	void loadData(int type) {
		JsonObject jsonParams = new JsonObject();
		switch (type) {
		case TYPE_RECHARGE:
			jsonParams.addProperty("aliascode", aliasCode);
			jsonParams.addProperty("password", password);
			jsonParams.addProperty("pwdflag", "1");
			jsonParams.addProperty("date", date);
			jsonParams.addProperty("pageNum", pageNum);
			jsonParams.addProperty("pageSize", pageSize);
			RequestSender.send(TYPE_RECHARGE, UrlBuilder.build("queryMedicalRechargeForApp"),
					RequestParams.build("queryMedicalRechargeForApp", jsonParams), MedicalActivity.this);
			break;
		case TYPE_EXPENSE:
			jsonParams.addProperty("aliascode", aliasCode);
			jsonParams.addProperty("password", password);
			jsonParams.addProperty("pwdflag", "1");
			jsonParams.addProperty("date", date);
			jsonParams.addProperty("pageNum", pageNum);
			jsonParams.addProperty("pageSize", pageSize);
			RequestSender.send(TYPE_EXPENSE, UrlBuilder.build("queryMedicalConsumeForApp"),
					RequestParams.build("queryMedicalConsumeForApp", jsonParams), MedicalActivity.this);
			break;
		case TYPE_BALANCE:
			jsonParams.addProperty("aliascode", aliasCode);
			jsonParams.addProperty("psgncode", "");
			RequestSender.send(TYPE_BALANCE, UrlBuilder.build("medicalVerifyForApp"),
					RequestParams.build("medicalVerifyForApp", jsonParams),
					MedicalActivity.this);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.medical_calendar_text:
			showDatePicker();
			break;
		case R.id.medical_type_recharge:
			// selectTab runs first because it updates the type field that loadData(type) then
			// reads. pageNum goes back to 1 so the reply replaces the list instead of appending to
			// it.
			selectTab(TYPE_RECHARGE);
			pageNum = 1;
			progress.showLoading();
			loadData(type);
			break;
		case R.id.medical_type_expense:
			selectTab(TYPE_EXPENSE);
			pageNum = 1;
			progress.showLoading();
			loadData(type);
			break;
		case R.id.medical_calendar_balance:
			selectTab(TYPE_BALANCE);
			pageNum = 1;
			progress.showLoading();
			loadData(type);
			break;
		}
	}

	/**
	 * 日历选择对话框
	 */
	public void showDatePicker() {
		// The dialog is created once and then reused. Each opening resets it to today's date and
		// attaches a new MedicalDatePickerListener bound to this activity.
		if (datePicker == null) {
			datePicker = new DatePickerDialog(this);
		}
		datePicker.setDate(new Date());
		datePicker.show();

		datePicker.setOnDateSelectedListener(new MedicalDatePickerListener(this));
	}

	/**
	 * Resets all three tabs to the unselected colour and hides their indicators, then highlights
	 * the chosen tab and stores it in the type field. The list area is hidden for balance, and the
	 * balance panel is shown only for balance, with its text reset to 0.00 until the reply
	 * arrives. An unknown value leaves every tab unhighlighted and the type field unchanged.
	 */
	private void selectTab(int type) {
		rechargeTab.setTextColor(getResources().getColor(R.color.title_bg));
		expenseTab.setTextColor(getResources().getColor(R.color.title_bg));
		balanceTab.setTextColor(getResources().getColor(R.color.title_bg));
		rechargeView.setVisibility(View.GONE);
		expenseView.setVisibility(View.GONE);
		balanceView.setVisibility(View.GONE);
		refreshLayout.setVisibility(type == TYPE_BALANCE ? View.GONE : View.VISIBLE);
		switch (type) {
		case TYPE_RECHARGE:
			rechargeTab.setTextColor(getResources().getColor(R.color.white));
			rechargeView.setVisibility(View.VISIBLE);
			balanceLayout.setVisibility(View.GONE);
			this.type = TYPE_RECHARGE;
			selectText.setText("充值查询结果");
			break;
		case TYPE_EXPENSE:
			expenseTab.setTextColor(getResources().getColor(R.color.white));
			expenseView.setVisibility(View.VISIBLE);
			balanceLayout.setVisibility(View.GONE);
			this.type = TYPE_EXPENSE;
			selectText.setText("消费查询结果");
			break;
		case TYPE_BALANCE:
			balanceTab.setTextColor(getResources().getColor(R.color.white));
			balanceView.setVisibility(View.VISIBLE);
			balanceLayout.setVisibility(View.VISIBLE);
			balanceText.setText("0.00");
			this.type = TYPE_BALANCE;
			selectText.setText("余额查询结果");
			break;
		}

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A pull-down restarts from page 1, so the reply clears medicalList before adding to it.
		refreshing = true;
		pageNum = 1;
		loadData(type);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Keeps the current pageNum, which was already moved past the last full page, so this
		// request fetches the next page.
		loadingMore = true;
		loadData(type);
	}

	@Override
	public void onResponse(Object tag, String response) {
		// Recharge and expense replies share one handler because both carry a paged
		// RESCONTENTLIST.
		if (tag.equals(TYPE_RECHARGE) || tag.equals(TYPE_EXPENSE)) {
			if (JsonUtils.getValue(response, "code") != null
					&& JsonUtils.getValue(response, "code").equals("0000")) {

				// Finishes whichever pull animation started this request before the list is
				// updated.
				if (loadingMore) {
					refreshLayout.loadFinished(PullToRefreshLayout.SUCCEED);
				}
				if (refreshing) {
					refreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
				}

				// Page 1 replaces the list; later pages append to it.
				if (pageNum == 1) {
					medicalList.clear();
				}

				JSONArray array = null;
				try {
					// A reply without RESCONTENTLIST throws JSONException, which leaves array null
					// and takes the empty branch below.
					array = new JSONObject(response).getJSONArray("RESCONTENTLIST");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (array == null) {
					// The adapter is still notified here because page 1 may have just cleared the
					// list.
					adapter.notifyDataSetChanged();
					listView.setPullLoadEnable(false);
					progress.setLoadEmptyInfoToast(true);
				} else {
					progress.dismiss();
					ArrayList<MedicalInfo> list = JsonUtils.fromJsonList(array.toString(), MedicalInfo.class);

					medicalList.addAll(list);
					adapter.notifyDataSetChanged();

					// With pageSize 6, a full page of 6 moves pageNum from 1 to 2 and keeps
					// load-more on. A page of 4 leaves pageNum as it is and turns load-more off.
					if (list.size() < pageSize) {
						listView.setPullLoadEnable(false);
					} else {
						pageNum++;
						listView.setPullLoadEnable(true);
					}
				}
			} else {
				// A failure reply that has a respInfo result code shows the server's result_desc.
				// Any other failure shows a generic toast.
				InfoAllType infoAllType = JsonUtils.fromJson(response, InfoAllType.class);
				if (infoAllType != null && infoAllType.getRespInfo() != null
						&& infoAllType.getRespInfo().getResult_code() != null) {
					progress.hideWithToast(true, infoAllType.getRespInfo().getResult_desc());
				} else {
					progress.hideWithToast(true, "查询失败");
				}

				if (loadingMore) {
					refreshLayout.loadFinished(PullToRefreshLayout.FAIL);
				}
				if (refreshing) {
					refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
				}
			}

			loadingMore = false;
			refreshing = false;
		} else if (tag.equals(TYPE_BALANCE)) {
			// Balance replies only update balanceText and the progress. The list and the gesture
			// flags are left alone.
			if (JsonUtils.getValue(response, "code") != null
					&& JsonUtils.getValue(response, "code").equals("0000")) {
				// A missing or empty ACCBALANCE is treated as a failed query and shows 0.00.
				if (JsonUtils.getValue(response, "ACCBALANCE") == null
						|| StringUtils2.isEmpty(JsonUtils.getValue(response, "ACCBALANCE").toString())) {
					balanceText.setText("0.00");
					progress.hideWithToast(true, "查询失败");
				} else {
					progress.dismiss();
					balanceText.setText(JsonUtils.getValue(response, "ACCBALANCE").toString());
				}
			} else {
				progress.hideWithToast(true, "查询失败");
			}
		}
	}

	@Override
	public void onErrorResponse(Object tag, VolleyError error) {
		// Runs for network failures of every tag, so both flags are cleared here whatever query
		// was pending.
		progress.setLoadFailedToast(true);
		if (loadingMore) {
			refreshLayout.loadFinished(PullToRefreshLayout.FAIL);
		}
		if (refreshing) {
			refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
		}
		loadingMore = false;
		refreshing = false;
	}

	private String toJsonFormat(String data) {
		String str = data.replaceAll("  ", "").replaceAll(" ", "");
		str = str.replaceAll(",", "\",\"");
		str = str.replaceAll("=", "\":\"");
		str = str.replaceAll("\\}\",\"", "\\},");
		str = str.replaceAll("\\}", "\"\\}");
		str = str.replaceAll("\\{", "\\{\"");
		return str;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the page start and the activity resume to Umeng analytics; onPause sends the
		// matching end and pause.
		MobclickAgent.onPageStart("MedicalActivity");
		MobclickAgent.onResume(MedicalActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MedicalActivity");
		MobclickAgent.onPause(MedicalActivity.this);
	}
}
