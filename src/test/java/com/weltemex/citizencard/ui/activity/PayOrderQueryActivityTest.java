/*
 * Tests the quick-recharge order query screen for a freshly registered user who is logged in
 * through the stored preferences. Before each test, the user gets a second card and five recharges
 * today, and the screen loads that user's card codes. A card chosen from a dialog and start and
 * end days chosen in a popup picker drive the query. It loads four rows a page, starts from page 1
 * again after every change and refuses a start after the end or a missing card.
 */
package com.weltemex.citizencard.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.obrinor.sdk.pref.YTUserInfoPref;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.myview.MyListview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user's cards, the date pickers and their checks, a card's quick-recharge orders between two dates, four a page. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderQueryActivityTest extends QueryScreens {
    /**
     * Shared by all tests, so each registration gets new numbers: 1 gives k "0001", login
     * "order0001" and mobile "13600000001".
     */
    private static int users;
    private Accounts.User user;
    private PayOrderQueryActivity a;

    /** a new logged-in user with a second card and five quick recharges (today) to the home card */
    @Before
    public void userWithOrders() {
        // Registration, binding and orders run under the accounts object's lock.
        synchronized (server.accounts) {
            String k = String.format("%04d", ++users);
            user = server.accounts.register("order" + k, "abcd1234", "1360000" + k, "孙八", "32010219800101" + k, "7000" + k, null);
            // Binding a second card gives the user two card codes.
            server.accounts.bind(user, "7100" + k);
            // One paid order of 7500 covers the five recharges of 500 to 2500, which also add up
            // to 7500.
            server.accounts.markOrderPaid(server.accounts.newOrder("boc", user, 7500).orderNo);
            for (int i = 1; i <= 5; i++) server.accounts.recharge(user, user.aliascode, 500 * i, "Q" + k + i);
        }
        // Writing the user to the preferences is what makes the screen treat them as logged in.
        YTUserInfoPref p = YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication());
        p.setAliascode(user.aliascode);
        p.setLoginid(user.loginid);
        p.setCustuuid(user.custuuid);
        a = Robolectric.buildActivity(PayOrderQueryActivity.class).setup().get();
        // The card codes arrive asynchronously after start-up.
        await("card codes", () -> a.cardCodes != null);
    }

    @After
    public void logOut() {
        // Clears the stored user so the next test's login comes only from its own setup.
        YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).clearUserInfo();
    }

    private int rows() {
        return ((MyListview) a.findViewById(R.id.pay_query_list)).getAdapter().getCount();
    }

    private void chooseCard(int row) {
        tap(a, R.id.choose_cardsNum);
        ListView list = dialog().getWindow().getDecorView().findViewById(R.id.list);
        // Clicks the row with its own view, position and id, as a touch would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** sets the start (0) or end (1) date to today plus `days` in the day picker and confirms */
    private String pickDay(int which, int days) {
        tap(a, which == 0 ? R.id.time_start_choose : R.id.time_end_choose);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // The day picker opens in a popup window, not a dialog, so it is found through the
        // application's latest popup.
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) v.findViewById(R.id.year)).setValue(c.get(Calendar.YEAR));
        ((NumberPicker) v.findViewById(R.id.month)).setValue(c.get(Calendar.MONTH) + 1);
        ((NumberPicker) v.findViewById(R.id.day)).setValue(c.get(Calendar.DAY_OF_MONTH));
        v.findViewById(R.id.ok).performClick();
        // %tF gives yyyy-MM-dd, the form the date label shows.
        return String.format("%tF", c);
    }

    @Test
    public void cardsDatesAndOrdersFourAPage() {
        // The home card and the bound card.
        assertEquals(2, a.cardCodes.length);
        chooseCard(0);
        assertEquals(user.aliascode, text(a, R.id.cards_num));
        await("first page", () -> rows() == 4);
        a.onLoadMore(null);
        // Four rows, then one more, gives the five orders.
        await("second page", () -> rows() == 5);

        // one day, today to today: the day's orders (start at 00:00:00, end at 23:59:59), from page 1 again
        assertEquals(pickDay(0, 0), text(a, R.id.time_start_show));
        await("today's orders from page 1", () -> rows() == 4);

        // The bound card has no orders, so the list is emptied and the toast says so.
        chooseCard(1);
        awaitToast("没有相关数据!");
        assertEquals(0, rows());
    }

    @Test
    public void anEmptyPageAfterAFullOneAsksForTheSamePageNext() {
        synchronized (server.accounts) {
            // Three more recharges of 100, paid by an order of 300, give eight orders, exactly two
            // full pages.
            server.accounts.markOrderPaid(server.accounts.newOrder("boc", user, 300).orderNo);
            for (int i = 6; i <= 8; i++) server.accounts.recharge(user, user.aliascode, 100, "Q" + user.aliascode + i);
        }
        chooseCard(0);
        await("first page", () -> rows() == 4);
        a.onLoadMore(null);
        await("second page", () -> rows() == 8);
        // Page 3 comes back empty. The next load asks for page 3 again, so the list stays at 8
        // rows.
        a.onLoadMore(null);
        awaitToast("没有相关数据!");
        a.onLoadMore(null);
        awaitToast("没有相关数据!");
        assertEquals("page 3 again, not page 2", 8, rows());
    }

    @Test
    public void startAfterEndIsRefused() {
        chooseCard(0);
        await("orders", () -> rows() == 4);
        // A start tomorrow against an end today is refused, and the list is cleared.
        pickDay(0, 1);
        awaitToast("开始时间不能大于结束时间");
        assertEquals(0, rows());
    }

    @Test
    public void emptyCardIsRefused() {
        // Picking a day with no card chosen yet is refused.
        pickDay(1, 0);
        awaitToast("卡号不能为空");
    }
}
