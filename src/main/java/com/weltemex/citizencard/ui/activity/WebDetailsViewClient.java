/*
 * Keeps link navigation inside the same WebView and reports load errors in the activity's title.
 */
package com.weltemex.citizencard.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 类名: WebDetailsViewClient.
 * 功能: 网页View监听器.
 */
class WebDetailsViewClient extends WebViewClient {
	
	/** 所属Activity */
	final WebDetails activity;

	/**
	 * 创建新的网页View监听器.
	 * @param activity 所属Activity.
	 */
	WebDetailsViewClient(WebDetails activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the link in this WebView rather than
		// handing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// On error, the failure description replaces the title text and the progress bar is
		// hidden.
		activity.titleText.setText(description);
		activity.titleText.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
	}
	
}
