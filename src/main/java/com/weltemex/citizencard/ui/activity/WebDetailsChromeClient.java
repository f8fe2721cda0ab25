/*
 * Mirrors page load progress on the activity's progress bar. The bar is hidden once progress
 * reaches 100 and shown for any lower value, so a new load brings it back.
 */
package com.weltemex.citizencard.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 类名: WebDetailsChromeClient.
 * 功能: 网页Client.
 */
class WebDetailsChromeClient extends WebChromeClient {
	
	/** 所属Activity */
	final WebDetails activity;

	/**
	 * 创建网页Client.
	 * @param activity 所属Activity.
	 */
	WebDetailsChromeClient(WebDetails activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		if(newProgress == 100){
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
		
		super.onProgressChanged(view, newProgress);
	}	
}
