/*
 * Resets a forgotten login password in three screens without logging in, then checks which
 * password the login screen accepts. Step one checks the account name against an on-screen code,
 * step two checks the phone by SMS, and step three sets the new password. The SMS check from step
 * two is spent by one successful reset, so a second pass through step three with the same intent
 * is refused.
 */
package com.obrinor.sdk.ui.account;

import com.weltemex.citizencard.Waits;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reset the login password in three steps, logged out; then only the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends AccountScreens {

    @Test
    public void resetThenNewPasswordLogsIn() {
        Accounts.User u = newUser(3);
        YTFindPwdOneActivity one = Robolectric.buildActivity(YTFindPwdOneActivity.class).setup().get();
        type(one, "yt_forget_user_name", "user3");
        // No generated code is four question marks, so this is refused before the account is
        // looked up.
        type(one, "yt_forget_validate_code", "????");
        assertEquals("验证码不正确", tapToast(one, "yt_btn_forget_next"));
        // checkText is the code the screen shows, and the test expects its upper-cased form to be
        // accepted.
        type(one, "yt_forget_validate_code", one.checkText.toUpperCase());
        tap(one, "yt_btn_forget_next");

        YTFindPwdTwoActivity two = awaitNext(YTFindPwdTwoActivity.class);
        // Step two opens with the mobile of the account named in step one already filled in.
        assertEquals(u.mobile, ((EditText) view(two, "yt_et_two_user_num")).getText().toString());
        type(two, "yt_et_two_user_num", "1390000");
        tap(two, "pass_find_message_get");
        awaitToast("手机号码格式不正确");
        assertTrue("the user may ask again", Waits.until(() -> view(two, "pass_find_message_get").isEnabled()
                && !view(two, "pass_find_message_get").isSelected())); // the countdown ends within its second
        type(two, "yt_et_two_user_num", u.mobile);
        tap(two, "pass_find_message_get");
        awaitToast("短信已发送");
        // The code comes from the server's record for this phone, so the SMS request above has to
        // finish first.
        type(two, "yt_et_two_validate_code", server.lastSmsCode(u.mobile));
        tap(two, "yt_btn_two_next");

        YTFindPwdThreeActivity three = awaitNext(YTFindPwdThreeActivity.class);
        type(three, "yt_three_new_pwd", "efgh5678");
        type(three, "yt_three_repeat_pwd", "efgh5679");
        // The mismatch is caught on the screen before any request, so the old password still holds
        // at this point.
        assertEquals("两次填写密码不一致", tapToast(three, "yt_btn_three_submit"));
        type(three, "yt_three_repeat_pwd", "efgh5678");
        tap(three, "yt_btn_three_submit");
        awaitToast("密码重置成功");
        assertTrue(three.isFinishing());
        // The server's user object now carries the new password.
        assertEquals("efgh5678", u.password);
        // Rebuilding step three from the same intent tests reuse of the spent phone check.
        YTFindPwdThreeActivity again = Robolectric.buildActivity(YTFindPwdThreeActivity.class, three.getIntent()).setup().get();
        type(again, "yt_three_new_pwd", "efgh5678");
        type(again, "yt_three_repeat_pwd", "efgh5678");
        tap(again, "yt_btn_three_submit");
        awaitToast("请先验证手机号码"); // the SMS check was used up
        assertFalse(again.isFinishing());

        YTLoginActivity login = loginScreen();
        type(login, "yt_et_user_name", "user3");
        type(login, "yt_et_user_pwd", "abcd1234");
        tap(login, "yt_btn_login");
        // The old password is refused, which shows the reset replaced it rather than adding a
        // second one.
        awaitToast("用户名或密码错误");
        type(login, "yt_et_user_pwd", "efgh5678");
        tap(login, "yt_btn_login");
        awaitToast("登录成功");
    }

    @Test
    public void stepOneRefusals() {
        YTFindPwdOneActivity one = Robolectric.buildActivity(YTFindPwdOneActivity.class).setup().get();
        assertEquals("账号名必填", tapToast(one, "yt_btn_forget_next"));
        type(one, "yt_forget_user_name", "nobody");
        assertEquals("验证码必填", tapToast(one, "yt_btn_forget_next"));
        type(one, "yt_forget_validate_code", one.checkText);
        tap(one, "yt_btn_forget_next");
        awaitToast("用户不存在");
    }
}
