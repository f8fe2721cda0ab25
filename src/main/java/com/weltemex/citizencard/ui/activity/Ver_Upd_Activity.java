/*
 * Shows the installed version and an update button. initViews starts an update check before
 * binding the views; the callback sets hasNewVersion and, on a Yes status, keeps updateInfo.
 * Tapping the button passes updateInfo on when a newer version was found and shows an "already
 * latest" toast when none was. It does nothing when hasNewVersion is true but updateInfo is null.
 */
package com.weltemex.citizencard.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.AppUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateStatus;

/**
 *  Activity类，版本检测
 *
 */
public class Ver_Upd_Activity extends BaseActivity {
	private TextView lastVersionText; // 版本检测内容
	private Button updateButton;

	/**
	 * False until the check reports Yes; any status outside the four handled cases leaves it
	 * unchanged.
	 */
	boolean hasNewVersion = false;
	com.umeng.update.p updateInfo; // 版本更新信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.version_update_activity);
		setTitleBar(R.string.version_title, false);
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// 新版本检查
		checkForUpdate();
		
		lastVersionText = (TextView) findViewById(R.id.lastVersion);
		lastVersionText.setText("版本号：V" + AppUtils.getVersionName(getBaseContext()));
		updateButton = (Button) findViewById(R.id.btnVerUpd);
		updateButton.setOnClickListener(this);
	}


	@Override
	protected void setTitleBar(int resId, boolean showShare) {
		ImageView back = (ImageView) findViewById(R.id.back_btn);
		TextView title = (TextView) findViewById(R.id.title_txt);
		ImageView share = (ImageView) findViewById(R.id.share_btn);

		back.setOnClickListener(this);
		title.setText(getString(resId));
		if (showShare) {
			share.setVisibility(View.VISIBLE);
			share.setOnClickListener(this);
		} else {
			share.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btnVerUpd:  //版本更新
			// Until the check returns, hasNewVersion is false, so an early tap shows the
			// up-to-date toast.
			if (hasNewVersion && updateInfo != null) {
				UmengUpdateAgent.a(this,
						updateInfo);
            }else if(!hasNewVersion){
            	Toast.makeText(getApplicationContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
            }
			break;

		default:
			break;
		}
	}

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
						switch (statusCode) {
						case UpdateStatus.Yes:
							hasNewVersion = true;
							Ver_Upd_Activity.this.updateInfo = updateInfo;
							break;

						case UpdateStatus.No:
							hasNewVersion = false;
							break;
						case UpdateStatus.Timeout:
							hasNewVersion = false;
							break;
						case UpdateStatus.NoneWifi:
							hasNewVersion = false;
							break;
						}
					}
				});

		UmengUpdateAgent.c(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		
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
