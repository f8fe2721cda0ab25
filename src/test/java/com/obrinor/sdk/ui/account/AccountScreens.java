package com.obrinor.sdk.ui.account;

import com.weltemex.citizencard.Waits;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.CardScreens;
import com.obrinor.sdk.widget.GetMessageButton;

import org.junit.After;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import citycard.server.Accounts;
import citycard.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** What the account screen tests share (the SDK screens need nothing of the host app's Application): the server stand-in (started before app classes load), typing, tapping, waiting. */
@Config(application = Application.class)
abstract class AccountScreens {
    static final StandInServer server = StandInServer.shared();
    /** SMS buttons tapped: their countdown threads must end before the next test's looper starts */
    private static final List<GetMessageButton> counting = new ArrayList<GetMessageButton>();

    @After
    public void stopCountdowns() {
        for (GetMessageButton b : counting) b.stopCountdown();
        if (!counting.isEmpty()) for (int i = 0; i < 70; i++) idle(); // a thread sees the stop after its 1 s sleep
        counting.clear();
        // the prefs object is one per JVM: leave no logged-in or remembered user to later tests
        YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).putUserName("").clearUserInfo();
    }

    /** a user the server knows, never logged in; n keeps each test's user apart */
    static Accounts.User newUser(int n) {
        return server.accounts.register("user" + n, "abcd1234", "1390000000" + n, "李四", "33010219900101123" + n, "2000000" + n, null);
    }

    static View view(Activity a, String id) {
        View v = a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
        assertNotNull(id, v);
        return v;
    }

    static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    static void tap(Activity a, String id) {
        View v = view(a, id);
        if (v instanceof GetMessageButton) counting.add((GetMessageButton) v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** taps and returns the toast it shows at once (a check on this side) */
    static String tapToast(Activity a, String id) {
        ShadowToast.reset();
        tap(a, id);
        return ShadowToast.getTextOfLatestToast();
    }

    /** waits up to 10 s for the server's answer to show the toast */
    static void awaitToast(String expected) {
        Waits.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** waits for the screen the app starts next, checks its class and starts it */
    static <T extends Activity> T awaitNext(Class<T> cls) {
        return Robolectric.buildActivity(cls, CardScreens.awaitStarted(cls)).setup().get();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static YTLoginActivity loginScreen() {
        return Robolectric.buildActivity(YTLoginActivity.class, new Intent().putExtra("LOGIN_FROM", "HOME")).setup().get();
    }
}
