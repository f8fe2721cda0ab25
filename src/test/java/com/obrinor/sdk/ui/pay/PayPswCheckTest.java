/*
 * Checks the six-cell pay-password keypad, which is filled through a safe keyboard whose keys may
 * be shuffled. key finds a digit by reading each cell's text, so it works whatever order the keys
 * are in. The test covers a too-short password, the delete key, a seventh digit being ignored, and
 * a full password opening the recharge done screen.
 */
package com.obrinor.sdk.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obrinor.sdk.ui.CardScreens;
import com.obrinor.sdk.ui.recharge.YTRechargeDoneActivity;
import com.obrinor.sdk.widget.YTSafeKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The 6-cell pay-password keypad with the shuffled safe keyboard (opened directly). */
@RunWith(RobolectricTestRunner.class)
public class PayPswCheckTest extends CardScreens {

    /** taps the key cell that shows the digit */
    private static void key(GridView grid, String digit) {
        // Each cell is built fresh from the adapter and matched by its text, since the digits'
        // positions are not fixed.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (v instanceof TextView && digit.equals(((TextView) v).getText().toString())) {
                grid.performItemClick(v, i, i);
                return;
            }
        }
        // Fails the test if no cell shows the digit.
        throw new AssertionError("no key " + digit);
    }

    @Test
    public void needsSixDigitsAndDeletes() {
        YTPayPswCheckActivity a = start(YTPayPswCheckActivity.class, new Intent());
        // The key grid is the keyboard's third child.
        GridView grid = (GridView) ((YTSafeKeyboard) view(a, "keyboard")).getChildAt(2);
        for (String d : new String[] { "1", "2", "3", "4", "5" }) key(grid, d);
        // The fifth cell shows after five digits.
        assertEquals(View.VISIBLE, view(a, "pay_psw5").getVisibility());
        assertEquals("请输入完整6位密码", tapToast(a, "pay_psw_confirm"));
        // Position 11 is not looked up by text, so the test depends on the delete key always being
        // in that cell.
        grid.performItemClick(grid.getAdapter().getView(11, null, grid), 11, 11); // delete
        assertEquals(View.INVISIBLE, view(a, "pay_psw5").getVisibility());
        key(grid, "5");
        key(grid, "6");
        key(grid, "7"); // a seventh digit is ignored
        assertEquals(View.VISIBLE, view(a, "pay_psw6").getVisibility());
        // A full password raises no toast and moves on to the next screen.
        assertNull("the password is not shown", tapToast(a, "pay_psw_confirm"));
        assertEquals("智汇充值", text(awaitNext(YTRechargeDoneActivity.class), "yt_title_text"));
    }
}
