/*
 * Tests GesturesPwd_change_Activity, which asks for the old pattern, or the login password, before
 * it takes a new pattern drawn twice. open() waits until the server's pattern is copied into
 * GesPwd, so each test starts from a known stored value. Patterns are dot indexes stored as
 * digits: for example, 2-4-6 is stored as "246". The tests also cover a refused upload, which
 * keeps the old pattern, and a user who has no pattern yet, who goes straight to drawing a new
 * one.
 */
package com.weltemex.citizencard.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Change the gesture pattern: the old one (or the login password) first, then a new one twice, stored on the server. */
@RunWith(RobolectricTestRunner.class)
public class GesturesPwdChangeActivityTest extends SecurityScreens {

    private static GesturesPwd_change_Activity open(String stored) {
        GesturesPwd_change_Activity a = Robolectric.buildActivity(GesturesPwd_change_Activity.class).setup().get();
        // Matching GesPwd against the expected value shows that the fetch has finished before any
        // drawing.
        await("pattern fetched", () -> stored.equals(PrefUtils.getPref(a, "GesPwd")));
        return a;
    }

    @Test
    public void oldPatternThenNewOneTwice() {
        Accounts.User u = newUser();
        server.accounts.setGesture(u.loginid, "0125");
        GesturesPwd_change_Activity a = open("0125");
        draw(a, 6, 7, 8);
        assertEquals("密码错误，你可再试4次", text(a, R.id.prompt_text));
        // The right old pattern gives the prompt for a new one and shows the indicator.
        assertEquals("请输入新密码", draw(a, 0, 1, 2, 5));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lockindicator_layout).getVisibility());
        draw(a, 2, 4, 6);
        draw(a, 2, 4, 6);
        awaitToast("设置新密码成功!");
        assertTrue(a.isFinishing());
        // The new pattern 2-4-6, drawn twice, replaces "0125" on the server.
        assertEquals("246", server.accounts.gesture(u.loginid));

        a = open("246");
        // Four wrong old patterns keep the screen open, and the fifth fails the change and
        // finishes it. The prompt keeps the last countdown text, "1 try left".
        for (int n = 4; n >= 1; n--) draw(a, 0, 1, 2);
        assertFalse(a.isFinishing());
        assertEquals("修改密码失败!", draw(a, 0, 1, 2));
        assertTrue(a.isFinishing());
        assertEquals("密码错误，你可再试1次", text(a, R.id.prompt_text));
    }

    @Test
    public void refusedNewPatternIsNotKept() {
        Accounts.User u = newUser();
        server.accounts.setGesture(u.loginid, "0125");
        GesturesPwd_change_Activity a = open("0125");
        draw(a, 0, 1, 2, 5);
        draw(a, 2, 4, 6);
        // Only the confirming drawing's upload is refused, and GesPwd keeps the old "0125".
        whileRefused("updateGesturePassword", () -> {
            draw(a, 2, 4, 6);
            awaitToast("上传新密码失败!");
        });
        assertEquals("0125", PrefUtils.getPref(a, "GesPwd"));
    }

    @Test
    public void loginPasswordInsteadAndNoPatternYet() {
        Accounts.User u = newUser();
        // "-2" means no pattern is stored, so the screen skips the old-pattern step.
        GesturesPwd_change_Activity a = open("-2");
        assertEquals("no pattern: straight to a new one", View.VISIBLE, a.findViewById(R.id.lockindicator_layout).getVisibility());

        server.accounts.setGesture(u.loginid, "0125");
        a = open("0125");
        // The login password can stand in for the old pattern and leads to the new-pattern step.
        tap(a, R.id.checking_pwd_text);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.login_dialog_pwd)).setText("abcd1234");
        d.findViewById(R.id.login_dialog_confirm).performClick();
        awaitToast("请输入新密码");
        assertEquals(View.VISIBLE, a.findViewById(R.id.lockindicator_layout).getVisibility());
    }
}
