/*
 * Walks a new user through the whole sign-up path, from the register form to the automatic login,
 * against the test server. The path runs through the SMS code, the real-name screen, the
 * pay-password dialog and screen, and the done screen. registerScreen and fill build and complete
 * the first screen, and both the happy path and the duplicate-phone test share them. The other two
 * tests fill one field at a time, so each submit shows the next check in the order the screens
 * apply them. fill must ask for the SMS code before typing it, because the code is read back from
 * what the server recorded for that phone.
 */
package com.obrinor.sdk.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obrinor.sdk.pref.YTUserInfoPref;
import com.weltemex.citizencard.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register -> real name -> pay password -> done -> auto-login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountScreens {

    /**
     * The LOGIN_FROM extra is HOME, and setup() runs the activity up to resumed, so its views can
     * be found and typed into at once.
     */
    static YTRegisterActivity registerScreen() {
        return Robolectric.buildActivity(YTRegisterActivity.class, new Intent().putExtra("LOGIN_FROM", "HOME")).setup().get();
    }

    /** fills the form with a phone and the SMS code the server sent to it */
    static void fill(YTRegisterActivity r, String name, String phone) {
        type(r, "yt_register_ed_name", name);
        // abcd1234 has eight characters of letters and digits, which passes the format rule that
        // checksRunInOrder reaches with 12345678.
        type(r, "yt_register_ed_pwd", "abcd1234");
        type(r, "yt_register_ed_repeat_pwd", "abcd1234");
        type(r, "yt_register_ed_phone", phone);
        // Asking for the code has to come before reading it from the server, and the toast wait
        // makes sure the request has finished before lastSmsCode is read.
        tap(r, "pass_register_message_get");
        awaitToast("验证码已发送，请注意查收");
        type(r, "yt_register_ed_validate", server.lastSmsCode(phone));
        ((CheckBox) view(r, "yt_cb_register_server")).setChecked(true);
    }

    @Test
    public void newUserRegistersAndIsLoggedIn() throws Exception {
        YTRegisterActivity r = registerScreen();
        fill(r, "newbie", "13700000001");
        tap(r, "yt_btn_register_next");
        YTAuthNameActivity auth = awaitNext(YTAuthNameActivity.class);

        tap(auth, "yt_ll_auth_prompt");
        YTPromptActivity prompt = awaitNext(YTPromptActivity.class);
        // The prompt screen shows its text from a bundled asset rather than from the network.
        assertEquals("file:///android_asset/registered.html", shadowOf((WebView) view(prompt, "webview")).getLastLoadedUrl());
        // read() returns -1 for an empty stream, so a positive first byte shows the asset is there
        // and has content.
        assertTrue(prompt.getAssets().open("registered.html").read() > 0);

        type(auth, "yt_et_auth_card", "30000001");
        type(auth, "yt_et_user_name", "王五");
        // The ID number has 18 characters, the length realNameChecks shows is required.
        type(auth, "yt_et_prove_num", "330102199202021234");
        tap(auth, "yt_btn_auth_submit");
        awaitToast("注册成功，请设置支付密码");
        // Idling lets the dialog that follows the success toast be shown before getLatestDialog
        // looks for it.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's views are looked up by resource name, since the test holds no generated id
        // for them.
        assertEquals("注册成功，请设置支付密码", ((TextView) dialog.findViewById(auth.getResources()
                .getIdentifier("yt_dialog_pwd_content", "id", auth.getPackageName()))).getText().toString());
        dialog.findViewById(auth.getResources().getIdentifier("yt_dialog_set_pwd_btn", "id", auth.getPackageName())).performClick();

        YTSetPayPwdActivity pay = awaitNext(YTSetPayPwdActivity.class);
        type(pay, "yt_pay_et_pwd", "246810");
        type(pay, "yt_pay_et_repeat_pwd", "246810");
        tap(pay, "yt_btn_pay_next");
        YTAuthNameDoneActivity done = awaitNext(YTAuthNameDoneActivity.class);
        assertEquals("30000001", ((TextView) view(done, "yt_tv_auth_card")).getText().toString());
        // The server has stored the six-digit pay password typed on the pay screen.
        assertEquals("246810", server.accounts.user("newbie").payPassword);

        tap(done, "yt_btn_auth_done");
        YTLoginActivity login = awaitNext(YTLoginActivity.class);
        awaitToast("登录成功");
        // After the done button, the login screen has stored the card number typed on the
        // real-name screen as the user's aliascode.
        assertEquals("30000001", YTUserInfoPref.getInstance(login).getAliascode());
    }

    @Test
    public void registeredPhoneIsRefused() {
        // This user's phone is the one fill types below, so the server must refuse the second
        // registration.
        newUser(2);
        YTRegisterActivity r = registerScreen();
        fill(r, "another", "13900000002");
        tap(r, "yt_btn_register_next");
        awaitToast("该手机号码已被注册！");
    }

    @Test
    public void checksRunInOrder() {
        YTRegisterActivity r = registerScreen();
        // Each submit reports only the first failing check, so filling fields one by one fixes the
        // order: name, password, match, format, phone, code, agreement.
        assertEquals("请填写账号名", tapToast(r, "yt_btn_register_next"));
        type(r, "yt_register_ed_name", "someone");
        assertEquals("请填写密码", tapToast(r, "yt_btn_register_next"));
        type(r, "yt_register_ed_pwd", "abcd1234");
        type(r, "yt_register_ed_repeat_pwd", "abcd12345");
        assertEquals("密码不一致", tapToast(r, "yt_btn_register_next"));
        type(r, "yt_register_ed_pwd", "12345678");
        type(r, "yt_register_ed_repeat_pwd", "12345678");
        // The two passwords now match but have only digits, so the letters-and-digits rule is the
        // first to fail.
        assertEquals("密码必须是8位数字与字母组合，例如aaaa1111", tapToast(r, "yt_btn_register_next"));
        type(r, "yt_register_ed_pwd", "aaaa1111");
        type(r, "yt_register_ed_repeat_pwd", "aaaa1111");
        assertEquals("请填写手机号码", tapToast(r, "yt_btn_register_next"));
        type(r, "yt_register_ed_phone", "13700000009");
        assertEquals("请填写验证码", tapToast(r, "yt_btn_register_next"));
        type(r, "yt_register_ed_validate", "123456");
        assertEquals("请先阅读并勾选协议", tapToast(r, "yt_btn_register_next"));
        // A fresh screen is used because r already has a phone typed, and the empty-phone refusal
        // of the get-code button has its own wording.
        assertEquals("请填手机号码", tapToast(registerScreen(), "pass_register_message_get"));
        // Seven digits are too short for a phone number, so the request is refused before any SMS
        // is sent.
        type(r, "yt_register_ed_phone", "1390000");
        tap(r, "pass_register_message_get");
        awaitToast("手机号码格式不正确");
        assertTrue("the user may ask again", Waits.until(() -> view(r, "pass_register_message_get").isEnabled()
                && !view(r, "pass_register_message_get").isSelected())); // the countdown ends within its second
        tap(r, "yt_server_agreement");
        YTAgreementActivity agreement = awaitNext(YTAgreementActivity.class);
        assertEquals("注册协议", ((TextView) view(agreement, "yt_title_text")).getText().toString());
        assertEquals("file:///android_asset/yingtong_register_agreement.html",
                shadowOf((WebView) view(agreement, "webview")).getLastLoadedUrl());
    }

    @Test
    public void realNameChecks() {
        // Opened with no extras, since only the local field checks are exercised here.
        YTAuthNameActivity a = Robolectric.buildActivity(YTAuthNameActivity.class).setup().get();
        assertEquals("智汇卡号不能为空", tapToast(a, "yt_btn_auth_submit"));
        type(a, "yt_et_auth_card", "30000009");
        assertEquals("姓名不能为空", tapToast(a, "yt_btn_auth_submit"));
        type(a, "yt_et_user_name", "王五");
        assertEquals("身份证号不能为空", tapToast(a, "yt_btn_auth_submit"));
        // Seventeen digits, one short of the required eighteen.
        type(a, "yt_et_prove_num", "33010219920202123");
        assertEquals("身份证号为18位", tapToast(a, "yt_btn_auth_submit"));
    }
}
