/*
 * Tests the personal info screen with a fresh server user: the loaded fields, edit mode, the save
 * checks and the saved values on the server and in the preferences. Fields stay disabled until the
 * edit button is tapped. Saving checks the name, then the gender, then the email, before sending,
 * and closes the screen on success. With nobody logged in, the screen asks for login and closes if
 * it is cancelled.
 */
package com.weltemex.citizencard.ui.activity;

import android.app.Activity;
import android.widget.EditText;

import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.weltemex.citizencard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal info from the server; edit, the checks, save back to the server. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest extends SecurityScreens {

    /**
     * The four fields the edit button makes editable.
     */
    private static void fill(Person_info_Activity a, String name, String email, String gender, String address) {
        type(a, R.id.personal_name, name);
        type(a, R.id.personal_email, email);
        type(a, R.id.personal_gender, gender);
        type(a, R.id.personal_address, address);
    }

    @Test
    public void showEditCheckSave() {
        Accounts.User u = newUser();
        // Set on the server record before the screen opens, so the loaded fields show them.
        u.address = "南京市建邺区";
        u.info.put("email", "q7@example.com");
        Person_info_Activity a = Robolectric.buildActivity(Person_info_Activity.class).setup().get();
        awaitToast("查询成功");
        assertEquals(u.loginid, text(a, R.id.user_name));
        assertEquals(u.mobile, text(a, R.id.personal_phoneNum));
        // Name and gender come from the new user's record, and email and address from the values
        // set above.
        assertEquals("钱七|q7@example.com|男|南京市建邺区", text(a, R.id.personal_name) + "|" + text(a, R.id.personal_email)
                + "|" + text(a, R.id.personal_gender) + "|" + text(a, R.id.personal_address));
        assertFalse(a.findViewById(R.id.personal_name).isEnabled());

        tap(a, R.id.persinal_editor);
        assertTrue(((EditText) a.findViewById(R.id.personal_email)).isEnabled());
        // The name is checked first, then the gender (only 男 or 女), then the email format.
        fill(a, "", "q7@example.com", "女", "上海");
        assertEquals("姓名不可为空!", tap(a, R.id.persinal_save));
        fill(a, "钱小七", "q7@example.com", "猫", "上海");
        assertEquals("性别请输入男或者女", tap(a, R.id.persinal_save));
        fill(a, "钱小七", "q7.example.com", "女", "上海");
        assertEquals("邮箱的格式不对", tap(a, R.id.persinal_save));
        fill(a, "钱小七", "x7@example.com", "女", "上海");
        tap(a, R.id.persinal_save);
        awaitToast("保存成功");
        assertTrue(a.isFinishing());
        // The saved gender "女" is stored as "2", both on the server and in the preferences.
        assertEquals("钱小七|2|上海|x7@example.com", u.custname + "|" + u.custsex + "|" + u.address + "|" + u.info.get("email"));
        assertEquals("2", YTUserInfoPref.getInstance(a).getCustsex());
    }

    @Test
    public void nobodyLoggedInGoesToLoginThenLeaves() {
        ActivityController<Person_info_Activity> c = Robolectric.buildActivity(Person_info_Activity.class).setup();
        // With nobody logged in, start-up shows this toast and starts the login screen for a
        // result.
        assertEquals("账户未登录!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Person_info_Activity a = c.get();
        android.content.Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(YTLoginActivity.class.getName(), login.getComponent().getClassName());
        // Cancelling the login finishes the screen.
        shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }
}
