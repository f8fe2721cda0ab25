/*
 * Base for the app's screens, providing title bar setup, back handling, animated navigation that
 * checks the network first, and a login gate. The title helpers look views up by fixed IDs, so
 * each layout that uses them must contain back_btn, title_txt and share_btn, and the second style
 * also needs status_bar_bg and second_title_bg. Every navigation helper shows a toast instead of
 * navigating when there is no network. Subclasses that override onClick must handle back_btn
 * themselves.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.AppUtils;
import com.weltemex.citizencard.util.StringUtils2;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTLoginActivity;

/**
 * Class description: 基类页面
 */
public class BaseActivity extends FragmentActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 页面初始化设置标题
	 * @param titleId 标题栏ID
	 * @param share 分享按钮
	 */
	protected void setTitleBar(int titleId, boolean share) {
		ImageView backImageView = (ImageView) findViewById(R.id.back_btn);
		TextView titleTextView = (TextView) findViewById(R.id.title_txt);
		ImageView shareImageView = (ImageView) findViewById(R.id.share_btn);
		// The back button reports to onClick, which closes the screen with the back animation.
		backImageView.setOnClickListener(this);
		titleTextView.setText(getString(titleId));
        if (share) {
            shareImageView.setVisibility(View.VISIBLE);
            shareImageView.setOnClickListener(this);
        } else {
            // INVISIBLE rather than GONE, so the hidden share button still takes up its space in
            // the title bar.
            shareImageView.setVisibility(View.INVISIBLE);
        }
	}

	/**
	 * 设置分享按钮图标
	 *
	 * @param imageId 图标资源ID
	 */
	protected void setShareIcon(int imageId) {
		ImageView shareImage = (ImageView) findViewById(R.id.share_btn);
		shareImage.setImageResource(imageId);
	}

	/**
	 * 部分功能使用到的，改变背景色的标题样式
	 * 
	 */
	protected void setSecondTitleBar(int rid, int textId) {
		// Translucent status and navigation bars let the layout draw behind them, and
		// status_bar_bg is made visible in that layout.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		findViewById(R.id.status_bar_bg).setVisibility(View.VISIBLE);
		ImageView mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		RelativeLayout titleBg = (RelativeLayout) findViewById(R.id.second_title_bg);
		ImageView shareBtn = (ImageView) findViewById(R.id.share_btn);
		titleBg.setBackgroundResource(rid);
		shareBtn.setVisibility(View.INVISIBLE);
		TextView title = (TextView) findViewById(R.id.title_txt);
		title.setText(getString(textId));
		title.setTextColor(getResources().getColor(R.color.white));
	}

    /**
     * 部分功能使用到的，改变背景色的标题样式
     *
     */
    protected void setSecondTitleBarWithShare(int rid, int textId, boolean showShare) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow()
                .addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        findViewById(R.id.status_bar_bg).setVisibility(View.VISIBLE);
        ImageView mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        RelativeLayout titleBg = (RelativeLayout) findViewById(R.id.second_title_bg);
        ImageView shareBtn = (ImageView) findViewById(R.id.share_btn);
        titleBg.setBackgroundResource(rid);
        // Unlike setSecondTitleBar, this only hides the share button; when showShare is true the
        // button keeps its layout visibility, and no click listener is set here.
        if(!showShare){
            shareBtn.setVisibility(View.INVISIBLE);
        }

        TextView title = (TextView) findViewById(R.id.title_txt);
        title.setText(getString(textId));
        title.setTextColor(getResources().getColor(R.color.white));
    }

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only back_btn is handled here; other clicks do nothing unless a subclass overrides this
		// method.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			startBackAnimation();
			break;
		}
	}

	public void startEnterAnimation() {
		// Must run right after startActivity so the transition applies to that launch.
		overridePendingTransition(R.anim.activity_new, R.anim.activity_out);
	}

	/**
	 * 退出动画
	 */
	protected void startBackAnimation() {
		// Called right after finish() so the closing transition uses these animations.
		overridePendingTransition(R.anim.activity_back, R.anim.activity_finish);
	}

	/**
	 * 开始非Fragment动画
	 * 
	 * @param intent 目标页面
	 */
	public void startActivityWithNetworkCheck(Intent intent) {
		// Without a network the intent is dropped, not queued, and the user only sees the toast.
		if (AppUtils.isNetworkAvailable(getBaseContext())) {
			startActivity(intent);
			startEnterAnimation();
		} else {
			showNoNetworkToast();
		}
	}

	/**
	 * 非Fragment A result
	 * 
	 * @param intent 目标页面
	 * @param requestCode 请求码
	 */
	protected void startActivityForResultWithCheck(Intent intent,
			int requestCode) {
		if (AppUtils.isNetworkAvailable(getBaseContext())) {
			startActivityForResult(intent, requestCode);
			startEnterAnimation();
		} else {
			showNoNetworkToast();
		}
	}

	/**
	 * 
	 * 网络不可用，Toast提示信息处理
	 */
	protected void showNoNetworkToast() {
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent because the toast owns the view.
		View view = inflater.inflate(R.layout.my_toast, null);
		Toast toast = new Toast(getBaseContext());
		toast.setView(view);
		TextView tv = (TextView) view.findViewById(R.id.TextViewInfo);
		tv.setText("当前没有网络");
		toast.show();
	}

	/**
	 * 验证用户是否登陆
	 * @param context 上下文
	 * @param intentGo 已登录时跳转的页面
	 * @param requestCode 请求码，-1表示不需要返回结果
	 */
	public void checkLoginAndGo(Context context, Intent intentGo, int requestCode) {
		// An empty getCustuuid value counts as not logged in.
		if (StringUtils2.isEmpty(YTUserInfoPref.getInstance(context).getCustuuid())) {
			Intent intentLogin = new Intent(context, YTLoginActivity.class);
			intentLogin.setAction(Intent.ACTION_VIEW);
			Bundle bundle = new Bundle();
			bundle.putString("LOGIN_FROM", "HOME");
			intentLogin.putExtras(bundle);
			// A requestCode of -1 starts the login screen without expecting a result, and any
			// other value starts it for a result with that code. intentGo is not started on this
			// path.
			if (requestCode == -1) {
				startActivityWithNetworkCheck(intentLogin);
			}else {
				startActivityForResultWithCheck(intentLogin, requestCode);
			}
		}else {
			// When the user is logged in, a null intentGo does nothing.
			if (intentGo != null) {
				startActivityWithNetworkCheck(intentGo);
			}
		}
	}
}
