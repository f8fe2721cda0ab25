/*
 * Takes a payment password twice and turns it into an account-opening request for the user
 * described by the Register passed in the "register" extra. The click handler builds an
 * OpenAccount from the password, fixed values, today's date and the Register's identity fields,
 * and posts it as an OpenAccount channel request. OpenAccountRequest handles the reply: on "0000"
 * it opens YTAuthNameDoneActivity, forwarding the "flag" extra and the register, and it shows the
 * server's description on every success reply. Requests carry TAG, so onStop cancels pending ones.
 */
package com.obrinor.sdk.ui.account;

import com.android.volley.Request.Method;
import org.apache.commons.codec.binary.Base64;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.OpenAccount;
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.Request;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.RequestManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YTSetPayPwdActivity extends BaseActivity2 {
	EditText yt_pay_et_pwd,yt_pay_et_repeat_pwd;
	/** 支付 下一步 按钮  */
	private Button yt_btn_pay_next;
	/**
	 * Taken from the "register" extra; it must be present, because the next handler reads its
	 * alias code, name, ID number and mobile.
	 */
	Register mRegister ;
	/**
	 * Passed through unchanged to the next screen and not used otherwise here.
	 */
	private String flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.obrinor.sdk.utils.ResourceUtils.getLayoutId(this, "yingtong_activity_set_pay_pwd"));
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("设置支付密码");
		flag = getIntent().getStringExtra("flag");
		mRegister = (Register) getIntent().getSerializableExtra("register");
		yt_pay_et_pwd = (EditText) findViewById(com.obrinor.sdk.utils.ResourceUtils.getViewId(this, "yt_pay_et_pwd"));
		yt_pay_et_repeat_pwd = (EditText) findViewById(com.obrinor.sdk.utils.ResourceUtils.getViewId(this, "yt_pay_et_repeat_pwd"));
		yt_btn_pay_next = (Button) findViewById(com.obrinor.sdk.utils.ResourceUtils.getViewId(this, "yt_btn_pay_next"));
	}

	@Override
	protected void setUpDatas() {

	}

	@Override
	protected void setListenner() {
		yt_btn_pay_next.setOnClickListener(nextListener);
	}

	/**
	 * 下一步 点击事件
	 */
	private View.OnClickListener nextListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String pwd = yt_pay_et_pwd.getText().toString();
			String repeatPwd = yt_pay_et_repeat_pwd.getText().toString();
			// Only emptiness and a match are checked; no format rule is applied to the payment
			// password.
			if(TextUtils.isEmpty(pwd)){
				showToastLong("请填写支付密码");
				return;
			}
			if(!pwd.equals(repeatPwd)){
				showToastLong("支付密码不一致");
				return;
			}
			OpenAccount openAccount = new OpenAccount();
			openAccount.setPassword(pwd);//设置支付密码
			String acctype ="0006";
			openAccount.setAcctype(acctype);//设置账户类型0006
			String transtype = "23";//交易类型 23
			openAccount.setTranstype(transtype);
			String classify =  "01";//会员分类
					openAccount.setClassify(classify);
			String tmnlcode = "00000000";//终端号
					openAccount.setTmnlcode(tmnlcode);
			// Eight digits, year then month then day, from the device clock and default time zone,
			// with no time of day.
			String transtime	=new SimpleDateFormat("yyyyMMdd").format(new Date());//交易日期
			openAccount.setTranstime(transtime);
			String transseq = "00000000";
					openAccount.setTransseq(transseq);//交易流水
					// Identity fields come from the Register filled on earlier screens; sex, ID
					// type, birth date and address use fixed defaults.
					openAccount.setAliascode(mRegister.getAliascode());
					openAccount.setCustname(mRegister.getCustname());
					openAccount.setSextype("1");//性别 默认1
					openAccount.setBirthdate("");//出生日期 默认空
					openAccount.setSocialtype("1");//证件类型 默认1
					openAccount.setSocialcode(mRegister.getSocialcode());//证件号码
					openAccount.setMobile(mRegister.getMobile());
					openAccount.setAddress("");//居住地址  默认空
			// The account fields form the inner parameters, which are then wrapped in a channel
			// envelope with the OpenAccount number and code.
			String params =ApiRequests.buildOpenAccountRequest(openAccount);
			String mesage =ApiRequests.buildChannelRequest(ServiceAction.OpenAccount.getNo(), params, ServiceAction.OpenAccount.getCode());
			showProgressDialog();
			Request<BaseData> request = new HttpRequest(YTSetPayPwdActivity.this, new OpenAccountRequest());
			request.execute(Method.POST, ApiConstants.serviceUrl, mesage,
					TAG);
		}
	};

	class OpenAccountRequest implements ResponseCallback<BaseData> {

		@Override
		public void success(BaseData data) {
			dismissProgressDialog();
			String result ="";
			try {
				// Decodes the response code as Base64 text in UTF-8; if that fails the stack trace
				// is printed and result stays empty, and result is only logged.
				result = new String(new Base64().decode(data.getCode()), "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// On success the next screen opens without finishing this one; the toast below shows
			// for every result code.
			if("0000".equals(data.getResultCode())){
				Intent intent = new Intent(YTSetPayPwdActivity.this,YTAuthNameDoneActivity.class);
				intent.putExtra("flag",flag);
				intent.putExtra("register",mRegister);
				startActivity(intent);
			}
			showToastLong(data.getResultDesc());
			LogUtil.AppLogger.log(TAG, result);
		}

		@Override
		public void error(String msg) {
			// Errors and exceptions only close the progress dialog, so the user sees no message.
			dismissProgressDialog();
		}

		@Override
		public void exception(String msg) {
			dismissProgressDialog();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels requests tagged with TAG once the activity is no longer visible.
		RequestManager.getInstance().cancelAll(TAG);  //取消请求
	}
}
