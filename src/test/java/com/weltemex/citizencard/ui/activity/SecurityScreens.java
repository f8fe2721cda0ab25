package com.weltemex.citizencard.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obrinor.sdk.pref.YTUserInfoPref;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.InfoScreens;
import com.weltemex.citizencard.ui.myview.XGuestureLock;
import com.weltemex.citizencard.util.PrefUtils;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import citycard.server.Accounts;

import static org.robolectric.Shadows.shadowOf;

/** What the settings and security tests share: a new logged-in user, typing, taps, toasts, drawing on the lock. */
public abstract class SecurityScreens extends InfoScreens {
    private static int users;

    @After
    public void logOut() {
        YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).clearUserInfo();
        PrefUtils.put(RuntimeEnvironment.getApplication(), "GesPwd", "");
    }

    /** a new user on the server, logged in as the SDK's login leaves it */
    protected static Accounts.User newUser() {
        Accounts.User u;
        synchronized (server.accounts) {
            String k = String.format("%04d", ++users);
            u = server.accounts.register("safe" + k, "abcd1234", "1370000" + k, "钱七", "32010219900101" + k, "6000" + k, null);
            u.payPassword = "123456";
        }
        YTUserInfoPref p = YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication());
        p.setAliascode(u.aliascode);
        p.setLoginid(u.loginid);
        p.setCustuuid(u.custuuid);
        p.setMobile(u.mobile);
        return u;
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** taps and answers the toast it shows (null when none) */
    protected static String tap(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void awaitToast(String expected) {
        await("toast " + expected + " (last: " + ShadowToast.getTextOfLatestToast() + ")",
                () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** the class of the next screen the app starts, or null */
    protected static String next() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** draws through the cells (0-8, row by row) on the screen's lock and answers the toast it gives */
    protected static String draw(Activity a, int... cells) {
        XGuestureLock lock = a.findViewById(R.id.xguesturelock);
        float side = Math.min(lock.getWidth(), lock.getHeight()), x0 = (lock.getWidth() - side) / 2, y0 = (lock.getHeight() - side) / 2;
        ShadowToast.reset();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x0 + side / 6 * (1 + 2 * (c % 3)), y0 + side / 6 * (1 + 2 * (c / 3)), 0));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ShadowToast.getTextOfLatestToast();
    }
}
