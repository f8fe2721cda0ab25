/*
 * Replaces the user's stored mobile number in three server steps. First an SMS code is sent to the
 * current number, then the typed code is checked against that number, and only when the check
 * returns result code "0" is the update sent with the new number. Every request goes through
 * RequestSender with this activity as listener, and onResponse and onError tell the steps apart by
 * request id. A Handler countdown, started on each accepted send click, turns away further send
 * clicks while countdownRemaining is above zero, and a failed send resets it.
 */
package com.weltemex.citizencard.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.ResponseListener;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.weltemex.citizencard.util.AppUtils;
import com.weltemex.citizencard.util.StringUtils2;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.obrinor.sdk.pref.YTUserInfoPref;

import java.util.Date;

/**
 * 修改手机号码
 * 
 */
public class Phone_change_Activity extends BaseActivity implements
		ResponseListener<InfoAllType> {
	private TextView phoneHintText;
	private EditText checkCodeInput;
	Button sendCodeButton;
	private EditText newPhoneInput;
	/**
	 * Request ids are boxed to Integer in the equals checks of onResponse and onError, so a branch
	 * matches only when the id handed back is an Integer of the same value.
	 */
	private static int SEND_CODE_REQUEST_ID = 100;
	private static int VALIDATE_CODE_REQUEST_ID = 200;
	private static int UPDATE_MOBILE_REQUEST_ID = 300;
	private WaittingProgress waitingProgress;
	long countdownTotal = 60;// 验证码倒计时
	/**
	 * Seconds left before another code may be requested; zero or less lets the send button fire,
	 * and startCountdown sets it to 60.
	 */
	long countdownRemaining = 0;
	/**
	 * 请求开始时间点
	 */
	Date lastSendTime;
	/**
	 * Created in initViews; the countdown task is posted on it, and onDestroy and the send-failure
	 * paths remove that task through it.
	 */
	Handler handler;
	private Runnable countdownTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonebind_change_activity);
		setTitleBar(R.string.phone_binding_replace, false);
		initViews();
	}

	private void initViews() {
		waitingProgress = (WaittingProgress) findViewById(R.id.waitting_progress11);
		waitingProgress.setTransparentBackground();
		waitingProgress.hideLoading();
		phoneHintText = (TextView) findViewById(R.id.phone_text);
		sendCodeButton = (Button) findViewById(R.id.send_check_Code);
		checkCodeInput = (EditText) findViewById(R.id.check_Code);
		newPhoneInput = (EditText) findViewById(R.id.new_phoneNum);
		Button newPhoneConfirm = (Button) findViewById(R.id.confirm_newPhoneNumBind);

		sendCodeButton.setOnClickListener(this);
		newPhoneConfirm.setOnClickListener(this);

		// Appending "" turns a null mobile into the text "null", which fails the length check, so
		// the hint keeps its layout text. For 13800001111 the hint shows 138****1111.
		String mobile = YTUserInfoPref.getInstance(getBaseContext())
				.getMobile() + "";
		if (!StringUtils2.isEmpty(mobile) && mobile.length() == 11) {
			phoneHintText.setText("请输入手机" + mobile.substring(0, 3) + "****"
					+ mobile.substring(7) + "收到的短信校验码");
		}

		handler = new Handler();

	}

	/**
	 * 请求短信验证码
	 */
	private void sendRequest(String actionName, String mobileNum,
			int requestId) {
		JsonObject params = new JsonObject();
		// An empty number leaves the mobile property out of the request body instead of sending an
		// empty value.
		if (!(mobileNum.equals(""))) {
			params.addProperty("mobile", mobileNum);
		}
		String actionUrl = UrlBuilder.build(actionName);// url
		RequestSender.send(requestId, actionUrl,
				InfoAllType.class,
				RequestParams.build(actionName, params), this);
	}

	/**
	 * 请求验证短信验证码
	 */
	private void requestValidateCode() {
		JsonObject params = new JsonObject();
		// The code is checked against the stored current number, the one the SMS went to, not the
		// new number typed in.
		params.addProperty("mobile", YTUserInfoPref.getInstance(getBaseContext())
				.getMobile());
		params.addProperty("code", checkCodeInput.getText().toString());
		String actionName = "validateMessage";
		String actionUrl = UrlBuilder.build(actionName);// url
		RequestSender.send(VALIDATE_CODE_REQUEST_ID, actionUrl,
				InfoAllType.class,
				RequestParams.build(actionName, params), this);

	}

	/**
	 * 请求修改手机号码
	 */

	private void requestUpdateMobile() {
		JsonObject params = new JsonObject();
		params.addProperty("custuuid", YTUserInfoPref.getInstance(getBaseContext())
				.getCustuuid());
		params.addProperty("aliascode", YTUserInfoPref.getInstance(getBaseContext())
				.getAliascode());
		params.addProperty("mobile", YTUserInfoPref.getInstance(getBaseContext())
				.getMobile());

		// The new number is read from the field when this runs, after the code check has replied,
		// so the text in the field at that moment is what gets sent.
		params.addProperty("newmobile", newPhoneInput.getText().toString());
		String actionName = "updateMobile";
		String actionUrl = UrlBuilder.build(actionName);// url
		RequestSender.send(UPDATE_MOBILE_REQUEST_ID, actionUrl,
				InfoAllType.class,
				RequestParams.build(actionName, params), this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.send_check_Code:
			// 验证码点击事件
			if (countdownRemaining <= 0) {
				sendRequest("sendMessage", YTUserInfoPref.getInstance(
						getBaseContext()).getMobile(), SEND_CODE_REQUEST_ID);
				startCountdown();
			}
			break;
		// 新手机号点击之后
		case R.id.confirm_newPhoneNumBind:
			// Checks run in order and stop at the first failure: code present, new number present,
			// then the StringUtils2 mobile format test.
			if (StringUtils2.isEmpty(checkCodeInput.getText().toString())) {
				Toast.makeText(getBaseContext(), "验证码不能为空!", Toast.LENGTH_SHORT).show();

			} else if (StringUtils2.isEmpty(newPhoneInput.getText().toString())) {
				Toast.makeText(getBaseContext(), " 新手机不能为空!", Toast.LENGTH_SHORT).show();
			} else if (!(StringUtils2.isMobileNumber(newPhoneInput.getText().toString()))) {
				Toast.makeText(getBaseContext(), "号码不是手机号!", Toast.LENGTH_SHORT).show();
			} else {
				// 请求校验验证码，成功后请求替换手机号
				AppUtils.hideKeyboard(newPhoneInput, getBaseContext());
				requestValidateCode();
				// The loading view stays up across both the check and the update request. Only a
				// rejected check hides it, and the other outcomes finish the activity.
				waitingProgress.showLoading();
			}
			break;

		}
	}

	/******************************************
	 * 网络请求方法
	 ******************************************/

	@Override
	public void onResponse(Object requestId, InfoAllType info) {
		if (requestId.equals(SEND_CODE_REQUEST_ID)) {
			if (info != null) {
				// Result code "0" means the SMS went out and the countdown keeps running. Any
				// other code, including null, cancels it and resets the button so a new code can
				// be asked for at once.
				if (info.getRespInfo().getResult_code() != null
						&& info.getRespInfo().getResult_code().equals("0")) {
					Toast.makeText(getBaseContext(),
							info.getRespInfo().getResult_desc(), Toast.LENGTH_SHORT).show();

				} else {
					if (handler != null && countdownTask != null) {
						handler.removeCallbacks(countdownTask);
						countdownRemaining = 0;
					}
					sendCodeButton.setText("重发验证码");
					sendCodeButton.setTextColor(getResources().getColor(
							R.color.white));
					String desc = info.getRespInfo().getResult_desc() == null ? "获取验证码失败!"
							: info.getRespInfo().getResult_desc();
					Toast.makeText(getBaseContext(), desc, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getBaseContext(), "获取验证码失败!", Toast.LENGTH_SHORT).show();
			}
		} else if (requestId.equals(VALIDATE_CODE_REQUEST_ID)) {
			// Only "0" moves on to the update request, which keeps the loading view showing.
			if (info.getRespInfo().getResult_code().equals("0")) {
				requestUpdateMobile();// 验证码校验通过，请求更换手机号
			} else {
				waitingProgress.hideLoading();
				Toast.makeText(getBaseContext(), info.getRespInfo().getResult_desc(), Toast.LENGTH_SHORT).show();
			}

		} else if (requestId.equals(UPDATE_MOBILE_REQUEST_ID)) {
			// Once the server took it, the stored mobile becomes the number typed in, so screens
			// that read it after this one see the new value.
			if ("0".equals(info.getRespInfo().getResult_code()))
			YTUserInfoPref.getInstance(getBaseContext()).setMobile(
					newPhoneInput.getText().toString());

			// The server's description is shown and the activity finishes whatever the result code
			// was.
			Toast.makeText(getBaseContext(), info.getRespInfo().getResult_desc(), Toast.LENGTH_SHORT)
					.show();
			Phone_change_Activity.this.finish();
			startBackAnimation();

		}

	}

	@Override
	public void onError(Object requestId, VolleyError error) {
		if (requestId.equals(SEND_CODE_REQUEST_ID)) {

			// Same reset as a non-zero send reply: stop the countdown, zero it so the next click
			// is accepted, and relabel the button.
			if (handler != null && countdownTask != null) {
				handler.removeCallbacks(countdownTask);
				countdownRemaining = 0;
			}
			sendCodeButton.setText("重发验证码");
			sendCodeButton.setTextColor(getResources().getColor(R.color.white));
			Toast.makeText(getBaseContext(), "获取验证码失败!", Toast.LENGTH_SHORT).show();

		} else if (requestId.equals(VALIDATE_CODE_REQUEST_ID)) {

			Toast.makeText(getBaseContext(), "短信验证失败!", Toast.LENGTH_SHORT).show();
			// A network failure on either later step closes the screen rather than leaving the
			// user to retry in place.
			Phone_change_Activity.this.finish();
			startBackAnimation();

		} else if (requestId.equals(UPDATE_MOBILE_REQUEST_ID)) {

			Toast.makeText(getBaseContext(), "修改手机号失败!", Toast.LENGTH_SHORT).show();
			Phone_change_Activity.this.finish();
			startBackAnimation();

		}

	}

	/**
	 * 短信验证码倒计时
	 */
	public void startCountdown() {
		// The first tick is posted one second later; countdownTask is kept so it can be removed
		// from the handler.
		lastSendTime = new Date(System.currentTimeMillis());
		countdownRemaining = 60;
		countdownTask = new PhoneChangeCountdownRunnable(this);
		handler.postDelayed(countdownTask, 1000);
	}

	@Override
	protected void onDestroy() {
		// Removing the queued task keeps it from running after the activity is destroyed.
		if (handler != null && countdownTask != null) {
			handler.removeCallbacks(countdownTask);
		}
		super.onDestroy();
	}
	
	/*********************************************
	 * umeng 统计相关
	 ****************************************/

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page and session tracking; onPageStart and onResume here pair with onPageEnd and
		// onPause below.
		MobclickAgent.onPageStart("Phone_change_Activity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Phone_change_Activity");
		MobclickAgent.onPause(this);
	}
}
