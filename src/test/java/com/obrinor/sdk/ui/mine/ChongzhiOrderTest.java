/*
 * A quick recharge recorded by the server appears as one row in the recharge order list, with its
 * amount and status.
 */
package com.obrinor.sdk.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinor.sdk.ui.CardScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;

/** The quick-recharge orders the server recorded show in the list. */
@RunWith(RobolectricTestRunner.class)
public class ChongzhiOrderTest extends CardScreens {

    @Test
    public void listsTheQuickRecharges() throws Exception {
        Accounts.User u = newUser(1401);
        // 5000 is in fen, so the row must show ￥50.00.
        server.accounts.recharge(u, u.aliascode, 5000, "o1401");
        logIn(u);
        YTMineChongzhiOrderActivity a = start(YTMineChongzhiOrderActivity.class, new Intent());
        final ListView list = (ListView) view(a, "yt_mine_order_list");
        // The list fills after the server answers, so the test waits for the row instead of
        // checking at once.
        await("order row", () -> list.getAdapter().getCount() == 1);
        // getView with no view to reuse builds the row on its own, so its text can be read without
        // laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("￥50.00", ((TextView) view(row, "yt_mine_chongzhi_order_money")).getText().toString());
        assertEquals("成功", ((TextView) view(row, "yt_mine_chongzhi_order_status")).getText().toString());
    }
}
