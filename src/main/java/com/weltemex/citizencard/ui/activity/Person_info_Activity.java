/*
 * Shows the logged-in user's profile and lets the user edit it. At start it looks for a stored
 * customer id. Without one it opens the login screen once, and if there is still no id on return
 * the screen closes. With an id it requests getUserInfo, and showUserInfo fills the fields from
 * such a result. The fields stay disabled until the edit button is pressed; after that the save
 * button validates them and sends modifyUserInfo, and saveLocalPrefs writes the name and gender
 * code to local preferences.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.util.AppUtils;
import com.weltemex.citizencard.util.StringUtils2;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTLoginActivity;

public class Person_info_Activity extends BaseActivity {
	private TextView userNameView;
	private TextView phoneNumView;
	private EditText nameEdit;
	private EditText emailEdit;
	private EditText genderEdit;
	private EditText addressEdit;
	WaittingProgress progress;
	
	/**
	 * Set true only by the edit button and never cleared here; it decides whether save submits or
	 * just closes the screen.
	 */
	private boolean editing=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.personal_information_activity);
		setTitleBar(R.string.personal_information, false);
		initViews();
	}
	
	private void initViews() {
		// The indicator starts hidden, is labelled for uploading, and is shown only when a save is
		// sent.
		progress=(WaittingProgress) findViewById(R.id.waitting_progress);
		progress.setVisibility(View.GONE);
		progress.hideLoading();
		progress.setText("上传中...");
		progress.setTransparentBackground();
		userNameView = (TextView) findViewById(R.id.user_name);
		phoneNumView = (TextView) findViewById(R.id.personal_phoneNum);
		nameEdit = (EditText) findViewById(R.id.personal_name);
		emailEdit = (EditText) findViewById(R.id.personal_email);
		genderEdit = (EditText) findViewById(R.id.personal_gender);
		addressEdit = (EditText) findViewById(R.id.personal_address);
		Button personalEditor = (Button) findViewById(R.id.persinal_editor);
		Button personalSave = (Button) findViewById(R.id.persinal_save);
		ImageView back = (ImageView) findViewById(R.id.back_btn);
		back.setOnClickListener(this);
		personalEditor.setOnClickListener(this);
		personalSave.setOnClickListener(this);
		setEditable(false);
		checkLogin(true);
	}

	/**
	 * toLogin is true on the first check and false after returning from login, so login is offered
	 * once; a still-missing id then closes the screen instead of looping.
	 */
	private void checkLogin(boolean toLogin) {
		String custid=YTUserInfoPref.getInstance(getBaseContext()).getCustuuid();
		if (StringUtils2.isEmpty(custid)){
			if (toLogin){
				Toast.makeText(getBaseContext(), "账户未登录!", Toast.LENGTH_SHORT).show();
				Intent login = new Intent(this, YTLoginActivity.class);
				login.setAction(Intent.ACTION_VIEW);
				Bundle bundle = new Bundle();
				bundle.putString("LOGIN_FROM", "HOME");
				login.putExtras(bundle);
				// Request code 10 is matched in onActivityResult.
				startActivityForResultWithCheck(login, 10);
			} else {
				finish();
				startBackAnimation();
			}
		} else
			loadUserInfo();
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code under request 10, including backing out of login, leads to the second
		// check.
		if (requestCode == 10 ){
			checkLogin(false);
		}
	};
	
	/**
	 * Request id 1; the response goes to a separate callback object, not to this activity.
	 */
	private void loadUserInfo() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("custuuid", YTUserInfoPref.getInstance(getBaseContext()).getCustuuid());
		jsonObject.addProperty("aliascode", YTUserInfoPref.getInstance(getBaseContext()).getAliascode());  
		RequestSender.send(1, UrlBuilder.build("getUserInfo"), InfoAllType.class,
				RequestParams.build("getUserInfo", jsonObject), new PersonInfoRequestCallback(this));
	}
	
	void showUserInfo(InfoAllType result) {
		// The user name comes from the stored login id, not from the response; the returned mobile
		// number is also saved to preferences.
		userNameView.setText(YTUserInfoPref.getInstance(getBaseContext()).getLoginid());
		phoneNumView.setText(result.getUserApp().getMobile());
		nameEdit.setText(result.getUserApp().getRealName());
		emailEdit.setText(result.getUserApp().getEmail());
		YTUserInfoPref.getInstance(getBaseContext()).setMobile(result.getUserApp().getMobile());
		// Only "1" shows as male; any other code shows as female.
		if (result.getUserApp().getGender().equals("1")) {
			genderEdit.setText("男");
		} else {
			genderEdit.setText("女");
		}
		addressEdit.setText(result.getUserApp().getAddress());
	}
	
	/**
	 * The save click passes an empty birth date.
	 */
	private void saveUserInfo(String realName, String gender, String birthDate, String address, String email) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("custuuid", YTUserInfoPref.getInstance(getBaseContext()).getCustuuid());
		jsonObject.addProperty("custname", realName);
		jsonObject.addProperty("sextype", gender);
		jsonObject.addProperty("birthdate", birthDate);  
		jsonObject.addProperty("address", address); 
		jsonObject.addProperty("email", email); 
		RequestSender.send(2, UrlBuilder.build("modifyUserInfo"), InfoAllType.class,
				RequestParams.build("modifyUserInfo", jsonObject), new PersonInfoSaveCallback(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			startBackAnimation();
			break;
		case R.id.persinal_editor:
			editing = true;
			setEditable(editing);
			break;
		case R.id.persinal_save:
			// Save without pressing edit first simply closes the screen.
			if (!editing) {
				finish();
				startBackAnimation();
				break;
			}
			// Checks run in order and only the first failure is reported.
			if (StringUtils2.isEmpty(nameEdit.getText().toString())) {
				Toast.makeText(getBaseContext(), "姓名不可为空!", Toast.LENGTH_SHORT).show();
			} else if (StringUtils2.isEmpty(emailEdit.getText().toString())) {
				Toast.makeText(getBaseContext(), "邮箱不可为空!", Toast.LENGTH_SHORT).show();
			} else if (StringUtils2.isEmpty(genderEdit.getText().toString())) {
				Toast.makeText(getBaseContext(), "性别不可为空!", Toast.LENGTH_SHORT).show();
			} else if (StringUtils2.isEmpty(addressEdit.getText().toString())) {
				Toast.makeText(getBaseContext(), "地址不可为空!", Toast.LENGTH_SHORT).show();
			} else if (!genderEdit.getText().toString().contains("男")
					&& !genderEdit.getText().toString().contains("女")) {
				Toast.makeText(getBaseContext(), "性别请输入男或者女", Toast.LENGTH_SHORT).show();
				// The red text stays until setEditable runs again on the next edit press.
				genderEdit.setTextColor(getResources().getColor(R.color.red));
			} else if (!StringUtils2.isEmail(emailEdit.getText().toString())) {
				Toast.makeText(getBaseContext(), "邮箱的格式不对", Toast.LENGTH_SHORT).show();
				emailEdit.setTextColor(getResources().getColor(R.color.red));
			} else {
				AppUtils.hideKeyboard(nameEdit, getBaseContext());
				AppUtils.hideKeyboard(emailEdit, getBaseContext());
				AppUtils.hideKeyboard(genderEdit, getBaseContext());
				AppUtils.hideKeyboard(addressEdit, getBaseContext());
				progress.setVisibility(View.VISIBLE);
				progress.showLoading();
				// "2" for text containing the female character, otherwise "1", the same rule
				// showUserInfo reverses when displaying.
				String genderCode;
				if (genderEdit.getText().toString().contains("女")) genderCode="2";
				else genderCode="1";
				saveUserInfo(nameEdit.getText().toString(), genderCode, "", addressEdit.getText().toString(), emailEdit.getText().toString());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Recomputes the gender code with the same rule as the save click; the name is trimmed here
	 * but is sent to the server untrimmed.
	 */
	final void saveLocalPrefs() {
		String genderCode;
		if (genderEdit.getText().toString().contains("女")) genderCode="2";
		else genderCode="1";
		YTUserInfoPref.getInstance(getBaseContext()).setCustname(nameEdit.getText().toString().trim());
		YTUserInfoPref.getInstance(getBaseContext()).setCustsex(genderCode);
	}

	/**
	 * Enables or disables all four fields together and colours them to show the mode.
	 */
	private void setEditable(boolean flag) {
		nameEdit.setEnabled(flag);
		emailEdit.setEnabled(flag);
		genderEdit.setEnabled(flag);
		addressEdit.setEnabled(flag);
		if (flag) {
			nameEdit.setTextColor(getResources().getColor(R.color.pop_blue));
			emailEdit.setTextColor(getResources().getColor(R.color.pop_blue));
			genderEdit.setTextColor(getResources().getColor(R.color.pop_blue));
			addressEdit.setTextColor(getResources().getColor(R.color.pop_blue));
		} else {
			nameEdit.setTextColor(getResources().getColor(R.color.text_normal));
			emailEdit.setTextColor(getResources().getColor(R.color.text_normal));
			genderEdit.setTextColor(getResources().getColor(R.color.text_normal));
			addressEdit.setTextColor(getResources().getColor(R.color.text_normal));
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause.
		MobclickAgent.onPageStart("Person_info_Activity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Person_info_Activity");
		MobclickAgent.onPause(this);
	}
}
