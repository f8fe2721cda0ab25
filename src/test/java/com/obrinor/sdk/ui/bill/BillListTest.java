/*
 * Pages through the account's movements ten rows at a time, with one pull made while the network
 * is down. The user gets eleven recharges, plus a welcome red packet, which makes twelve rows. The
 * first page shows ten rows, and a failed load-more must leave those ten untouched. The next pull
 * brings the last two, and a pull after that only shows the no-more-data toast.
 */
package com.obrinor.sdk.ui.bill;

import android.content.Intent;
import android.widget.ListView;

import com.obrinor.sdk.ui.CardScreens;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;

/** The account detail, 10 movements a page, "没有更多数据" past the last page. */
@RunWith(RobolectricTestRunner.class)
public class BillListTest extends CardScreens {

    @Test
    public void pagesThroughTheAccountsMovements() throws Exception {
        Accounts.User u = newUser(1001);
        // 11 recharges plus the welcome red packet gives 12 movements: a full page of 10, then 2.
        for (int i = 0; i < 11; i++) server.accounts.recharge(u, u.aliascode, 100, "b1001-" + i); // + the welcome red packet: 12
        logIn(u);
        final YTBillListActivity a = start(YTBillListActivity.class, new Intent());
        final ListView list = (ListView) view(a, "yt_lv_bill");
        assertEquals("账户明细", text(a, "yt_title_text"));
        await("first page", () -> list.getAdapter().getCount() == 10);
        PullToRefreshLayout pull = (PullToRefreshLayout) view(a, "yt_refresh_bill_view");
        // The toast is cleared so the wait below sees only a toast from the failed pull.
        ShadowToast.reset();
        int closed;
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there, so every connection through it fails.
        try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
        ProxySelector direct = ProxySelector.getDefault(); // the network is down for one pull
        // Pointing the default proxy at the closed port makes the next request fail without
        // touching the server.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closed)));
        try {
            pull.startLoadMore();
            await("failed pull", () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            ProxySelector.setDefault(direct);
        }
        // The failed pull neither dropped nor doubled the first page.
        assertEquals(10, list.getAdapter().getCount());
        pull.startLoadMore();
        // 12 = 10 from the first page + 2 from the second.
        await("second page", () -> list.getAdapter().getCount() == 12);
        ShadowToast.reset();
        pull.startLoadMore();
        awaitToast("没有更多数据");
        assertEquals(12, list.getAdapter().getCount());
    }
}
