/*
 * Login screen: it checks that the username and password are filled in and sends an encrypted
 * login request. On result code "0000" it decodes the Base64 payload into a UserInfo, stores it in
 * YTUserInfoPref, notifies the static listener chosen by the LOGIN_FROM extra and finishes. The
 * caller must pass LOGIN_FROM, or setUpDatas throws. A "register" extra fills in the credentials
 * and clicks login at once, which is why onCreate runs setListenner before setUpDatas. The success
 * listeners are static and set through setLoginSccess and setMineLoginSccess, so they outlive any
 * single instance of this screen.
 */
package com.obrinor.sdk.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.google.gson.reflect.TypeToken;
import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.entity.UserInfo;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.Request;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.RequestManager;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.SystemUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import org.apache.commons.codec.binary.Base64;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 登录
 */
public class YTLoginActivity extends BaseActivity2 {

	/**
	 * These callbacks are shared by every instance. Either may be null, in which case notification
	 * is skipped.
	 */
	public static OnHomeLoginSuccessListenner loginSccess;
	public static OnmMineLoginSuccessListenner mineLoginSccess;
	private EditText yt_et_user_name;
	private EditText yt_et_user_pwd;
	private CheckBox yt_cb_remember_pwd;
	private TextView yt_tv_forget;
	private Button yt_btn_login;
	private Button yt_btn_register;
	/**
	 * This holds only the latest request, because each call to login() replaces it.
	 */
	private Request controller;
	String loginFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is resolved by name with getIdentifier against the app's package, not through
		// ResourceUtils.
		setContentView(getResources().getIdentifier("yingtong_activity_login", "layout",
				SystemUtils.getPackageName(this)));
		setUpViews();
		setListenner();
		setUpDatas();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		yt_et_user_name = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_et_user_name"));
		yt_et_user_pwd = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_et_user_pwd"));
		yt_cb_remember_pwd = (CheckBox) findViewById(ResourceUtils.getViewId(this, "yt_cb_remember_pwd"));
		yt_tv_forget = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_tv_forget"));
		yt_btn_login = (Button) findViewById(ResourceUtils.getViewId(this, "yt_btn_login"));
		yt_btn_register = (Button) findViewById(ResourceUtils.getViewId(context, "yt_btn_register"));

	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("登录");

		// 从哪个页面进入的登录界面 ,登录成功后回到哪个页面
		Bundle bundle = getIntent().getExtras();
		// "HOME" fires loginSccess and "MINE" fires mineLoginSccess after login. Any other value
		// notifies nobody, but the screen still finishes. The value is also passed on to
		// registration.
		loginFrom = bundle.getString("LOGIN_FROM");
		if (loginFrom == null)
			throw new IllegalArgumentException("loginFrom不能为空");

		YTUserInfoPref infoPref = YTUserInfoPref.getInstance(context);
		// This fills in the name that saveUserInfo stored when the remember box was checked.
		String name = infoPref.getUserName();
		if (!TextUtils.isEmpty(name)) {
			yt_et_user_name.setText(name);
		}

