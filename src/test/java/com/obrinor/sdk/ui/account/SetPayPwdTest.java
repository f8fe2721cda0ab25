/*
 * Checks that the set-pay-password dialog still works after the app's process is killed while it
 * is showing. The dialog is created with a Register built from a new user's stored fields. The
 * activity state is saved, and the class's static non-final fields are cleared, so whatever the
 * rebuilt dialog shows and passes on must come from the saved fragment state. The pay screen it
 * opens is then taken through its empty and mismatch checks, and a valid password reaches the
 * server.
 */
package com.obrinor.sdk.ui.account;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.obrinor.sdk.entity.Register;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import citycard.server.Accounts;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user whose home card has no pay password sets one from the dialog the card answer opens. */
@RunWith(RobolectricTestRunner.class)
public class SetPayPwdTest extends AccountScreens {

    @Test
    public void dialogSetsPayPassword() throws Exception {
        Accounts.User u = newUser(5);
        // Register is filled from the server user's fields so the pay screen can act for that
        // account.
        Register register = new Register(); // as YTWisdomFragment builds it from the stored user
        register.setLoginid(u.loginid);
        register.setAliascode(u.aliascode);
        register.setCustname(u.custname);
        register.setSocialcode(u.socialcode);
        register.setMobile(u.mobile);
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        YTSetPayPwdDialog.newInstance("设置支付密码", "您还没有设置支付密码,现在去设置么?", register).show(first.get().getSupportFragmentManager(), "");
        // The main looper must run so the dialog fragment is committed and shown before its state
        // is saved.
        ShadowLooper.idleMainLooper();
        // the app's process dies while the dialog shows: its static fields are gone, the saved state is given back
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);
        // Only static, non-final fields are cleared, since final fields cannot be set and instance
        // state is what the bundle should restore.
        for (Field f : YTSetPayPwdDialog.class.getDeclaredFields())
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        // setup(saved) recreates the fragment from the bundle in a new host activity, so the title
        // must come back from its saved arguments.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup(saved).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int titleId = host.getResources().getIdentifier("yt_dialog_set_pwd_title", "id", host.getPackageName());
        assertEquals("设置支付密码", ((TextView) dialog.findViewById(titleId)).getText().toString());
        dialog.findViewById(host.getResources().getIdentifier("yt_dialog_set_pwd_btn", "id", host.getPackageName())).performClick();

        YTSetPayPwdActivity pay = awaitNext(YTSetPayPwdActivity.class);
        // The empty field is checked before the two entries are compared.
        assertEquals("请填写支付密码", tapToast(pay, "yt_btn_pay_next"));
        type(pay, "yt_pay_et_pwd", "135790");
        type(pay, "yt_pay_et_repeat_pwd", "135791");
        assertEquals("支付密码不一致", tapToast(pay, "yt_btn_pay_next"));
        type(pay, "yt_pay_et_repeat_pwd", "135790");
        tap(pay, "yt_btn_pay_next");
        YTAuthNameDoneActivity done = awaitNext(YTAuthNameDoneActivity.class);
        // The toast is read directly because it was raised before the done screen appeared, so
        // there is nothing left to wait for.
        assertEquals("支付密码设置成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The server user now holds the new pay password.
        assertEquals("135790", u.payPassword);
        tap(done, "yt_btn_auth_done"); // no flag: the screen just closes
        assertTrue(done.isFinishing());
    }
}
