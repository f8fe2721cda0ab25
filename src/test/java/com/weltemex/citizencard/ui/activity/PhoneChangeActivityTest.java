/*
 * Drives the phone-change screen against the shared server. newUser registers a fresh user and
 * logs them in, and logOut clears that after each test. The SMS code is read back from the server,
 * and the countdown is advanced by moving the screen's send time back. The first test goes through
 * each field check and ends with the new number stored on the server's account and in the
 * logged-in prefs. The second shows that a wrong code and an already registered number leave the
 * screen open and the old number kept.
 */
package com.weltemex.citizencard.ui.activity;

import com.obrinor.sdk.pref.YTUserInfoPref;
import com.weltemex.citizencard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Change the bound phone: an SMS code to the bound number (60 s countdown), the checks, the new number kept once the server takes it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneChangeActivityTest extends SecurityScreens {

    private static Phone_change_Activity open() {
        return Robolectric.buildActivity(Phone_change_Activity.class).setup().get();
    }

    /** the countdown's next tick, s seconds after the SMS went (it reads the wall clock; the looper runs on its own) */
    private static void tick(Phone_change_Activity a, int s) {
        // Moving lastSendTime back s seconds makes the next tick show 60 - s: s = 1 gives "59秒",
        // and s = 60 ends the countdown.
        a.lastSendTime = new java.util.Date(System.currentTimeMillis() - s * 1000L);
        // Idling a full second lets the screen's pending tick run, so its label is read after the
        // update.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void sendCode(Phone_change_Activity a) {
        tap(a, R.id.send_check_Code);
        awaitToast("验证码已发送，请注意查收");
    }

    @Test
    public void codeCountdownChecksAndNewNumber() {
        Accounts.User u = newUser();
        String old = u.mobile;
        Phone_change_Activity a = open();
        // newUser's numbers have 11 digits, so user 1's "13700000001" is shown masked as
        // "137****0001".
        assertEquals("请输入手机" + old.substring(0, 3) + "****" + old.substring(7) + "收到的短信校验码", text(a, R.id.phone_text));
        sendCode(a);
        String code = server.lastSmsCode(old);
        tick(a, 1);
        assertEquals("59秒", text(a, R.id.send_check_Code));
        // A tap while the countdown runs must not send again; the check after the countdown
        // compares the server's latest code with the first one.
        tap(a, R.id.send_check_Code);
        tick(a, 60);
        assertEquals("no second SMS during the countdown", code, server.lastSmsCode(old));
        assertEquals("重发验证码", text(a, R.id.send_check_Code));

        // The checks run in a fixed order (code, then new number, then its format), so each
        // assertion fills one more field.
        assertEquals("验证码不能为空!", tap(a, R.id.confirm_newPhoneNumBind));
        type(a, R.id.check_Code, code);
        assertEquals(" 新手机不能为空!", tap(a, R.id.confirm_newPhoneNumBind));
        type(a, R.id.new_phoneNum, "1391234");
        assertEquals("号码不是手机号!", tap(a, R.id.confirm_newPhoneNumBind));
        type(a, R.id.new_phoneNum, "13912345678");
        tap(a, R.id.confirm_newPhoneNumBind);
        awaitToast("手机号码修改成功");
        assertTrue(a.isFinishing());
        assertEquals("13912345678", u.mobile);
        assertEquals("13912345678", YTUserInfoPref.getInstance(a).getMobile());
    }

    @Test
    public void wrongCodeAndRefusedNumberKeepTheOldOne() {
        Accounts.User u = newUser();
        Phone_change_Activity a = open();
        sendCode(a);
        // Picks a code that surely differs from the one sent: "111111" only when the sent code
        // happens to be "000000".
        type(a, R.id.check_Code, "000000".equals(server.lastSmsCode(u.mobile)) ? "111111" : "000000");
        type(a, R.id.new_phoneNum, "13912340000");
        tap(a, R.id.confirm_newPhoneNumBind);
        awaitToast("验证码错误");
        assertFalse(a.isFinishing());

        // The right code this time, but a number the server already holds, so only the
        // registration refusal is left to fail.
        type(a, R.id.check_Code, server.lastSmsCode(u.mobile));
        type(a, R.id.new_phoneNum, "13800000000");
        tap(a, R.id.confirm_newPhoneNumBind);
        awaitToast("该手机号码已被注册");
        assertEquals(u.mobile, YTUserInfoPref.getInstance(a).getMobile());
    }
}