		// 注册自动登录
		Register register = (Register) bundle.getSerializable("register");
		if (register != null) {
			yt_et_user_name.setText(register.getLoginid());
			yt_et_user_pwd.setText(register.getPassword());
			yt_btn_login.performClick();
		}

	}

	@Override
	protected void setListenner() {
		yt_tv_forget.setOnClickListener(forgetListener);
		yt_btn_login.setOnClickListener(loginListener);
		yt_btn_register.setOnClickListener(registListener);
	}

	/**
	 * 忘记密码按钮
	 */
	private View.OnClickListener forgetListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(YTLoginActivity.this, YTFindPwdOneActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * 登陆按钮
	 */
	private View.OnClickListener loginListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			login();
		}

	};

	/**
	 * 注册按钮
	 */
	private View.OnClickListener registListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(YTLoginActivity.this, YTRegisterActivity.class);
			// LOGIN_FROM is passed on so the registration flow can hand the same value back to
			// this screen.
			intent.putExtra("LOGIN_FROM", loginFrom);
			startActivity(intent);
		}
	};

	/**
	 * 登录
	 */
	final void login() {
		String name = yt_et_user_name.getText().toString();
		String pwd = yt_et_user_pwd.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showToastLong("用户名不能为空");
		} else if (TextUtils.isEmpty(pwd)) {
			showToastLong("密码不能为空");
		} else {
			showProgressDialog();
			// 在访问Request前根据约定组织请求
			String reqDetail = ApiRequests.encryptLoginRequest(name, pwd);
			String requestInfo = ApiRequests.buildChannelRequest(ServiceAction.Login.getNo(), reqDetail,
					ServiceAction.Login.getCode());

			// The progress dialog was shown just before this, and every LoginRequest callback
			// dismisses it first.
			controller = new HttpRequest(this, new LoginRequest());
			controller.execute(Method.POST, ApiConstants.serviceUrl, requestInfo, TAG);

		}
	}

	/**
	 * 登陆回调
	 */
	class LoginRequest implements ResponseCallback<BaseData> {
		@Override
		public void success(BaseData data) {
			dismissProgressDialog();
			LogUtil.AppLogger.debug(TAG, data.toString());
			try {
				if ("0000".equals(data.getResultCode())) {
					// The user data arrives as Base64 in getCode and is decoded to UTF-8 JSON. new
					// String with a charset name declares UnsupportedEncodingException, an
					// IOException, which the catch below handles.
					String json = new String(new Base64().decode(data.getCode()), "utf-8");
					LogUtil.AppLogger.debug(TAG, json);
					Type type = new TypeToken<UserInfo>() {
					}.getType();
					UserInfo info = YTGsonUtils.getInstance().getGson().fromJson(json, type);
					saveUserInfo(info);
					LogUtil.AppLogger.debug(TAG, info.getMobile());
					showToastLong("登录成功");

					// 回到登录调用页
					if (loginFrom.equals("HOME")) {
						if (loginSccess != null)
							loginSccess.onHomeLoginSuccess();
					}

					else if (loginFrom.equals("MINE")) {
						if (mineLoginSccess != null)
							mineLoginSccess.onMineLoginSuccess();
					}

					context.finish();

				} else {
					showToastLong(data.getResultDesc());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void exception(String message) {
			dismissProgressDialog();
			showToastLong(message);
		}

		@Override
		public void error(String message) {
			dismissProgressDialog();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		RequestManager.getInstance().cancelAll(TAG);
	}

	/**
	 * 保存用户信息
	 */
	private void saveUserInfo(UserInfo userInfo) {
		YTUserInfoPref infoPref = YTUserInfoPref.getInstance(this);
		// These profile fields are always stored on success, whatever the checkbox state.
		infoPref.setAliascode(userInfo.getAliascode());
		infoPref.setCustname(userInfo.getCustname());
		infoPref.setCustsex(userInfo.getCustsex());
		infoPref.setCustuuid(userInfo.getCustuuid());
		infoPref.setLoginid(userInfo.getLoginid());
		infoPref.setMobile(userInfo.getMobile());
		infoPref.setSocialcode(userInfo.getSocialcode());

		// Only the login id is remembered, and only when the box is checked. It is what setUpDatas
		// uses to prefill the name next time.
		if (yt_cb_remember_pwd.isChecked()) {
			infoPref.putUserName(userInfo.getLoginid());
			LogUtil.AppLogger.debug(TAG + "记住用户名:", infoPref.getUserName());
		}
	}

	/**
	 * 主页  登录成功监听
	 */
	public interface OnHomeLoginSuccessListenner {
		void onHomeLoginSuccess();
	}

	/**
	 * 个人中心  登录成功监听
	 */
	public interface OnmMineLoginSuccessListenner {
		void onMineLoginSuccess();
	}

	/**
	 * This replaces any earlier listener. Passing null turns the home notification off.
	 */
	public static void setLoginSccess(OnHomeLoginSuccessListenner loginSccess) {
		YTLoginActivity.loginSccess = loginSccess;
	}

	public static void setMineLoginSccess(OnmMineLoginSuccessListenner mineLoginSccess) {
		YTLoginActivity.mineLoginSccess = mineLoginSccess;
	}
}
