/*
 * A single test that walks YTLoginActivity end to end. It follows the forgot-password and register
 * links, then the local checks for empty fields and a wrong password refused by the server. A
 * correct login must fill the user prefs and finish the screen, and a new screen must show the
 * remembered name. Finally, the automatic login after registration must not repeat when the screen
 * resumes.
 */
package com.obrinor.sdk.ui.account;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.pref.YTUserInfoPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in from YTLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountScreens {

    @Test
    public void refusesEmptyFieldsShowsServerTextAndLogsIn() {
        Accounts.User u = newUser(1);
        YTLoginActivity login = loginScreen();
        tap(login, "yt_tv_forget");
        // The links start other screens while the same login activity keeps being tapped.
        awaitNext(YTFindPwdOneActivity.class);
        tap(login, "yt_btn_register");
        // The register screen receives the LOGIN_FROM value the login screen was given.
        assertEquals("HOME", awaitNext(YTRegisterActivity.class).loginFrom);
        assertEquals("用户名不能为空", tapToast(login, "yt_btn_login"));
        type(login, "yt_et_user_name", "user1");
        assertEquals("密码不能为空", tapToast(login, "yt_btn_login"));

        type(login, "yt_et_user_pwd", "abcd9999");
        tap(login, "yt_btn_login");
        awaitToast("用户名或密码错误");

        type(login, "yt_et_user_pwd", "abcd1234");
        ((CheckBox) view(login, "yt_cb_remember_pwd")).setChecked(true);
        tap(login, "yt_btn_login");
        awaitToast("登录成功");
        // After success the screen is finishing and the prefs hold the server user's aliascode,
        // custuuid and mobile.
        assertTrue(login.isFinishing());
        YTUserInfoPref pref = YTUserInfoPref.getInstance(login);
        assertEquals(u.aliascode, pref.getAliascode());
        assertEquals(u.custuuid, pref.getCustuuid());
        assertEquals(u.mobile, pref.getMobile());

        // "remember" fills the name in next time
        assertEquals("user1", ((EditText) view(loginScreen(), "yt_et_user_name")).getText().toString());

        // the auto-login after registration runs once, not again when the screen comes back after it failed
        Register r = new Register();
        r.setLoginid("user1");
        r.setPassword("abcd9999");
        // A Register extra makes the screen log in by itself on start; its wrong password is
        // refused by the server.
        ActivityController<YTLoginActivity> auto = Robolectric.buildActivity(YTLoginActivity.class,
                new Intent().putExtra("LOGIN_FROM", "HOME").putExtra("register", r)).setup();
        awaitToast("用户名或密码错误");
        // Pausing and resuming must not start a second login, so the latest dialog must not be
        // showing.
        auto.pause().resume();
        assertFalse("no second login", ShadowDialog.getLatestDialog().isShowing());
    }
}
