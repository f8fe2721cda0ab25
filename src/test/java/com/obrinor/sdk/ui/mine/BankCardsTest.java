/*
 * Opens the bank-card list, add and add-next screens directly and checks their titles and links,
 * with no server calls. The list holds three rows. Tapping one opens a dialog whose unbind button
 * only raises a toast. Confirming on the add-next screen must return to the list with
 * FLAG_ACTIVITY_CLEAR_TOP, so the add screens are taken off the stack.
 */
package com.obrinor.sdk.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.obrinor.sdk.ui.CardScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Bank cards list, add, add-next (opened directly; no server calls). */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest extends CardScreens {

    @Test
    public void listAddAndBack() {
        YTMineBankCardsActivity list = start(YTMineBankCardsActivity.class, new Intent());
        assertEquals("我的银行卡", text(list, "yt_title_text"));
        ListView lv = (ListView) view(list, "yt_mine_bankcard");
        // Three rows, shown without any request to the server.
        assertEquals(3, lv.getCount());
        lv.performItemClick(null, 0, 0);
        Dialog d = latestDialog();
        // The dialog's button is found through the dialog window's decor view, since it is not
        // part of the activity's layout.
        assertEquals("解绑", tapToast(view(d.getWindow().getDecorView(), "yt_mine_bankCard_delete")));

        view(list, "yt_right_button").performClick();
        YTMineBankCardsAddActivity add = awaitNext(YTMineBankCardsAddActivity.class);
        assertEquals("银行卡添加", text(add, "yt_title_text"));
        view(add, "yt_mine_card_add_next").performClick();
        YTMineBankCardsAddNextActivity next = awaitNext(YTMineBankCardsAddNextActivity.class);
        assertEquals("添加银行卡", text(next, "yt_title_text"));
        view(next, "yt_mine_card_add_confirm").performClick();
        // Masking with the flag checks that FLAG_ACTIVITY_CLEAR_TOP is set, whatever other flags
        // the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, awaitStarted(YTMineBankCardsActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
