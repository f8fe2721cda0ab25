/*
 * Walks the path from the pay-password error dialog to a reset pay password. The dialog's confirm
 * button opens YTFindPayPwdActivity, which checks its fields locally and asks for an SMS code.
 * With the code the server recorded, it moves to YTFindPwdThreeActivity, where a new six-digit pay
 * password is submitted. The test ends by checking that the server's user holds the new pay
 * password and that the login password still works.
 */
package com.obrinor.sdk.ui.account;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.obrinor.sdk.ui.recharge.YTFindPayPwdActivity;
import com.obrinor.sdk.ui.recharge.YTPasswordDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import citycard.server.Accounts;
import com.weltemex.citizencard.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The pay-password error dialog leads to finding the password (SMS check, then step three resets the pay password). */
@RunWith(RobolectricTestRunner.class)
public class FindPayPwdTest extends AccountScreens {

    @Test
    public void dialogToFindPayPassword() {
        Accounts.User u = newUser(4);
        server.accounts.login("user4", "abcd1234"); // a logged-in user forgot the pay password
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The argument "2" comes back as the remaining attempts in the error line checked below.
        YTPasswordDialog.newInstance("2").show(host.getSupportFragmentManager(), "pwd");
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int errorId = host.getResources().getIdentifier("yt_dialog_pwd_error", "id", host.getPackageName());
        assertEquals("支付密码错误，您还可以输入2次", ((TextView) dialog.findViewById(errorId)).getText().toString());
        dialog.findViewById(host.getResources().getIdentifier("yt_dialog_pwd_sure", "id", host.getPackageName())).performClick();

        YTFindPayPwdActivity find = awaitNext(YTFindPayPwdActivity.class);
        assertEquals("请填写账号名", tapToast(find, "yt_btn_find_pay_next"));
        type(find, "yt_find_pay_ed_name", "user4");
        type(find, "yt_find_pay_ed_phone", u.mobile);
        // Tapping through tap registers the SMS button, so its countdown is stopped after the
        // test.
        tap(find, "pass_find_pay_message_get");
        awaitToast("验证码已发送，请注意查收");
        assertFalse("countdown runs after the code is sent", view(find, "pass_find_pay_message_get").isEnabled());
        // The code is read from what the server recorded for this mobile, so the test needs no
        // fixed code.
        type(find, "yt_find_pay_ed_validate", server.lastSmsCode(u.mobile));
        tap(find, "yt_btn_find_pay_next");
        YTFindPwdThreeActivity three = awaitNext(YTFindPwdThreeActivity.class);
        // The mobile entered in step two reaches step three as an intent extra.
        assertEquals(u.mobile, three.getIntent().getStringExtra("mobile"));
        type(three, "yt_three_new_pwd", "abcd5678");
        type(three, "yt_three_repeat_pwd", "abcd5678");
        // An eight-character mix of letters and digits is refused on this side, before any request
        // is sent.
        assertEquals("a pay password is 6 digits", "请输入完整6位密码", tapToast(three, "yt_btn_three_submit"));
        type(three, "yt_three_new_pwd", "654321");
        type(three, "yt_three_repeat_pwd", "654321");
        tap(three, "yt_btn_three_submit");
        // Waits up to 10 s for the server to apply the change; the assert that follows reports a
        // timeout as a failure.
        Waits.until(() -> "654321".equals(u.payPassword));
        assertEquals("654321", u.payPassword);
        assertNotNull("the login password stays", server.accounts.login("user4", "abcd1234"));
    }
}
