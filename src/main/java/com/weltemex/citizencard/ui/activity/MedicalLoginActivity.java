/*
 * Collects the medical-insurance account, password, month and query type, then checks them by
 * sending a one-record expense query for that month. A successful reply (code "0000") saves the
 * account code for the next visit. It then opens MedicalActivity with the same account, password,
 * month and type, so the results screen starts on the chosen tab. Failures are shown as toasts,
 * with the server's description when the reply carries one and a generic message otherwise.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.DateUtil;
import com.weltemex.citizencard.util.JsonUtils;
import com.weltemex.citizencard.util.PrefUtils;
import com.weltemex.citizencard.util.StringUtils2;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.ResponseListener2;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.weltemex.citizencard.ui.myview.datepicker.DatePickerDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * 市民卡--------医保查询登陆界面
 *
 */
public class MedicalLoginActivity extends BaseActivity implements ResponseListener2 {
	// 账号
	private EditText accountInput, passwordInput;
	// 登陆
	private Button confirmButton;

	private WaittingProgress progress;

	DatePickerDialog datePicker;
	TextView calendarText;
	private TextView rechargeTab, expenseTab, balanceTab;
	private View rechargeView, expenseView, balanceView;

	/**
	 * Read from the inputs in queryData and passed on to MedicalActivity when the reply succeeds.
	 */
	private String aliasCode = "", password = "";
	/**
	 * Selected month in yyyyMM form. It is sent as the query date and passed on as the date extra.
	 */
	String dateParam;
	/**
	 * Type handed to MedicalActivity: 1 recharge, 2 expense, 3 balance, matching that activity's
	 * TYPE_ constants. It stays recharge until a tab is chosen.
	 */
	private int type = 1;
	private final int PAGE_SIZE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_login_activity_layout);

		//设置标题
		setTitleBar(R.string.medical_title, false);
		initViews();
	}

	private void initViews() {
		accountInput = (EditText) findViewById(R.id.medical_type_account);
		passwordInput = (EditText) findViewById(R.id.medical_type_pwd);
		rechargeTab = (TextView) findViewById(R.id.medical_type_recharge);
		expenseTab = (TextView) findViewById(R.id.medical_type_expense);
		progress = (WaittingProgress) findViewById(R.id.waitting_progress);
		balanceTab = (TextView) findViewById(R.id.medical_calendar_balance);
		rechargeView = findViewById(R.id.medical_type_recharge_view);
		expenseView = findViewById(R.id.medical_type_expense_view);
		balanceView = findViewById(R.id.medical_calendar_balance_view);
		confirmButton = (Button) findViewById(R.id.medical_type_confirm);
		calendarText = (TextView) findViewById(R.id.medical_calendar_text);

		calendarText.setOnClickListener(this);
		rechargeTab.setOnClickListener(this);
		expenseTab.setOnClickListener(this);
		balanceTab.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		progress.setTransparentBackground();
		// The progress starts hidden because no request runs until confirm is pressed.
		progress.hideLoading();

		// Pre-fills the account saved under this same preference key by the last successful check.
		accountInput.setText(PrefUtils.getString(getBaseContext(), "medical_type_account"));
		// The initial month is the current one, shown as "yyyy年 MM月" and converted to the
		// "yyyyMM" form that the server and MedicalActivity expect.
		calendarText.setText(DateUtil.format(new Date(), "yyyy年 MM月"));
		dateParam = DateUtil.format(DateUtil.parse(calendarText.getText().toString(), "yyyy年 MM月"),
				"yyyyMM");

	}

	//点击监听
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.medical_calendar_text:
			showDatePicker();
			break;
		case R.id.medical_type_recharge:
			selectTab(view);
			break;
		case R.id.medical_type_expense:
			selectTab(view);
			break;
		case R.id.medical_calendar_balance:
			selectTab(view);
			break;
		case R.id.medical_type_confirm:
			// The account is checked before the password, so only one toast shows. A request is
			// sent only when both fields are non-empty.
			if (StringUtils2.isEmpty(accountInput.getText().toString())) {
				Toast.makeText(getBaseContext(), "账号不能为空", Toast.LENGTH_SHORT).show();
			}else if(StringUtils2.isEmpty(passwordInput.getText().toString())) {
				Toast.makeText(getBaseContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				progress.showLoading();
				queryData();
			}
			break;
		}
	}

	private void queryData() {
		// The inputs are read at send time, so the values passed on after success belong to the
		// latest attempt.
		aliasCode = accountInput.getText().toString();
		password = passwordInput.getText().toString();

		JsonObject jsonParams = new JsonObject();
		jsonParams.addProperty("aliascode", aliasCode);
		jsonParams.addProperty("password", password);
		jsonParams.addProperty("pwdflag", "1");
		jsonParams.addProperty("date", dateParam);
		// Asks for one record on page 1, because onResponse only reads the reply code and error
		// info, not the records.
		jsonParams.addProperty("pageNum", 1);
		jsonParams.addProperty("pageSize", 1);
		// onResponse does not read tag 10; it handles every reply the same way.
		RequestSender.send(10, UrlBuilder.build("queryMedicalConsumeForApp"),
				RequestParams.build("queryMedicalConsumeForApp", jsonParams), MedicalLoginActivity.this);
	}

	/**
	 * Reuses one dialog, reset to today on each opening, and attaches a
	 * MedicalLoginDatePickerListener after show.
	 */
	public void showDatePicker() {
		if (datePicker == null) {
			datePicker = new DatePickerDialog(this);
		}
		datePicker.setDate(new Date());
		datePicker.show();
		datePicker.setOnDateSelectedListener(new MedicalLoginDatePickerListener(this));
	}

	/**
	 * Clears every tab highlight and indicator, then highlights the clicked tab and records its
	 * type number.
	 */
	private void selectTab(View view) {
		rechargeTab.setTextColor(getResources().getColor(R.color.title_bg));
		expenseTab.setTextColor(getResources().getColor(R.color.title_bg));
		balanceTab.setTextColor(getResources().getColor(R.color.title_bg));
		rechargeView.setVisibility(View.GONE);
		expenseView.setVisibility(View.GONE);
		balanceView.setVisibility(View.GONE);
		switch (view.getId()) {
		case R.id.medical_type_recharge:
			rechargeTab.setTextColor(getResources().getColor(R.color.white));
			rechargeView.setVisibility(View.VISIBLE);
			type = 1;
			break;
		case R.id.medical_type_expense:
			expenseTab.setTextColor(getResources().getColor(R.color.white));
			expenseView.setVisibility(View.VISIBLE);
			type = 2;
			break;
		case R.id.medical_calendar_balance:
			balanceTab.setTextColor(getResources().getColor(R.color.white));
			balanceView.setVisibility(View.VISIBLE);
			type = 3;
			break;
		}

	}

	@Override
	public void onErrorResponse(Object tag, VolleyError error) {
		// A network failure shows a generic toast and hides the progress.
		Toast.makeText(getBaseContext(), "查询失败", Toast.LENGTH_SHORT).show();
		progress.hideLoading();
	}

	@Override
	public void onResponse(Object tag, String response) {
		// The progress is hidden first, so every outcome below leaves it closed.
		progress.hideLoading();
		InfoAllType infoAllType = null;
		// A reply that Gson cannot parse as InfoAllType is ignored here and falls through to the
		// code checks.
		try {
			infoAllType = JsonUtils.fromJson(response, InfoAllType.class);
		} catch (JsonSyntaxException e) {
		}
		// An error reply with a respInfo result code shows the server's description, and nothing
		// else is done.
		if (infoAllType != null && infoAllType.getRespInfo() != null
				&& infoAllType.getRespInfo().getResult_code() != null) {
			Toast.makeText(getBaseContext(), infoAllType.getRespInfo().getResult_desc(),
					Toast.LENGTH_SHORT).show();
		} else {
			// Only code "0000" moves on. Any other non-null code just leaves the progress hidden,
			// with no toast.
			if (JsonUtils.getValue(response, "code") == null) {
				Toast.makeText(getBaseContext(), "查询失败", Toast.LENGTH_SHORT).show();
			} else if (JsonUtils.getValue(response, "code").equals("0000")) {
				// The account is saved only after success, so the value pre-filled in initViews is
				// one that passed this check most recently.
				PrefUtils.putString(getBaseContext(), "medical_type_account", aliasCode);
				Intent intent = new Intent(this, MedicalActivity.class);
				intent.putExtra("aliascode", aliasCode);
				intent.putExtra("password", password);
				intent.putExtra("date", dateParam);
				intent.putExtra("type", type);
				startActivity(intent);
				startEnterAnimation();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the page start and resume to Umeng analytics, paired with the end and pause
		// calls in onPause.
		MobclickAgent.onPageStart("MedicalLoginActivity");
		MobclickAgent.onResume(MedicalLoginActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MedicalLoginActivity");
		MobclickAgent.onPause(MedicalLoginActivity.this);
	}

}
