/*
 * Second step of password recovery: it shows the login id and mobile number from the launching
 * intent, lets the user ask for an SMS code and sends the number and code off for checking. Both
 * requests go through HttpRequest to ApiConstants.serviceUrl and carry TAG, so onStop can cancel
 * them through RequestManager. SendSmsRequest stops the GetMessageButton countdown on every
 * outcome except success, so the user can ask again. ValidateRequest opens YTFindPwdThreeActivity
 * with the mobile number only when the result code is "0000". setUpViews must run after
 * setContentView because it looks views up by resource name.
 */
package com.obrinor.sdk.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request.Method;
import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.Request;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.utils.RequestManager;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.widget.GetMessageButton;

public class YTFindPwdTwoActivity extends BaseActivity2 {

	EditText yt_et_two_user_name;
	EditText yt_et_two_user_num;
	EditText yt_et_two_validate_code;
	/**
	 * The countdown starts before the SMS request is sent, and SendSmsRequest stops it again on
	 * every failure path.
	 */
	GetMessageButton pass_find_message_get;

	private String loginId;
	private String mobile;
	private Button yt_btn_two_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "yingtong_activity_find_pwd_two"));
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("找回密码");
		// Both extras only prefill editable fields, and the user can change either one before
		// submitting.
		loginId = this.getIntent().getStringExtra("loginid");
		mobile = this.getIntent().getStringExtra("mobile");
		yt_et_two_user_name = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_et_two_user_name"));
		yt_et_two_user_num = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_et_two_user_num"));
		yt_et_two_validate_code = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_et_two_validate_code"));
		pass_find_message_get = (GetMessageButton) findViewById(ResourceUtils.getViewId(this, "pass_find_message_get"));
		yt_btn_two_next = (Button) findViewById(ResourceUtils.getViewId(this, "yt_btn_two_next"));

		yt_et_two_user_name.setText(loginId);
		yt_et_two_user_num.setText(mobile);
	}

	@Override
	protected void setUpDatas() {
	}

	@Override
	protected void setListenner() {
		yt_btn_two_next.setOnClickListener(nextListener);
		pass_find_message_get.setOnClickListener(sendSmsListener);
	}

	/**
	 * 按钮监听
	 */
	private View.OnClickListener nextListener = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			String name = yt_et_two_user_name.getText().toString();
			String code = yt_et_two_validate_code.getText().toString();
			String number = yt_et_two_user_num.getText().toString();

			// The fields are checked in the order name, number, code, so only the first empty one
			// is reported. The name is checked here but is not put into the request.
			if (TextUtils.isEmpty(name))
				showToastLong("请填写账号名");
			else if (TextUtils.isEmpty(number))
				showToastLong("请填写手机号码");
			else if (TextUtils.isEmpty(code))
				showToastLong("请填写验证码");
			else {

				// The number and code are built into a detail string, which is then wrapped with
				// ServiceAction.ValidateCode's number and code before it is posted.
				Request<BaseData> controller = new HttpRequest(context, new ValidateRequest());
				String reqDetail = ApiRequests.buildSmsCodeRequest(number, code);
				String requestInfo = ApiRequests.buildChannelRequest(ServiceAction.ValidateCode.getNo(), reqDetail,
						ServiceAction.ValidateCode.getCode());
				controller.execute(Method.POST, ApiConstants.serviceUrl,
						requestInfo, TAG);

			}
		}
	};

	private View.OnClickListener sendSmsListener = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			String number = yt_et_two_user_num.getText().toString();
			if (TextUtils.isEmpty(number))
				showToastLong("请填手机号码");
			else {
				pass_find_message_get.startCountdown();
				Request<BaseData> controller = new HttpRequest(context, new SendSmsRequest());

				// This uses the same builder as validation but with an empty code, because only
				// the number is needed to request the SMS.
				String reqDetail = ApiRequests.buildSmsCodeRequest(number, "");
				String requestInfo = ApiRequests.buildChannelRequest(ServiceAction.GetSmsInfo.getNo(), reqDetail,
						ServiceAction.GetSmsInfo.getCode());
				controller.execute(Method.POST, ApiConstants.serviceUrl,
						requestInfo, TAG);
			}
		}
	};

	class SendSmsRequest implements ResponseCallback<BaseData> {
		@Override
		public void success(BaseData data) {
			// Only "0000" counts as success. Any other code shows the server's description and
			// resets the countdown.
			if ("0000".equals(data.getResultCode())) {
				showToastLong("短信已发送");
			} else {
				showToastLong(data.getResultDesc());
				pass_find_message_get.stopCountdown();
			}
		}

		@Override
		public void exception(String message) {
			showToastLong(message);
			pass_find_message_get.stopCountdown();
		}

		@Override
		public void error(String message) {
			showToastLong(message);
			pass_find_message_get.stopCountdown();
		}
	}

	class ValidateRequest implements ResponseCallback<BaseData> {
		@Override
		public void success(BaseData data) {
			if ("0000".equals(data.getResultCode())) {
				// The number is read from the field again when the response arrives, so an edit
				// made after submitting is what gets passed on.
				Intent intent = new Intent(YTFindPwdTwoActivity.this, YTFindPwdThreeActivity.class);
				intent.putExtra("mobile", yt_et_two_user_num.getText().toString());
				YTFindPwdTwoActivity.this.startActivity(intent);
				showToastLong(data.getResultDesc());
			} else {
				showToastLong(data.getResultDesc());
			}
		}

		@Override
		public void exception(String message) {
			showToastLong(message);
		}

		@Override
		public void error(String message) {
			showToastLong(message);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// All requests tagged TAG are cancelled, so their callbacks do not run once the screen is
		// no longer visible.
		RequestManager.getInstance().cancelAll(TAG);
	}

}
