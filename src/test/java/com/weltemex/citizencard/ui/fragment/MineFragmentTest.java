/*
 * Drives the mine tab of the main screen against the shared test server, first logged out and then
 * as the demo user, checking the header texts, the card balance and which activity each row
 * starts. Logout goes through the confirm dialog and must clear the SDK login and the gesture
 * password. After that, a login on the SDK's login screen is checked to leave no extra card query
 * when the smart-account tab shows, and a second logout is checked to switch that tab's header
 * back to its login view. Expected names and balances come from the server's accounts and its
 * getCardInfo answer.
 */
package com.weltemex.citizencard.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.activity.MainActivity;
import com.weltemex.citizencard.util.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mine tab logged out and in (name, login id, home-card balance), its rows, and logout through the confirm dialog, which the smart-account tab follows (a new login's own card reload stands for it). */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    static {
        // Touching Tabs.server loads Tabs first, so the server and its article route are ready
        // before any app class loads.
        Tabs.server.baseUrl();
    }

    /**
     * Clears the SDK's login prefs on both sides, since they outlive a test.
     */
    @Before
    @After
    public void loggedOut() {
        Tabs.logOut();
    }

    private static final String SDK = "com.obrinor.sdk.ui.";

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the class name of the activity the row's tap started; Tabs.started fails when
     * nothing was started.
     */
    private static String open(MainActivity main, View mine, int id) {
        mine.findViewById(id).performClick();
        return Tabs.started(main);
    }

    /** the master cards' balance as the server's getCardInfo gives it */
    private static String balance(Accounts.User u) throws Exception {
        // Sums ACCBALANCE only over cards whose MASTERCARDFLAG is "1" and formats the sum to two
        // decimals, e.g. master cards of 12.5 and 3 give "￥15.50".
        float sum = 0;
        for (JsonElement c : Tabs.post("getCardInfo", "{\"loginid\":\"" + u.loginid + "\",\"aliascode\":\"" + u.aliascode + "\",\"mobile\":\""
                + u.mobile + "\"}").getAsJsonArray("value")) {
            if ("1".equals(c.getAsJsonObject().get("MASTERCARDFLAG").getAsString())) sum += c.getAsJsonObject().get("ACCBALANCE").getAsFloat();
        }
        return String.format("￥%.2f", sum);
    }

    private static Dialog askLogout(View mine) {
        // Reset so getLatestDialog returns the dialog from this tap and not one from earlier in
        // the test.
        ShadowDialog.reset();
        mine.findViewById(R.id.exit).performClick();
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("是否退出登录", text(d.getWindow().getDecorView(), R.id.dialog_reminder_text));
        return d;
    }

    @Test
    public void mineTabLoggedOutThenInThenLogsOut() throws Exception {
        MainActivity main = Tabs.startMain();
        final View mine = Tabs.tab(main, "我的");
        assertEquals("请登录", text(mine, R.id.name_text));
        // Logged out, the balance row and the exit button are hidden, and My Cards leads to the
        // SDK login.
        assertEquals(View.GONE, mine.findViewById(R.id.money_layout).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.exit).getVisibility());
        assertEquals(SDK + "account.YTLoginActivity", open(main, mine, R.id.my_cards));

        // This writes the login into the prefs only; switching tabs away and back makes the mine
        // tab read it.
        Tabs.logInDemo();
        Tabs.tab(main, "首页");
        Tabs.tab(main, "我的");
        Accounts.User demo = Tabs.server.accounts.user("demo");
        final String expected = balance(demo);
        // The balance arrives from an asynchronous card query, so the test waits for the exact
        // text the server's cards give.
        Tabs.await(() -> expected.equals(text(mine, R.id.balance_money)));
        assertEquals(demo.custname, text(mine, R.id.name_text));
        assertEquals("(demo)", text(mine, R.id.name_id));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.exit).getVisibility());
        // The card query's answer is stored in the SDK prefs and holds the user's alias code.
        assertTrue(YTUserInfoPref.getInstance(main).getCardInfo().contains(demo.aliascode));
        final View wisdom = Tabs.tab(main, "智慧账户");
        // Visiting the smart-account tab until its balance header shows makes it hold the
        // logged-in state, which the logout checks below rely on.
        Tabs.await(() -> wisdomHeader(wisdom, "yt_wisdom_yue_linear") == View.VISIBLE);
        Tabs.tab(main, "我的");

        assertEquals(SDK + "mine.YTMineWisdomCardsActivity", open(main, mine, R.id.my_cards));
        assertEquals(SDK + "mine.YTMineChongzhiOrderActivity", open(main, mine, R.id.my_orders));
        assertEquals("com.weltemex.citizencard.ui.activity.SetActivity", open(main, mine, R.id.my_set));
        assertEquals(SDK + "valueinorout.YTValueInOrOutActivity", open(main, mine, R.id.money_get));
        mine.findViewById(R.id.money_put).performClick();
        // The money-put row only shows a toast and starts nothing.
        assertEquals("功能待开放", ShadowToast.getTextOfLatestToast());

        // A gesture password is set so the test can check that logout clears it.
        PrefUtils.putString(main, "GesPwd", "1478");
        askLogout(mine).findViewById(R.id.dialog_reminder_confirm).performClick();
        assertEquals("", YTUserInfoPref.getInstance(main).getCustuuid());
        assertEquals("", PrefUtils.getString(main, "GesPwd"));
        assertEquals("请登录", text(mine, R.id.name_text));
        assertEquals(View.GONE, mine.findViewById(R.id.money_layout).getVisibility());
        // a new login on the login screen that opens reloads the cards itself: showing the tab asks for none
        Intent login = Tabs.next(main);
        assertEquals(SDK + "account.YTLoginActivity", login.getComponent().getClassName());
        YTLoginActivity screen = Robolectric.buildActivity(YTLoginActivity.class, login).setup().get();
        ((TextView) view(screen, "yt_et_user_name")).setText("demo");
        ((TextView) view(screen, "yt_et_user_pwd")).setText("abcd1234");
        view(screen, "yt_btn_login").performClick();
        Tabs.await(screen::isFinishing);
        Tabs.settle();
        // The getCardInfo count after the login settles is the baseline: showing the smart-account
        // tab must add no query.
        int queries = Tabs.server.asked("getCardInfo");
        Tabs.tab(main, "智慧账户");
        Tabs.settle();
        assertEquals(queries, Tabs.server.asked("getCardInfo"));
        Tabs.tab(main, "我的");

        // logged out again, the smart-account tab drops the old user's balance for its login header
        askLogout(mine).findViewById(R.id.dialog_reminder_confirm).performClick();
        Tabs.tab(main, "智慧账户");
        // After the second logout the tab swaps its balance header for the login header.
        Tabs.await(() -> wisdomHeader(wisdom, "yt_wisdom_login") == View.VISIBLE);
        assertEquals(View.GONE, wisdomHeader(wisdom, "yt_wisdom_yue_linear"));
    }

    /**
     * Looks up an SDK view by its id name in the app's package through getIdentifier.
     */
    private static View view(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    private static View view(Activity a, String id) {
        return view(a.getWindow().getDecorView(), id);
    }

    private static int wisdomHeader(View wisdom, String id) {
        return view(wisdom, id).getVisibility();
    }

    @Test
    public void closingTheLogoutDialogKeepsTheLogin() throws Exception {
        Tabs.logInDemo();
        MainActivity main = Tabs.startMain();
        View mine = Tabs.tab(main, "我的");
        Dialog d = askLogout(mine);
        // Cancel closes the dialog and leaves the demo user's custuuid and name in place.
        d.findViewById(R.id.dialog_reminder_cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(Tabs.server.accounts.user("demo").custuuid, YTUserInfoPref.getInstance(main).getCustuuid());
        assertEquals(Tabs.server.accounts.user("demo").custname, text(mine, R.id.name_text));
    }
}
