/*
 * Tests the login and pay password change screens with the security helpers: a fresh server user,
 * typing, tapping and awaiting toasts. Each screen checks its three fields locally and answers
 * with a toast, then sends the change to the server. A refusal or a failed connection ends with a
 * toast and closes the screen, so each test builds a new screen for the next attempt. Success is
 * confirmed on the server's account record.
 */
package com.weltemex.citizencard.ui.activity;

import com.weltemex.citizencard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Change the login and the pay password: the checks, the server's answer, the new password in force. */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest extends SecurityScreens {

    /** types the three fields and taps the button; answers the check's toast */
    private static String submit(android.app.Activity a, int[] ids, String old, String pwd, String again) {
        // Fields are old, new and confirm, and ids[3] is the button. The result is the toast
        // raised by the tap.
        type(a, ids[0], old);
        type(a, ids[1], pwd);
        type(a, ids[2], again);
        return tap(a, ids[3]);
    }

    @Test
    public void loginPassword() {
        Accounts.User u = newUser();
        int[] ids = {R.id.old_password, R.id.new_password, R.id.confirm_new_password, R.id.confirm_password_change};
        Pwd_change_Activity a = Robolectric.buildActivity(Pwd_change_Activity.class).setup().get();
        assertEquals("旧密码不能为空!", submit(a, ids, "", "abcd5678", "abcd5678"));
        // An empty new password and an empty confirmation give different messages; only the first
        // has a leading space.
        assertEquals(" 新密码不能为空!", submit(a, ids, "abcd1234", "", "abcd5678"));
        assertEquals("新密码不能为空!", submit(a, ids, "abcd1234", "abcd5678", ""));
        assertEquals("两次输入的新密码不一样!", submit(a, ids, "abcd1234", "abcd5678", "abcd5679"));
        // A wrong old password is refused by the server and closes the screen, so a new screen is
        // built for the next attempt.
        submit(a, ids, "abcd0000", "abcd5678", "abcd5678");
        awaitToast("原密码错误");
        assertTrue(a.isFinishing());

        a = Robolectric.buildActivity(Pwd_change_Activity.class).setup().get();
        // Spaces around the correct old password do not make the change fail.
        submit(a, ids, " abcd1234 ", "abcd5678", "abcd5678");
        awaitToast("密码修改成功");
        // On the server the old password no longer logs in and the new one does.
        assertNull(server.accounts.login(u.loginid, "abcd1234"));
        assertNotNull(server.accounts.login(u.loginid, "abcd5678"));
    }

    @Test
    public void payPassword() {
        Accounts.User u = newUser();
        int[] ids = {R.id.old_pay_password, R.id.new_pay_password, R.id.confirm_new_paypassword, R.id.confirm_paypassword_change};
        PayPwd_change_Activity a = Robolectric.buildActivity(PayPwd_change_Activity.class).setup().get();
        assertEquals("旧密码不能为空!", submit(a, ids, "", "654321", "654321"));
        assertEquals(" 新密码不能为空!", submit(a, ids, "123456", "", "654321"));
        assertEquals("新密码不能为空!", submit(a, ids, "123456", "654321", ""));
        assertEquals("两次输入的新密码不一样!", submit(a, ids, "123456", "654321", "654320"));
        submit(a, ids, "111111", "654321", "654321");
        awaitToast("原支付密码错误");
        assertTrue(a.isFinishing());

        a = Robolectric.buildActivity(PayPwd_change_Activity.class).setup().get();
        submit(a, ids, "123456", "654321", "654321");
        awaitToast("支付密码修改成功");
        // The change shows on the user's record held by the server.
        assertEquals("654321", u.payPassword);
    }

    @Test
    public void noServerClosesWithTheFailure() {
        newUser();
        Pwd_change_Activity a = Robolectric.buildActivity(Pwd_change_Activity.class).setup().get();
        // With the server unreachable, the change fails with this toast and the screen closes as
        // it does on a refusal.
        whileOffline(() -> {
            submit(a, new int[] {R.id.old_password, R.id.new_password, R.id.confirm_new_password, R.id.confirm_password_change},
                    "abcd1234", "abcd5678", "abcd5678");
            awaitToast("修改密码失败!");
        });
        assertTrue(a.isFinishing());
    }
}
