package com.obrinor.sdk.ui;

import com.weltemex.citizencard.Waits;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTLoginActivity;

import org.junit.After;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import citycard.server.Accounts;
import citycard.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the SDK card/recharge screen tests share: the server stand-in (started before app classes load), a logged-in user, taps, waits. */
public abstract class CardScreens {
    protected static final StandInServer server = StandInServer.shared();

    /** leaves no logged-in user and no listener of a gone screen to the next test */
    @After
    public void logOut() {
        pref().clearUserInfo();
        YTLoginActivity.setLoginSccess(null);
        YTLoginActivity.setMineLoginSccess(null);
    }

    /** a new user on the server (home card, 100 yuan in the account, pay password set); n keeps each test's user apart */
    protected static Accounts.User newUser(int n) {
        synchronized (server.accounts) {
            String k = String.format("%04d", n);
            Accounts.User u = server.accounts.register("cards" + n, "abcd1234", "1360000" + k, "赵六", "33010219900101" + k, "5000" + k, null);
            u.payPassword = "123456";
            // 100 yuan in the account: the server's welcome red packet, or else a paid top-up
            if (u.balanceFen == 0) server.markOrderPaid(server.accounts.newOrder("boc", u, 10000).orderNo);
            return u;
        }
    }

    /** what a login leaves in the SDK's prefs; the card cache stays empty so screens fetch it */
    protected static void logIn(Accounts.User u) {
        YTUserInfoPref p = pref();
        p.setAliascode(u.aliascode);
        p.setLoginid(u.loginid);
        p.setCustuuid(u.custuuid);
        p.setMobile(u.mobile);
        p.setCustname(u.custname);
        p.setSocialcode(u.socialcode);
        p.putCardInfo("");
    }

    /** logs in and caches the user's cards as the smart-account tab does after its getCardInfo call */
    protected static void logInWithCards(Accounts.User u) {
        logIn(u);
        Map<String, String> q = Collections.singletonMap("aliascode", u.aliascode);
        Map<?, ?> body = (Map<?, ?>) server.sdk().handle("getCardInfo", q, "127.0.0.1").body;
        pref().putCardInfo(new Gson().toJson(body.get("value")));
    }

    protected static YTUserInfoPref pref() {
        return YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static View view(Activity a, String id) {
        return view(a.getWindow().getDecorView(), id);
    }

    protected static View view(View root, String id) {
        Context c = root.getContext();
        View v = root.findViewById(c.getResources().getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName()));
        assertNotNull(id, v);
        return v;
    }

    protected static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    protected static void type(Activity a, String id, String s) {
        ((TextView) view(a, id)).setText(s);
    }

    /** taps and returns the toast it shows at once (a check on this side) */
    protected static String tapToast(View v) {
        ShadowToast.reset();
        v.performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String tapToast(Activity a, String id) {
        return tapToast(view(a, id));
    }

    protected static Dialog latestDialog() {
        ShadowLooper.idleMainLooper();
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** waits up to 10 s for the toast */
    protected static void awaitToast(String expected) {
        Waits.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** waits up to 10 s for a condition the server's answer brings */
    protected static void await(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        if (!Waits.until(done)) throw new AssertionError("timed out: " + what + ", last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** waits for the next screen the app starts and checks its class; returns the intent */
    public static Intent awaitStarted(Class<? extends Activity> cls) {
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) idle();
        }
        assertNotNull("no screen started, last toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** starts the screen; a pull-to-refresh started in onCreate runs once the screen is laid out, as on a device */
    protected static <T extends Activity> T start(Class<T> cls, Intent i) {
        final List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        T a;
        try {
            a = Robolectric.buildActivity(cls, i).setup().get();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        ShadowLooper.idleMainLooper();
        for (Runnable r : held) AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
        return a;
    }

    protected static <T extends Activity> T awaitNext(Class<T> cls) {
        return start(cls, awaitStarted(cls));
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
