package com.obrinor.sdk.ui.account;

import android.os.Bundle;
import android.webkit.WebView;

import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.utils.ResourceUtils;

public class YTPromptActivity extends BaseActivity2 {


	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "yingtong_activity_prompt"));
		setUpViews();
		setUpDatas();
		setListenner();
	}

	
	@Override
	protected void setUpDatas() {
		mTitle.setText("卡号提示");
		// The WebView is looked up here, not in setUpViews. onCreate calls setUpViews first, so
		// the base class's mTitle is already set.
		webview=(WebView)  findViewById(ResourceUtils.getViewId(this, "webview"));
		webview.loadUrl("file:///android_asset/registered.html");
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
	}

	@Override
	protected void setListenner() {
	}

}
