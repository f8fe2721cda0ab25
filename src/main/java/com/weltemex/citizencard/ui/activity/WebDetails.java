/*
 * Shows a web page from the "URI" extra under a share title bar filled from the "title" and
 * "share" extras. initShareTitle must run before initWebView, because the new-product flag it sets
 * chooses between a fixed 100 percent scale and a wide-viewport layout. Pages can call two methods
 * through the JavaScript object "control"; each opens YTValueInOrOutActivity with a recharge
 * marker and closes this screen. The back key steps back through page history before leaving, and
 * activity results are offered to the share SDK's handler first.
 */
package com.weltemex.citizencard.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.myview.NewProductTopTitle;
import com.weltemex.citizencard.ui.myview.ShareDialog;
import com.umeng.socialize.sso.UMSsoHandler;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrOutActivity;

/**
 * 生活服务等界面详情展示
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebDetails extends BaseActivity {
	private WebView webView;
	private NewProductTopTitle titleBar;
	private float lastX, lastY;
	private boolean isNewProduct;
	ProgressBar progressBar; // 页面加载进度
	TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.web_for_details);
		titleText = (TextView) findViewById(R.id.Toweb_text);
		titleBar = (NewProductTopTitle) findViewById(R.id.share_title);
		webView = (WebView) findViewById(R.id.Toweb);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		progressBar.setMax(100);

		initShareTitle();

		initWebView();
	}

	/**
	 * 初始化分享栏
	 */
	private void initShareTitle() {
		String title = getIntent().getStringExtra("title");
		titleBar.setTitle(title);
		isNewProduct = false;
		// Only the title 新品详情 marks a new-product page. The conditional always takes its first
		// branch, so the flag that was just cleared becomes true.
		if (getIntent().getStringExtra("title").equals("新品详情")) {
			isNewProduct = true ? !isNewProduct : isNewProduct;
		}
		ShareInfo share = getIntent().getParcelableExtra("share");
		titleBar.setShareText(share);
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		// 配置权限
		WebSettings settings = webView.getSettings();
		// 支持缩放
		settings.setSupportZoom(true);
		// 启用内置缩放装置
		settings.setBuiltInZoomControls(true);
		// 启用JS
		settings.setJavaScriptEnabled(true);
		// New-product pages get a fixed 100 percent initial scale instead of a wide viewport.
		if (isNewProduct) {
			webView.setInitialScale(100);
		} else {
			// 自适应屏幕
			settings.setUseWideViewPort(true);
		}
		settings.setLoadWithOverviewMode(true);
		// 布局算法
		settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		// 保存表单数据
		settings.setSaveFormData(true);
		// 启用地理定位
		settings.setGeolocationEnabled(true);
		// 设置定位的数据库路径
		settings.setGeolocationDatabasePath("/data/data/com.weltemex.html5webview/databases/");
		// 开启dom storage API功能
		settings.setDomStorageEnabled(true);

		// 开放焦点
		webView.requestFocus();
		// 滚动条覆盖在内容区域内
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		// Registered before loadUrl, so the first page loaded can already reach window.control.
		webView.addJavascriptInterface(new JsInteration(), "control");

		// 加载url
		webView.loadUrl(getIntent().getStringExtra("URI"));

		// 监听加载
		webView.setWebViewClient(new WebDetailsViewClient(this));

		webView.setWebChromeClient(new WebDetailsChromeClient(this));
	}
	
	   /**
     *  Js交互类
     *
     */
	public class JsInteration {
		
		@JavascriptInterface
		public void jumpToBocRecharge() {
			// WebView calls these methods on a background thread, not the UI thread. The extra's
			// value names the calling method, checkLoginAndGo gets request code 0, and this screen
			// finishes right after.
			Intent intent = new Intent(getBaseContext(), YTValueInOrOutActivity.class);
			intent.putExtra("Recharge", "jumpToBocRecharge");
			checkLoginAndGo(getBaseContext(), intent, 0);
	        finish();
		}
		
		@JavascriptInterface
		public void jumpToCcbRecharge() {
			Intent intent = new Intent(getBaseContext(), YTValueInOrOutActivity.class);
			intent.putExtra("Recharge", "jumpToCcbRecharge");
			checkLoginAndGo(getBaseContext(), intent, 0);
	        finish();
		}	
	}

	/**
	 * 判断浏览器是否有返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Looks the WebView up by id again; this is the same view held in the webView field.
		WebView webView = (WebView) findViewById(R.id.Toweb);
		// Back returns to the previous page while history exists; otherwise the base class handles
		// the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// When the share service exists and has a single sign-on handler for this requestCode, the
		// result goes to that handler before the base class sees it.
		if (ShareDialog.umSocialService != null) {
			UMSsoHandler ssoHandler = ShareDialog.umSocialService.c()
					.a(requestCode);
			if (ssoHandler != null) {
				ssoHandler.a(requestCode, resultCode, data);
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Page and session tracking start here and are paired with the calls in onPause, which use
		// the same page name.
		com.umeng.analytics.MobclickAgent.onPageStart("WebDetails");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("WebDetails");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
 }
