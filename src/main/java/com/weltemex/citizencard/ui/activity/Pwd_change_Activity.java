/*
 * Changes the user's password. One click checks the three fields locally and, when they pass,
 * sends the stored customer id and alias code with the old and new password to the updatePassword
 * action. The single reply or error shows a toast and closes the screen, so the user does not
 * retry on this page.
 */
package com.weltemex.citizencard.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.ResponseListener;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.util.AppUtils;
import com.weltemex.citizencard.util.StringUtils2;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.obrinor.sdk.pref.YTUserInfoPref;

/**
 * 修改密码
 * 
 */
public class Pwd_change_Activity extends BaseActivity implements
		ResponseListener<InfoAllType> {
	private EditText oldPasswordInput;

	private EditText newPasswordInput;

	private EditText confirmPasswordInput;

	private Button confirmButton;
	/**
	 * Matched in onResponse and onError through Integer equals after boxing.
	 */
	private static int UPDATE_PASSWORD_REQUEST_ID = 600;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_change_activity);
		setTitleBar(R.string.password_change, false);
		bindViews();
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		oldPasswordInput = (EditText) findViewById(R.id.old_password);
		newPasswordInput = (EditText) findViewById(R.id.new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.confirm_new_password);
		confirmButton = (Button) findViewById(R.id.confirm_password_change);

		confirmButton.setOnClickListener(this);
	}

	/**
	 * 请求修改密码
	 */
	private void requestPasswordChange() {
		JsonObject params = new JsonObject();
		params.addProperty("custuuid", YTUserInfoPref.getInstance(getBaseContext())
				.getCustuuid());
		// Only the old password is trimmed. The new one is sent exactly as typed, spaces included,
		// which is also how it was compared with the confirmation.
		params.addProperty("oldpassword", oldPasswordInput.getText().toString().trim());
		params.addProperty("newpassword", newPasswordInput.getText().toString());
		params.addProperty("aliascode", YTUserInfoPref.getInstance(getBaseContext())
				.getAliascode());
		String actionName = "updatePassword";
		RequestSender.send(UPDATE_PASSWORD_REQUEST_ID,
				UrlBuilder.build(actionName), InfoAllType.class,
				RequestParams.build(actionName, params), this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.confirm_password_change:// 修改密码
			// Raw field texts are passed in, and validateAndSubmit decides whether a request goes
			// out.
			validateAndSubmit(oldPasswordInput.getText().toString(),
					newPasswordInput.getText().toString(),
					confirmPasswordInput.getText().toString());

			break;
		}
	}

	/**
	 * 修改密码验证
	 * 
	 * @param oldPassword
	 *            当前密码
	 * @param newPassword
	 *            新密码
	 * @param confirmPassword
	 *            确认新密码
	 */
	private void validateAndSubmit(String oldPassword, String newPassword,
			String confirmPassword) {
		// Checks stop at the first failure, in field order. The match test is String.equals, so
		// case and spaces count: "abc" and "abc " differ.
		if (StringUtils2.isEmpty(oldPassword)) {
			Toast.makeText(getBaseContext(), "旧密码不能为空!", Toast.LENGTH_SHORT).show();

		} else if (StringUtils2.isEmpty(newPassword)) {
			Toast.makeText(getBaseContext(), " 新密码不能为空!", Toast.LENGTH_SHORT).show();
		} else if (StringUtils2.isEmpty(confirmPassword)) {
			Toast.makeText(getBaseContext(), "新密码不能为空!", Toast.LENGTH_SHORT).show();

		} else if (!newPassword.equals(confirmPassword)) {
			Toast.makeText(getBaseContext(), "两次输入的新密码不一样!", Toast.LENGTH_SHORT).show();

		} else {
			// 两次密码输入相同,开始向服务器请求修改密码
			AppUtils.hideKeyboard(confirmPasswordInput, getBaseContext());
			requestPasswordChange();

		}

	}

	@Override
	public void onResponse(Object requestId, InfoAllType info) {
		if (requestId.equals(UPDATE_PASSWORD_REQUEST_ID)) {
			// The server's description is shown and the screen finishes regardless of the result
			// code, so a rejected old password also closes the page.
			Toast.makeText(getBaseContext(), info.getRespInfo().getResult_desc(), Toast.LENGTH_SHORT).show();
			Pwd_change_Activity.this.finish();
			startBackAnimation();

		}
	}

	@Override
	public void onError(Object requestId, VolleyError error) {
		if (requestId.equals(UPDATE_PASSWORD_REQUEST_ID)) {
			// Transport failures get a fixed message and also close the page.
			Toast.makeText(getBaseContext(), "修改密码失败!", Toast.LENGTH_SHORT).show();
			Pwd_change_Activity.this.finish();
			startBackAnimation();
		}
	}

	/*********************************************
	 * umeng 统计相关
	 ****************************************/

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page timing: onPageStart here pairs with onPageEnd in onPause.
		MobclickAgent.onPageStart("Pwd_change_Activity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Pwd_change_Activity");
		MobclickAgent.onPause(this);
	}
}
