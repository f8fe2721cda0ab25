/*
 * Tests Gestures_Activity, the gesture lock, with user, drawing, toast and server helpers from
 * SecurityScreens. draw() returns the prompt shown after a pattern of dot indexes, and a stored
 * pattern is those indexes written as digits. For example, dots 0, 4, 8, 5 are stored as "0485".
 * The tests cover the screen in four situations: setting a first pattern, locking after five wrong
 * tries, the forgot and back buttons, and reopening over the main screen when the screen turns
 * back on.
 */
package com.weltemex.citizencard.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obrinor.sdk.ui.account.YTFindPwdOneActivity;
import com.weltemex.citizencard.MyApplication;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The gesture lock: a first pattern drawn twice and stored; unlock, the tries countdown, the login-password and forgot ways out; opened after the screen comes back on. */
@RunWith(RobolectricTestRunner.class)
public class GesturesActivityTest extends SecurityScreens {

    /**
     * Builds the lock screen, running it through every lifecycle step up to resumed.
     */
    private static Gestures_Activity open() {
        return Robolectric.buildActivity(Gestures_Activity.class).setup().get();
    }

    @Test
    public void userWithoutPatternDrawsOneTwice() {
        Accounts.User u = newUser();
        Gestures_Activity a = open();
        await("new-pattern mode", () -> a.findViewById(R.id.lockindicator_layout).getVisibility() == View.VISIBLE);
        // Two dots are below the three-dot minimum, so the first pattern is asked for again.
        assertEquals("最少连接3个点，请重新输入", draw(a, 0, 1));
        assertEquals("第一次绘制成功，再输一遍!", draw(a, 0, 4, 8));
        // 6-4-2 does not match the first pattern 0-4-8, so both drawings start over.
        assertEquals("两次输入密码不一致，请重新输入新密码", draw(a, 6, 4, 2));
        draw(a, 0, 4, 8, 5);
        draw(a, 0, 4, 8, 5);
        awaitToast("设置密码成功!");
        assertTrue(a.isFinishing());
        // 0-4-8-5 drawn twice is stored on the server as "0485".
        assertEquals("0485", server.accounts.gesture(u.loginid));
    }

    @Test
    public void refusedFirstPatternIsNotKept() {
        newUser();
        Gestures_Activity a = open();
        await("new-pattern mode", () -> a.findViewById(R.id.lockindicator_layout).getVisibility() == View.VISIBLE);
        // The first drawing is accepted, and only the confirming one is sent while the update is
        // refused.
        draw(a, 0, 4, 8);
        whileRefused("updateGesturePassword", () -> {
            draw(a, 0, 4, 8);
            awaitToast("上传密码失败!");
        });
        // The failed upload leaves GesPwd at "-2", the no-pattern value, instead of the new
        // pattern.
        assertEquals("-2", PrefUtils.getPref(a, "GesPwd"));
    }

    @Test
    public void wrongPatternCountsDownThenLoginPassword() {
        Accounts.User u = newUser();
        server.accounts.setGesture(u.loginid, "0125");
        Gestures_Activity a = open();
        // Waits for the server's pattern to be copied into GesPwd before any drawing is checked
        // against it.
        await("pattern fetched", () -> "0125".equals(PrefUtils.getPref(a, "GesPwd")));
        // Four wrong tries count down from 4 to 1, and the fifth sends the user to the login
        // password.
        for (int n = 4; n >= 1; n--) {
            draw(a, 6, 7, 8);
            assertEquals("密码错误，你可再试" + n + "次", text(a, R.id.prompt_text));
        }
        draw(a, 6, 7, 8);
        assertEquals("密码错误，请换登陆密码登陆", text(a, R.id.prompt_text));
        // Once the tries are used up, even the right pattern 0-1-2-5 does not unlock.
        draw(a, 0, 1, 2, 5);
        assertFalse("no more drawing", a.isFinishing());

        // The first password is wrong and fails; the second is the one that unlocks.
        tap(a, R.id.checking_pwd_text);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.login_dialog_pwd)).setText("abcd9999");
        d.findViewById(R.id.login_dialog_confirm).performClick();
        awaitToast("登录失败!");
        tap(a, R.id.checking_pwd_text);
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.login_dialog_pwd)).setText("abcd1234");
        d.findViewById(R.id.login_dialog_confirm).performClick();
        await("unlocked by the login password", a::isFinishing);
    }

    @Test
    public void rightPatternForgotAndBack() {
        newUser();
        // Storing the pattern locally means the right drawing is checked without waiting for a
        // fetch.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "GesPwd", "0125");
        Gestures_Activity a = open();
        draw(a, 0, 1, 2, 5);
        assertTrue(a.isFinishing());

        a = open();
        tap(a, R.id.forget_pwd_text);
        assertEquals(YTFindPwdOneActivity.class.getName(), next());
        // Back sets gestureCheckPending and goes to the main screen rather than unlocking.
        tap(a, R.id.back_btn);
        assertTrue(MyApplication.instance.gestureCheckPending);
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void screenBackOnOpensTheLockOverTheWallet() {
        newUser();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((android.widget.TabHost) c.get().findViewById(android.R.id.tabhost)).setCurrentTab(0);
        ShadowLooper.idleMainLooper();
        while (next() != null) ;
        c.pause().stop();
        // The screen-on broadcast arrives while the main screen is stopped, and the lock only
        // opens once that screen is resumed.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        c.restart().resume();
        assertEquals(Gestures_Activity.class.getName(), next());
        assertFalse(MyApplication.instance.gestureCheckPending);

        // Without a logged-in user, screen-on opens nothing.
        logOut();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertNull("no lock without a user", next());
    }
}
