/*
 * Drives the settings screen under Robolectric. The first test checks four things: the version
 * line; that toggling the message switch flips the push service state, and that a newly opened
 * screen shows the new state; that a cached file survives until the reminder dialog's confirm
 * button is pressed; and that each settings row starts its screen. The second test steers the
 * version check through the umeng.update.latest system property. It clears that property in
 * finally, so later tests never see the value.
 */
package com.weltemex.citizencard.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.igexin.sdk.PushManager;
import com.weltemex.citizencard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings: the push switch (kept), clear cache after asking, the version line, each row's screen; the version check. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest extends SecurityScreens {

    private static SetActivity open() {
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Drains tasks the activity posted during start-up, so callers read views after that work
        // has run rather than in their first state.
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void switchCacheVersionAndRows() throws Exception {
        SetActivity a = open();
        assertEquals("版本V1.0", text(a, R.id.version));
        CheckBox sw = a.findViewById(R.id.close_message);
        // The starting state is recorded rather than assumed, so the test holds for whatever
        // default the push switch has.
        boolean was = sw.isChecked();
        sw.performClick();
        assertEquals(!was, PushManager.getInstance().isPushTurnedOn(a));
        // A second SetActivity reads the switch on creation, which proves the choice was kept
        // beyond the instance that made it.
        assertEquals(!was, ((CheckBox) open().findViewById(R.id.close_message)).isChecked());
        // Clicking again restores the original setting, so later tests start from the same push
        // state.
        sw.performClick();
        assertEquals(was, PushManager.getInstance().isPushTurnedOn(a));

        File cached = new File(a.getCacheDir(), "img.png");
        // createNewFile returns false if the file already exists, so this guarantees the file is
        // new and the later exists checks reflect only this test.
        assertTrue(cached.createNewFile());
        tap(a, R.id.clear_cache);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否清除缓存?", ((android.widget.TextView) ask.findViewById(R.id.dialog_reminder_text)).getText().toString());
        assertTrue("nothing cleared before the answer", cached.exists());
        ask.findViewById(R.id.dialog_reminder_confirm).performClick();
        assertFalse(cached.exists());

        // rows and screens are parallel arrays: tapping rows[i] must start screens[i], so both
        // must keep the same order and length.
        int[] rows = {R.id.password_change, R.id.pay_password_change, R.id.gestures_password_change,
                R.id.phone_binding_replace, R.id.personal_information, R.id.version_checking};
        Class<?>[] screens = {Pwd_change_Activity.class, PayPwd_change_Activity.class, GesturesPwd_change_Activity.class,
                Phone_change_Activity.class, Person_info_Activity.class, Ver_Upd_Activity.class};
        // The result is discarded; this takes any start still pending from earlier steps, so each
        // next() in the loop pairs with its own row.
        next();
        for (int i = 0; i < rows.length; i++) {
            tap(a, rows[i]);
            assertEquals(screens[i].getName(), next());
        }
    }

    @Test
    public void versionCheckOffersTheNewerVersionOnly() {
        // A latest version of 1.0 equals the V1.0 shown, so the check reports being current and
        // the settings screen keeps its new-version hint invisible.
        System.setProperty("umeng.update.latest", "1.0");
        try {
            Ver_Upd_Activity v = Robolectric.buildActivity(Ver_Upd_Activity.class).setup().get();
            ShadowLooper.idleMainLooper();
            assertEquals("版本号：V1.0", text(v, R.id.lastVersion));
            assertEquals("已是最新版本", tap(v, R.id.btnVerUpd));
            assertEquals(View.INVISIBLE, open().findViewById(R.id.new_hint).getVisibility());

            // 1.2.0 is newer than 1.0, so the hint shows. The version page is rebuilt after the
            // change so that its check sees the new value.
            System.setProperty("umeng.update.latest", "1.2.0");
            assertEquals(View.VISIBLE, open().findViewById(R.id.new_hint).getVisibility());
            v = Robolectric.buildActivity(Ver_Upd_Activity.class).setup().get();
            ShadowLooper.idleMainLooper();
            // A null from tap means no message came back; an alert dialog naming the newer version
            // shows instead.
            assertEquals(null, tap(v, R.id.btnVerUpd));
            android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(d.isShowing());
            assertTrue(shadowTitle(d).contains("1.2.0"));
        } finally {
            System.clearProperty("umeng.update.latest");
        }
    }

    /**
     * AlertDialog has no public title getter, so the title is read through its Robolectric shadow.
     */
    private static String shadowTitle(android.app.AlertDialog d) {
        return org.robolectric.Shadows.shadowOf(d).getTitle().toString();
    }
}
