/*
 * Changes the payment password. When confirm is pressed, the three fields are checked in order. If
 * all pass, one updateZFPassword request is sent with the old password, the new password and the
 * stored alias code. Success shows the server's result description, failure shows a fixed message,
 * and either way the screen closes with the back animation.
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
import com.weltemex.citizencard.util.AppUtils;
import com.weltemex.citizencard.util.StringUtils2;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.ResponseListener;
import com.weltemex.citizencard.network.UrlBuilder;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.obrinor.sdk.pref.YTUserInfoPref;

public class PayPwd_change_Activity extends BaseActivity implements ResponseListener<InfoAllType> {
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private Button confirmButton;
	/**
	 * Sent with the request and matched with equals in both callbacks.
	 */
	private static int payPwdRequestId = 100;
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.paypassword_change_activity);
		setTitleBar(R.string.pay_password_change, false);
		initViews();
	}
	
	private void initViews(){
		oldPwdEdit=(EditText) findViewById(R.id.old_pay_password);
		newPwdEdit=(EditText) findViewById(R.id.new_pay_password);
		confirmPwdEdit=(EditText) findViewById(R.id.confirm_new_paypassword);
		confirmButton=(Button) findViewById(R.id.confirm_paypassword_change);
		confirmButton.setOnClickListener(this);
	}
	
	private void updatePayPassword() {
		JsonObject jsonObject = new JsonObject();
		// Only the old password is trimmed; the new one is sent exactly as typed and as compared
		// with the confirmation.
		jsonObject.addProperty("oldpassword", oldPwdEdit.getText().toString().trim());
		jsonObject.addProperty("newpassword", newPwdEdit.getText().toString());  
		jsonObject.addProperty("aliascode", YTUserInfoPref.getInstance(getBaseContext()).getAliascode());  
		RequestSender.send(payPwdRequestId,
				UrlBuilder.build("updateZFPassword"), InfoAllType.class,
				RequestParams.build("updateZFPassword", jsonObject), this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.confirm_paypassword_change:
			// Only the first failing check shows its toast; the equality test is exact, so
			// differing whitespace makes the two entries unequal.
			if (StringUtils2.isEmpty(oldPwdEdit.getText().toString()))
				Toast.makeText(getBaseContext(), "旧密码不能为空!", Toast.LENGTH_SHORT)
						.show();
			else if (StringUtils2.isEmpty(newPwdEdit.getText().toString()))
				Toast.makeText(getBaseContext(), " 新密码不能为空!",
						Toast.LENGTH_SHORT).show();
			else if (StringUtils2.isEmpty(confirmPwdEdit.getText().toString()))
				Toast.makeText(getBaseContext(), "新密码不能为空!", Toast.LENGTH_SHORT)
						.show();
			else if (!newPwdEdit.getText().toString()
					.equals(confirmPwdEdit.getText().toString()))
				Toast.makeText(getBaseContext(), "两次输入的新密码不一样!",  
						Toast.LENGTH_SHORT).show();
			else {
				// The keyboard is hidden before the request goes out.
				AppUtils.hideKeyboard(confirmPwdEdit, getBaseContext());
				updatePayPassword();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(Object requestId, InfoAllType response) { 
		if(requestId.equals(payPwdRequestId)){
			// Any success callback closes the screen and shows whatever description the server
			// returned, without checking it.
			Toast.makeText(getBaseContext(), response.getRespInfo().getResult_desc(), Toast.LENGTH_SHORT).show();
			finish();
			startBackAnimation();
		}
	}


	@Override
	public void onError(Object requestId, VolleyError error) { 
		if(requestId.equals(payPwdRequestId)){
			// Failure also closes the screen, so the user has to reopen it to try again.
			Toast.makeText(getBaseContext(), "修改密码失败!", Toast.LENGTH_SHORT).show();
			finish();
			startBackAnimation();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause.
		MobclickAgent.onPageStart("PayPwd_change_Activity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PayPwd_change_Activity");
		MobclickAgent.onPause(this);
	}
}
