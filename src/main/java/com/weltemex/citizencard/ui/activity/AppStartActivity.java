/*
 * Shows the start screen, sets up the bundled database and clears the saved login state whenever
 * the device seems to have rebooted since the last start. launchNextScreen sends returning users
 * to MainActivity and others to GuideActivity, closing this screen either way.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.db.DBManager;
import com.weltemex.citizencard.util.PrefUtils;
import com.obrinor.sdk.pref.YTUserInfoPref;

/**
 * Class description: APP启动页面
 */
public class AppStartActivity extends BaseActivity {

    /** 启动页面轮播延时跳转到下一界面 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.app_start_layout);
        super.onCreate(savedInstanceState);
        new DBManager(this).initDatabase(); // the bundled city database, copied on the first start
        long last_uptime = PrefUtils.getLong(getBaseContext(), "uptime", 0L);
        // uptime is the wall-clock time of the last boot, so it barely changes between starts
        // within one boot. A stored 1,000,000 against a new 1,004,000 differs by 4000 and keeps
        // the login, while a reboot, a clock change or the default 0 on a first start exceeds
        // 10000 and resets it.
        long uptime = System.currentTimeMillis() - SystemClock.elapsedRealtime();

        // 允许设置一定的误差10秒
        if (Math.abs((uptime - last_uptime)) > 10000) {
            YTUserInfoPref.getInstance(getBaseContext()).clearUserInfo();
            PrefUtils.put(getBaseContext(), "GesPwd", "");
            PrefUtils.put(getBaseContext(), "uptime", Long.valueOf(uptime));
        }
        new Handler().postDelayed(new AppStartRunnable(this), 1000);
    }

    /**
     * 供外部调用，设置跳转界面
     *
     * @param activity 启动页面
     * @param isReturningUser 是否已进入过程序
     */
    static void openNextScreen(AppStartActivity activity, boolean isReturningUser) {
        // Static bridge so code outside the class can reach the private method for this activity.
        activity.launchNextScreen(isReturningUser);
    }

    /**
     * 根据首次进入程序标志 设置跳转界面
     *
     * @param isReturningUser 是否已进入过程序
     */
    private void launchNextScreen(boolean isReturningUser) {
        if (isReturningUser) {
            startActivity(new Intent(AppStartActivity.this, MainActivity.class));
            // close this activity
            finish();
        } else {
            PrefUtils.putBoolean(getBaseContext(), "appFirstIn", true);
            startActivity(new Intent(AppStartActivity.this, GuideActivity.class));
            // close this activity
            finish();
        }
    }

}
