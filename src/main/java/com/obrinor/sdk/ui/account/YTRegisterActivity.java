/*
 * Collects an account name, password, phone number, SMS code and optional referrer, checks them
 * locally, and has the server confirm the SMS code before handing a filled Register to the
 * real-name step. The send-code button posts a GetSmsInfo request, and SendSmsRequest drives the
 * button's countdown from the reply. The next button fills the shared register field and posts a
 * ValidateCode request; ValidateRequest then opens YTAuthNameActivity with that register and the
 * LOGIN_FROM value. Both requests are tagged with TAG, so onStop cancels any that are still
 * pending.
 */
package com.obrinor.sdk.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.Request;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.utils.AgreementType;
import com.obrinor.sdk.utils.RequestManager;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.SystemUtils;
import com.obrinor.sdk.widget.GetMessageButton;

/**
 * 用户注册
 */
public class YTRegisterActivity extends BaseActivity2 {
	/**
	 * Read fresh on each tap of the next button; the recommend field is the only optional input.
	 */
	EditText yt_register_ed_name, yt_register_ed_pwd,yt_register_ed_repeat_pwd, yt_register_ed_phone, yt_register_ed_validate, yt_register_ed_recommend;
	CheckBox yt_cb_register_server;
	/**
	 * Copied from the LOGIN_FROM extra during setup and forwarded unchanged to the login and
	 * real-name screens; it is null when the extra is absent.
	 */
	String loginFrom;
	private GetMessageButton pass_register_message_get;
	/** 服务协议 */
	private TextView yt_server_agreement;
	/** 注册下一步 按钮 */
	private Button yt_btn_register_next;
	/** 登录文本操作 */
	private TextView yt_tv_register_login;
	/**
	 * One Register per activity, refilled on each next tap and sent as the "register" extra once
	 * the server accepts the SMS code.
	 */
	Register register = new Register();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.obrinor.sdk.utils.ResourceUtils.getLayoutId(this, "yingtong_activity_register"));
		// Views must be found before setListenner runs, because it attaches listeners to the
		// fields set here.
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("注册");
		loginFrom = getIntent().getStringExtra("LOGIN_FROM");
		yt_register_ed_name = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_register_ed_name"));
		yt_register_ed_pwd = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_register_ed_pwd"));
		yt_register_ed_repeat_pwd = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_register_ed_repeat_pwd"));
		yt_register_ed_phone = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_register_ed_phone"));
		yt_register_ed_validate = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_register_ed_validate"));
		yt_register_ed_recommend = (EditText) findViewById(ResourceUtils.getViewId(context, "yt_register_ed_recommend"));
		yt_server_agreement = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_server_agreement"));
		pass_register_message_get = (GetMessageButton) findViewById(ResourceUtils.getViewId(this, "pass_register_message_get"));
		yt_cb_register_server = (CheckBox) findViewById(ResourceUtils.getViewId(this, "yt_cb_register_server"));
		yt_btn_register_next = (Button) findViewById(ResourceUtils.getViewId(this, "yt_btn_register_next"));
		yt_tv_register_login = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_tv_register_login"));
	}

	@Override
	protected void setUpDatas() {
		//设置软键盘的模式：隐藏软键盘，SOFT_INPUT_ADJUST_RESIZE 表示Activity的主窗口总是会被调整大小
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	protected void setListenner() {
		yt_btn_register_next.setOnClickListener(nextListener);
		yt_tv_register_login.setOnClickListener(loginListener);
		yt_server_agreement.setOnClickListener(agreementListener);
		pass_register_message_get.setOnClickListener(sendSmsListener);
	}

	/**
	 * 下一步 点击事件
	 */
	private View.OnClickListener nextListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String name = yt_register_ed_name.getText().toString();
			String pwd = yt_register_ed_pwd.getText().toString();
			String repeatPwd = yt_register_ed_repeat_pwd.getText().toString();
			String phone = yt_register_ed_phone.getText().toString();
			String validateCode = yt_register_ed_validate.getText().toString();
			String recommend = yt_register_ed_recommend.getText().toString();
			// Checks run in this order and stop at the first failure, so only one toast shows; an
			// empty name with mismatched passwords reports only the name.
			if(TextUtils.isEmpty(name)){
				showToastLong("请填写账号名");
				return;
			}
			if(TextUtils.isEmpty(pwd)){
				showToastLong("请填写密码");
				return;
			}
			// The match check comes before the format check, so "aaaa1111" against "aaaa1112"
			// reports a mismatch rather than a format error.
			if(!pwd.equals(repeatPwd)){
				showToastLong("密码不一致");
				return;
			}
			if(!SystemUtils.isValidPassword(pwd)){
				showToastLong("密码必须是8位数字与字母组合，例如aaaa1111");
				return;
			}
			// The phone number is only checked for emptiness here; the server validates the code
			// against it.
			if(TextUtils.isEmpty(phone)){
				showToastLong("请填写手机号码");
				return;
			}
			if(TextUtils.isEmpty(validateCode)){
				showToastLong("请填写验证码");
				return;
			}
			if(!yt_cb_register_server.isChecked()){
				showToastLong("请先阅读并勾选协议");
				return;
			}
			// Fields are written only after every check passes, so a rejected tap leaves the
			// register as it was.
			register.setLoginid(name);
			register.setMobile(phone);
			register.setPassword(pwd);
			// The referrer is set only when non-empty, so a value from an earlier tap stays in the
			// register if the field is later cleared.
			if(!TextUtils.isEmpty(recommend)){
				register.setReferrer(recommend);
			}
			// Each ValidateRequest callback dismisses this dialog, whatever the outcome.
			showProgressDialog();
			Request<BaseData> request = new HttpRequest(context, new ValidateRequest());
			// Phone and code go into the inner parameters, which are then wrapped in a channel
			// envelope carrying the ValidateCode number and code.
			String params = ApiRequests.buildSmsCodeRequest(phone, validateCode);
			request.execute(Method.POST, ApiConstants.serviceUrl, ApiRequests
					.buildChannelRequest(ServiceAction.ValidateCode.getNo(), params, ServiceAction.ValidateCode.getCode()), TAG);
		}
	};

	/**
	 * 服务协议点击事件
	 */
	private View.OnClickListener agreementListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// finish() closes registration, so anything typed is lost when the user comes back
			// from the agreement.
			Intent intent = new Intent(YTRegisterActivity.this, YTAgreementActivity.class);
			intent.putExtra("TITLE",AgreementType.RgisterAgreements.getName());
			intent.putExtra("URL",AgreementType.RgisterAgreements.getUrl());
			startActivity(intent);
			finish();
		}
	};

	/**
	 * 登录文本点击事件
	 */
	private View.OnClickListener loginListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(YTRegisterActivity.this, YTLoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("LOGIN_FROM", loginFrom);
			intent.putExtras(bundle);
			// With CLEAR_TOP, a login screen already in the task is brought forward and the
			// activities above it are removed, instead of a second one being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	};

	/**
	 * 获取短信验证，发送验证码单击执行事件
	 */
	private View.OnClickListener sendSmsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only emptiness is checked, and no progress dialog is shown for this request.
			String phone = yt_register_ed_phone.getText().toString();
			if(TextUtils.isEmpty(phone)){
				showToastLong("请填手机号码");
				return;
			}
			Request<BaseData> request = new HttpRequest(context, new SendSmsRequest());
			// Uses the same builder as validation, with an empty code because no code exists yet.
			String params = ApiRequests.buildSmsCodeRequest(phone,"");
			request.execute(Method.POST, ApiConstants.serviceUrl, ApiRequests
					.buildChannelRequest(ServiceAction.GetSmsInfo.getNo(), params, ServiceAction.GetSmsInfo.getCode()), TAG);
		}
	};

	/**
	 * The countdown starts on any successful response and shows the server's description; a
	 * refused send stops the countdown, so the user can ask again at once.
	 */
	class SendSmsRequest implements ResponseCallback<BaseData> {

		@Override
		public void success(BaseData data) {
			// The countdown starts before the result code is read; any code other than "0000"
			// stops it again right after the toast.
			pass_register_message_get.startCountdown();
			if ("0000".equals(data.getResultCode())) {
				showToastLong(data.getResultDesc());
			} else {
				showToastLong(data.getResultDesc());
				pass_register_message_get.stopCountdown();
			}
		}

		@Override
		public void error(String msg) {
			// Network errors and exceptions stop the countdown, so the button can be pressed
			// again.
			pass_register_message_get.stopCountdown();
			showToastLong(msg);
			pass_register_message_get.stopCountdown();
		}

		@Override
		public void exception(String msg) {
			pass_register_message_get.stopCountdown();
			showToastLong(msg);
			pass_register_message_get.stopCountdown();
		}

	}


	@Override
	protected void onStop() {
		super.onStop();
		// Cancels every request tagged with TAG whenever the activity stops being visible,
		// including when a screen it launched covers it.
		RequestManager.getInstance().cancelAll(TAG);  //取消请求
	}


	/**
	 * 验证注册信息请求类
	 */
	class ValidateRequest implements ResponseCallback<BaseData> {

		@Override
		public void success(BaseData data) {
			// The dialog is dismissed first so it closes on every result code.
			dismissProgressDialog();
			if ("0000".equals(data.getResultCode())) {
				// The activity is not finished, so going back returns to the filled-in form.
				Intent intent = new Intent(YTRegisterActivity.this,YTAuthNameActivity.class);
				intent.putExtra("register",register);
				intent.putExtra("LOGIN_FROM",loginFrom);
				startActivity(intent);
				showToastLong(data.getResultDesc());
			} else if ("0403".equals(data.getResultCode())) {
				showToastLong("该手机号码已被注册！");
			} else {
				showToastLong(data.getResultDesc());
			}
		}

		@Override
		public void error(String msg) {
			dismissProgressDialog();
			showToastLong(msg);
		}

		@Override
		public void exception(String msg) {
			dismissProgressDialog();
			showToastLong(msg);
		}
	}


}
