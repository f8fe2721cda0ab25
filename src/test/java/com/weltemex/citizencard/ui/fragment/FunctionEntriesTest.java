/*
 * Taps every cell of the home and card function grids in MainActivity. For each tap it checks the
 * class started, the extras carried, and the toast for entries that start nothing. grid waits
 * until a pager has two pages and then clears earlier starts, so each open() sees only its own
 * tap's intent. The login flow is followed from request code 15 through logInDemo and the returned
 * result. The offline test removes the active network and expects no started activity and two
 * no-network toasts.
 */
package com.weltemex.citizencard.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obrinor.sdk.pref.YTUserInfoPref;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every entry of the home and card grids opens what its type names; login first where the code says so. */
@RunWith(RobolectricTestRunner.class)
public class FunctionEntriesTest {
    static {
        Tabs.server.baseUrl();
    }

    @Before
    @After
    public void loggedOut() {
        Tabs.logOut();
    }

    /**
     * APP prefixes the app's own activities and SDK the card SDK's screens; LOGIN is the SDK login
     * that protected entries open while logged out.
     */
    private static final String APP = "com.weltemex.citizencard.ui.activity.", SDK = "com.obrinor.sdk.ui.";
    private static final String LOGIN = SDK + "account.YTLoginActivity";

    private static ViewPager grid(MainActivity main, String tab, int id) throws Exception {
        final ViewPager grid = (ViewPager) Tabs.tab(main, tab).findViewById(id);
        // Two pages show the menu has loaded; clearing afterwards drops anything started while
        // reaching the tab.
        Tabs.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        shadowOf(main).clearNextStartedActivities();
        return grid;
    }

    /** taps the cell and returns what it started */
    private static Intent open(MainActivity main, ViewPager grid, int page, int cell) {
        Tabs.tapCell(grid, page, cell);
        return Tabs.next(main);
    }

    @Test
    public void everyEntryOfBothGridsOpensWhatItsTypeNames() throws Exception {
        MainActivity main = Tabs.startMain();
        ViewPager home = grid(main, "首页", R.id.function_item);
        // Expected class for each page and cell in grid order. Logged out, the entries that need a
        // login expect LOGIN rather than their own screen.
        String[][] pages = { { APP + "RedPacketMainActivity", APP + "SearchSiteMap", APP + "SearchSiteMap",
                APP + "InformationActivity", LOGIN, LOGIN }, { APP + "AnsuranceActivity", LOGIN, APP + "WebDetails" } };
        for (int p = 0; p < 2; p++) {
            for (int c = 0; c < pages[p].length; c++) {
                Intent i = open(main, home, p, c);
                assertEquals(Tabs.cell(home, p, c), pages[p][c], i.getComponent().getClassName());
                // Cells 1 and 2 of page 0 both open SearchSiteMap, told apart by searchchoose c -
                // 1, that is 0 or 1.
                if (p == 0 && (c == 1 || c == 2)) assertEquals(c - 1, i.getIntExtra("searchchoose", -1));
            }
        }
        Intent web = open(main, home, 1, 2);
        assertEquals("公积金查询", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("URI").endsWith("/static/page/gjj.html"));
        Tabs.tapCell(home, 1, 3); // an empty cell past the last entry
        assertNull(shadowOf(main).getNextStartedActivity());

        // logged out, top-up (KC) opens the login for result 15 and not the page
        Tabs.tapCell(home, 0, 4);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(15, login.requestCode);
        assertEquals("HOME", login.intent.getStringExtra("LOGIN_FROM"));

        Tabs.logInDemo();
        // the login's result reaches the home tab, which fetches the card info; the menu's balance row then opens
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        // Waits until the stored card info contains the demo user's alias code, the sign that the
        // home tab fetched it.
        Tabs.await(() -> YTUserInfoPref.getInstance(main).getCardInfo().contains(Tabs.server.accounts.user("demo").aliascode));
        // Menu item 1 is the balance row, which opens the SDK balance screen once card info is
        // present.
        main.onMenuSelected(1);
        assertEquals(SDK + "mine.YTMineBalanceActivity", Tabs.started(main));
        assertEquals(SDK + "recharge.YTRechargeActivity", open(main, home, 0, 4).getComponent().getClassName());
        assertEquals(SDK + "recharge.YTBillQureyActivity", open(main, home, 0, 5).getComponent().getClassName());
        assertEquals(SDK + "valueinorout.YTValueInOrOutActivity", open(main, home, 1, 1).getComponent().getClassName());

        // the card grid: the same types, and toasts for what is not open yet
        ViewPager card = grid(main, "市民卡", R.id.card_function_item);
        assertEquals(1, open(main, card, 0, 1).getIntExtra("searchchoose", -1));
        assertEquals(SDK + "recharge.YTRechargeActivity", open(main, card, 0, 2).getComponent().getClassName());
        assertEquals(APP + "InformationActivity", open(main, card, 1, 1).getComponent().getClassName());
        for (int c = 4; c < 6; c++) { // 民生服务, 公共自行车
            Tabs.tapCell(card, 0, c);
            assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());
        }
        // Page 1 cell 0 shows a different toast and, like the two cells above, starts nothing.
        Tabs.tapCell(card, 1, 0);
        assertEquals("功能即将开放", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offlineATapOpensNothingAndSaysSo() throws Exception {
        MainActivity main = Tabs.startMain();
        ViewPager home = grid(main, "首页", R.id.function_item);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Tabs.tapCell(home, 0, 0);
        main.findViewById(R.id.top_line_btn).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Each of the two taps made one toast; the latest one's custom view holds the no-network
        // text in TextViewInfo.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("当前没有网络", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.TextViewInfo)).getText().toString());
    }
}
