/*
 * Builds the settings screen. Each row opens its sub-screen through startActivityWithNetworkCheck,
 * a checkbox switches push messages on or off, one row asks before clearing cached data, and an
 * update check runs on creation. initViews binds the views, makes this activity the click listener
 * for every row, restores the push switch from preferences and then starts the check. The update
 * callback writes updateChecked, updateInfo and the new-version icon, none of which onClick reads.
 * The version row always opens Ver_Upd_Activity, which runs its own check.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.myview.ReminderDialog;
import com.weltemex.citizencard.util.AppUtils;
import com.weltemex.citizencard.util.PrefUtils;
import com.igexin.sdk.PushManager;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateStatus;

/**
 *  Activity类，设置
 *
 */
public class SetActivity extends BaseActivity {
	private LinearLayout passwordChangeLayout; // 密码
	private LinearLayout payPasswordLayout; // 支付密码
	private LinearLayout gesturesPasswordLayout; //手势密码
	private LinearLayout phoneBindingLayout; // 手机绑定
	private CheckBox messageSwitch; // 消息开关
	private LinearLayout personalInfoLayout; // 个人信息修改
	private LinearLayout clearCacheLayout; // 清除缓存
	private LinearLayout versionCheckingLayout; // 版本检测
	private TextView versionText; // 版本号
	TextView updateHintText; // 更新内容
	ImageView newHintImage; // new图标
	
	/**
	 * Set to true only when the update callback reports UpdateStatus.Yes; the other three handled
	 * statuses reset it to false.
	 */
	boolean updateChecked = false;
	/**
	 * Holds the details from the last Yes result; it is not cleared when a later check returns
	 * another status.
	 */
	com.umeng.update.p updateInfo; // 版本更新信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mine_set_activity);
		setTitleBar(R.string.setting_title, false);
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		passwordChangeLayout = (LinearLayout) findViewById(R.id.password_change);
		payPasswordLayout = (LinearLayout) findViewById(R.id.pay_password_change);
		gesturesPasswordLayout = (LinearLayout) findViewById(R.id.gestures_password_change);
		phoneBindingLayout = (LinearLayout) findViewById(R.id.phone_binding_replace);
		messageSwitch = (CheckBox) findViewById(R.id.close_message);
		personalInfoLayout = (LinearLayout) findViewById(R.id.personal_information);
		clearCacheLayout = (LinearLayout) findViewById(R.id.clear_cache);
		versionCheckingLayout = (LinearLayout) findViewById(R.id.version_checking);
		versionText = (TextView) findViewById(R.id.version);
		updateHintText = (TextView) findViewById(R.id.version_needupdate);
		newHintImage = (ImageView) findViewById(R.id.new_hint);

		passwordChangeLayout.setOnClickListener(this);
		payPasswordLayout.setOnClickListener(this);
		gesturesPasswordLayout.setOnClickListener(this);
		phoneBindingLayout.setOnClickListener(this);
		messageSwitch.setOnClickListener(this);
		personalInfoLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		versionCheckingLayout.setOnClickListener(this);

		// Restores the saved push switch state from the same "MessageSwitch" key that onClick
		// writes.
		messageSwitch.setChecked(PrefUtils.getBoolean(this, "MessageSwitch"));

		// 新版本检查
		checkForUpdate();
		versionText.setText("版本V" + AppUtils.getVersionName(getBaseContext()));
	}

	@Override
	public void onClick(View v) {
		// Lets BaseActivity handle any views it owns before the row switch runs.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.password_change:
			// 进入修改密码界面
			Intent pwdChangeIntent = new Intent(this,
					Pwd_change_Activity.class);
			startActivityWithNetworkCheck(pwdChangeIntent);
			break;
			
		case R.id.pay_password_change:
			Intent payPwdChangeIntent = new Intent(this,
					PayPwd_change_Activity.class);
			startActivityWithNetworkCheck(payPwdChangeIntent);
			break;

		case R.id.gestures_password_change:
			// 进入修改手势密码界面
			Intent gesturesPwdChangeIntent = new Intent(this,
					GesturesPwd_change_Activity.class);
			startActivityWithNetworkCheck(gesturesPwdChangeIntent);
			break;

		case R.id.phone_binding_replace:
			// 进入手机绑定信息界面
			Intent phoneChangeIntent = new Intent(this,
					Phone_change_Activity.class);
			startActivityWithNetworkCheck(phoneChangeIntent);
			break;
			
		case R.id.close_message:
			// 关闭或打开推送消息
			PrefUtils.putBoolean(this, "MessageSwitch",
					messageSwitch.isChecked());
			if (PrefUtils.getBoolean(this, "MessageSwitch")) {
				PushManager.getInstance().turnOnPush(getApplicationContext());
			} else {
				PushManager.getInstance().turnOffPush(getApplicationContext());
			}
			break;
			
		case R.id.personal_information:
			// 进入个人信息修改界面
			Intent personInfoIntent = new Intent(this,
					Person_info_Activity.class);
			startActivityWithNetworkCheck(personInfoIntent);
			break;
			
		case R.id.clear_cache:
			// 清除缓存
			ReminderDialog dialog = new ReminderDialog(this, "是否清除缓存?",
					"确定", clearCacheListener);
			dialog.show();
			break;
			
		case R.id.version_checking:
			// 进入版本更新页面
			Intent verUpdIntent = new Intent(this,
					Ver_Upd_Activity.class);
			startActivityWithNetworkCheck(verUpdIntent);
			break;
			
		default:
			break;
		}

	}
	
	/**
	 * This field is initialized at construction, before onCreate, so the listener exists by the
	 * time onClick builds the dialog. The tag argument is ignored.
	 */
	ReminderDialog.ReminderListener clearCacheListener = new ReminderDialog.ReminderListener() {
		@Override
		public void onConfirm(int tag) {
			// 清除缓存代码
			CleanCache.cleanApplicationData(SetActivity.this);
		}
	};

	/**
	 * 版本检测
	 */
	public void checkForUpdate() {
		UmengUpdateAgent.d(false);
		UmengUpdateAgent.c(false);
		UmengUpdateAgent
				.a(new com.umeng.update.d() {

					@Override
					public void onUpdateReturned(int statusCode,
							com.umeng.update.p updateInfo) {
						// Any status outside these four cases leaves the icon and both fields
						// unchanged.
						switch (statusCode) {
						case UpdateStatus.Yes:
							newHintImage.setVisibility(View.VISIBLE);
							updateChecked = true;
							SetActivity.this.updateInfo = updateInfo;
							break;

						case UpdateStatus.No:
							newHintImage.setVisibility(View.INVISIBLE);
							updateChecked = false;
							break;
						case UpdateStatus.Timeout:
							newHintImage.setVisibility(View.INVISIBLE);
							updateChecked = false;
							break;
						case UpdateStatus.NoneWifi:
							newHintImage.setVisibility(View.INVISIBLE);
							updateChecked = false;
							break;
						}
					}
				});

		UmengUpdateAgent.c(this);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Page and session tracking start here and are paired with the onPageEnd and onPause calls
		// in onPause, which use the same page name.
		com.umeng.analytics.MobclickAgent.onPageStart("SetActivity");
		com.umeng.analytics.MobclickAgent.onResume(this);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("SetActivity");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
