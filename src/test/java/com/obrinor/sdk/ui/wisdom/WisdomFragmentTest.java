/*
 * Checks the smart-account tab hosted in a bare FragmentActivity. When logged out, the tab shows
 * the login prompt and sends grid taps to login. When logged in, it shows card count and balance
 * and opens a screen for each grid entry. host builds the activity and adds the fragment
 * synchronously, and tapGrid clicks a grid position and returns the toast that tap raised.
 */
package com.obrinor.sdk.ui.wisdom;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.obrinor.sdk.ui.CardScreens;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.ui.bill.YTBillListActivity;
import com.obrinor.sdk.ui.recharge.YTRechargeActivity;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrOutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;

/** The smart-account tab, hosted by a FragmentActivity as the app's tab host does. */
@RunWith(RobolectricTestRunner.class)
public class WisdomFragmentTest extends CardScreens {

    private static FragmentActivity host() {
        // setup resumes the activity before the fragment is added, matching a host already on
        // screen.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, YTWisdomFragment.newInstance()).commit();
        // Runs the add at once, so the fragment's views exist when host returns.
        a.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static String tapGrid(FragmentActivity a, int position) {
        // Cleared so a tap that shows no toast yields null rather than an older toast's text.
        ShadowToast.reset();
        ((GridView) view(a, "yt_wisdom_gridView")).performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loggedOutGridAsksForLogin() {
        pref().clearUserInfo();
        FragmentActivity a = host();
        assertEquals(View.VISIBLE, view(a, "yt_wisdom_login").getVisibility());
        assertEquals(View.GONE, view(a, "yt_wisdom_yue_linear").getVisibility());
        // Position 3 while logged out gives the login toast and starts login with LOGIN_FROM set
        // to HOME.
        assertEquals("请先登录", tapGrid(a, 3));
        assertEquals("HOME", awaitStarted(YTLoginActivity.class).getStringExtra("LOGIN_FROM"));
    }

    @Test
    public void loggedInShowsCardCountBalanceAndEntries() throws Exception {
        Accounts.User u = newUser(601);
        logIn(u);
        final FragmentActivity a = host();
        // The card count arrives from the server asynchronously, so it is awaited before the
        // balance is read.
        await("card count", () -> "1张".equals(text(a, "yt_wisdom_card")));
        assertEquals("￥100.00元", text(a, "yt_wisdom_yue"));
        assertEquals(View.GONE, view(a, "yt_wisdom_login").getVisibility());

        // Positions 3, 5 and 6 map to recharge, transfer-in with its _title, and a not-yet-open
        // toast.
        tapGrid(a, 3);
        awaitStarted(YTRechargeActivity.class);
        tapGrid(a, 5);
        assertEquals("账户转入", awaitStarted(YTValueInOrOutActivity.class).getStringExtra("_title"));
        assertEquals("功能待开放", tapGrid(a, 6));
        view(a, "yt_left_text").performClick();
        awaitStarted(YTBillListActivity.class);
    }
}
