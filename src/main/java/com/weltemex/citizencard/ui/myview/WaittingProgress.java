/*
 * A loading footer view: it inflates a layout holding a progress bar and a text line into itself,
 * and each constructor arms a timeout by queuing message 1 on a LoadFailedHandler for one minute.
 * showLoading makes the footer visible and queues another timeout. hideLoading, and the methods
 * built on it, hide the footer, cancel every pending timeout and may show a short toast. While
 * loading is true the view swallows touches.
 */
package com.weltemex.citizencard.ui.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.citizencard.R;

public class WaittingProgress extends LinearLayout {
    private ProgressBar progressBar;
    private TextView loadingText;
    private LinearLayout footerLayout;
    private Handler mHandler;
    /**
     * Timeout in milliseconds, 60000, used for each message 1 queued.
     */
    private int timeoutMillis = 60 * 1000;
    /**
     * Starts true to match the timeout queued at construction; only showLoading and hideLoading
     * change it.
     */
    private boolean loading = true;

    public WaittingProgress(Context context) {
        super(context);
        initView(context);
    }

    public WaittingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflated with no parent, then added with MATCH_PARENT in both directions; the lookups run on
     * this view, so they find the ids inside the added layout.
     */
    private void initView(Context context) {
        LinearLayout.LayoutParams viewLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.trip_product_listview_footer, null);
        addView(view, viewLayout);
        progressBar = (ProgressBar) findViewById(R.id.footerBar);
        loadingText = (TextView) findViewById(R.id.text_of_footerBar);
        footerLayout = (LinearLayout) findViewById(R.id.trip_product_footer_layout);

        // mHandler is created here, so showLoading and hideLoading rely on a constructor having
        // run initView.
        startTimeout();
    }

    public void showLoading() {
        loading = true;
        footerLayout.setVisibility(View.VISIBLE);
        // Earlier pending timeouts are not removed here, so calling this twice leaves two queued;
        // hideLoading removes them all.
        mHandler.sendEmptyMessageDelayed(1, timeoutMillis);
    }

    public void hideLoading() {
        loading = false;
        mHandler.removeMessages(1);
        footerLayout.setVisibility(View.GONE);
    }

    public void dismiss() {
        hideLoading();
    }

    /**
     * Hides first, then shows a fixed no-data message when asked.
     */
    public void setLoadEmptyInfoToast(boolean show) {
        hideLoading();
        if (show) {
            Toast.makeText(getContext(), "没有相关数据!", Toast.LENGTH_SHORT).show();
        }
    }

    public void setLoadFailedToast(boolean show) {
        hideLoading();
        if (show) {
            Toast.makeText(getContext(), "加载失败!", Toast.LENGTH_SHORT).show();
        }
    }
    
    public void hideWithToast(boolean show,String toast) {
        hideLoading();
        footerLayout.setVisibility(View.GONE);
        if (show) {
            Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("deprecation")
	public void setTransparentBackground() {
        footerLayout.setBackgroundResource(getResources().getColor(
                R.color.transparent));
    }

    public void setText(String text) {
        loadingText.setText(text);
    }

    public void showText() {
        loadingText.setVisibility(View.VISIBLE);
    }

    public void hideText() {
        loadingText.setVisibility(View.GONE);
    }

    /**
     * Returns true while loading, so touches are consumed by this view rather than handed back to
     * its parent; after hideLoading it returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return loading;
    }

    boolean timeoutToast = false;

    @SuppressLint("HandlerLeak")
    private void startTimeout() {
        // The handler gets this view, and the first timeout is queued as soon as the view is
        // built.
        mHandler = new LoadFailedHandler(this);
        mHandler.sendEmptyMessageDelayed(1, timeoutMillis);
    }

    public void setTimeOutToast(boolean isShow) {
        timeoutToast = isShow;
    }

}
