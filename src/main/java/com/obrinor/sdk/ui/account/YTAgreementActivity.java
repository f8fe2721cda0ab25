/*
 * Shows a titled web page. The caller passes the title and address as intent extras under the
 * TITLE and URL keys. After the layout is inflated, setUpDatas puts the title in the shared title
 * view and loads the address into the WebView.
 */
package com.obrinor.sdk.ui.account;

import android.os.Bundle;
import android.webkit.WebView;

import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.utils.ResourceUtils;

public class YTAgreementActivity extends BaseActivity2 {
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this,"yingtong_activity_prompt"));
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
    }

    @Override
    protected void setUpDatas() {
        // The extras are read without a null check, so starting this screen without extras fails
        // here.
        Bundle extras = getIntent().getExtras();
        String title = extras.getString(TITLE);
        String url = extras.getString(URL);
        mTitle.setText(title);
        webview = (WebView)findViewById(ResourceUtils.getViewId(this,"webview"));
        webview.loadUrl(url);
    }

    @Override
    protected void setListenner() {

    }
}
