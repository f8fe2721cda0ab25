/*
 * Hosts the mine tab fragment in a plain FragmentActivity and checks it both logged out and logged
 * in. host adds the fragment and runs pending work so its views exist at once. tapRow taps a menu
 * row and returns the toast it raised, or null. Logged out, the first two rows only ask the user
 * to log in, and the login button opens the login screen with LOGIN_FROM set to MINE. Logged in,
 * the account header fills from the server, rows open their screens, and the exit dialog clears
 * the stored user and returns to login.
 */
package com.obrinor.sdk.ui.mine;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.obrinor.sdk.ui.CardScreens;
import com.obrinor.sdk.ui.account.YTLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The SDK's mine tab in a FragmentActivity: account header, menu, logout. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends CardScreens {

    private static FragmentActivity host() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment fills the activity's content view.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, YTMineFragment.newInstance()).commit();
        // Running the pending transaction at once means the fragment's views exist before the test
        // looks them up.
        a.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static String tapRow(FragmentActivity a, int position) {
        // The toast is cleared first, so a row that raises no toast returns null.
        ShadowToast.reset();
        ((ListView) view(a, "yt_mine_list")).performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loggedOutMenuAsksForLogin() {
        // With no stored user, the fragment shows its logged-out header.
        pref().clearUserInfo();
        FragmentActivity a = host();
        assertEquals(View.VISIBLE, view(a, "yt_not_login").getVisibility());
        assertEquals("请先登录", tapRow(a, 1));
        assertEquals("请先登录", tapRow(a, 2));
        tapRow(a, 3); // the blank spacer
        // Tapping the blank row does not open the exit dialog.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("Exit Dialog"));
        view(a, "yt_mine_info_login_btn").performClick();
        assertEquals("MINE", awaitStarted(YTLoginActivity.class).getStringExtra("LOGIN_FROM"));
    }

    @Test
    public void loggedInShowsAccountAndLogsOut() throws Exception {
        Accounts.User u = newUser(1601);
        logIn(u);
        final FragmentActivity a = host();
        // The balance arrives from the server after the fragment starts, so the test waits for the
        // text.
        await("balance", () -> "余额:￥100.00元".equals(text(a, "yt_mine_info_card_yue")));
        assertEquals(View.VISIBLE, view(a, "yt_login").getVisibility());
        assertEquals("赵六", text(a, "yt_mine_info_phone"));
        assertEquals(u.loginid, text(a, "yt_mine_info_account"));
        tapRow(a, 1);
        awaitStarted(YTMineWisdomCardsActivity.class);
        tapRow(a, 2);
        awaitStarted(YTMineChongzhiOrderActivity.class);

        // Row 4 opens the exit dialog, which the fragment manager holds under the tag Exit Dialog.
        tapRow(a, 4);
        DialogFragment exit = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Exit Dialog");
        view(exit.getDialog().getWindow().getDecorView(), "yt_dialog_exit_sure").performClick();
        ShadowLooper.idleMainLooper();
        // Logging out leaves the stored aliascode empty.
        assertEquals("", pref().getAliascode());
        assertEquals(View.GONE, view(a, "yt_login").getVisibility());
        assertEquals("MINE", awaitStarted(YTLoginActivity.class).getStringExtra("LOGIN_FROM"));
    }
}
