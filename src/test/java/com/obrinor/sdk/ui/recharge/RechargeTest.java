/*
 * Moves money from the account to a card by quick recharge, first going through each amount check,
 * then with an unknown card, then across a screen rotation. pick opens a picker dialog found by
 * its fragment tag and taps a row. If typed text is given, it fills and confirms the free-input
 * dialog that row opens. amount is pick on the amount button. The successful 100-yuan recharge
 * empties the 100-yuan account and adds 10000 fen to the card.
 */
package com.obrinor.sdk.ui.recharge;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinor.sdk.ui.CardScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Quick recharge from the account to a card, with its checks. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends CardScreens {

    /** opens the amount picker and taps a row (5 = free input, then types text) */
    private static void amount(YTRechargeActivity a, int row, String typed) {
        // The amount picker is found under the tag 选择金额.
        pick(a, "yt_ll_btn_recharge", "选择金额", row, typed);
    }

    /** opens a picker and taps a row (the last = free input, then types text) */
    private static void pick(YTRechargeActivity a, String button, String tag, int row, String typed) {
        view(a, button).performClick();
        ShadowLooper.idleMainLooper();
        // The click only schedules the dialog fragment, so the looper must run before
        // findFragmentByTag can return it.
        Dialog d = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        ListView list = (ListView) view(d.getWindow().getDecorView(), "yt_dialog_listview");
        list.performItemClick(null, row, row);
        if (typed != null) {
            // The free-input row opens a second dialog, which is the latest one shown.
            Dialog input = latestDialog();
            ((TextView) view(input.getWindow().getDecorView(), "yt_dialog_input")).setText(typed);
            view(input.getWindow().getDecorView(), "yt_dialog_confirm").performClick();
        }
        // Idling lets the chosen value reach the screen before the test reads it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void checksThenMovesMoneyToTheCard() {
        Accounts.User u = newUser(701);
        logInWithCards(u);
        YTRechargeActivity a = start(YTRechargeActivity.class, new Intent());
        assertEquals(u.aliascode, text(a, "yt_tv_recharge_num"));
        // With no amount chosen, the first check fails before any request.
        assertEquals("金额不能为空", tapToast(a, "yt_recharge_btn_r"));
        amount(a, 5, "30");
        assertEquals("30", text(a, "yt_tv_recharge_cash"));
        // 30 is not a multiple of 50.
        assertEquals("金额必须是50的倍数", tapToast(a, "yt_recharge_btn_r"));
        amount(a, 5, "0");
        assertEquals("金额必须大于0元", tapToast(a, "yt_recharge_btn_r"));
        // 50元 has a non-digit character, so it fails the format check.
        amount(a, 5, "50元");
        assertEquals("金额格式不正确", tapToast(a, "yt_recharge_btn_r"));
        amount(a, 2, null); // 200 yuan, more than the 100 yuan in the account
        assertEquals("账户余额不足，请充值", tapToast(a, "yt_recharge_btn_r"));

        amount(a, 1, null); // 100 yuan
        tapToast(a, "yt_recharge_btn_r");
        awaitToast("充值成功");
        YTRechargeDoneActivity done = awaitNext(YTRechargeDoneActivity.class);
        assertEquals(u.aliascode, text(done, "yt_recharge_done_card"));
        // The done screen shows the recharged 100 yuan and the account left at 0.00.
        assertEquals("100.00", text(done, "yt_recharge_done_money"));
        assertEquals("0.00", text(done, "yt_recharge_done_yue"));
        assertEquals(0, u.balanceFen);
        // The card had its starting balance, and 100 yuan is 10000 fen.
        assertEquals(Accounts.NEW_CARD_FEN + 10000, server.accounts.card(u.aliascode).balanceFen);
    }

    @Test
    public void typedOneCharacterCardAndARotatedPicker() {
        logInWithCards(newUser(702));
        ActivityController<YTRechargeActivity> c = Robolectric.buildActivity(YTRechargeActivity.class, new Intent()).setup();
        YTRechargeActivity a = c.get();
        pick(a, "yt_rl_choose_card", "选择卡号", 1, "1"); // the one card, then free input
        amount(a, 0, null);
        tapToast(a, "yt_recharge_btn_r");
        // The one-character card number passes the screen's checks, and the server refuses it.
        awaitToast("卡号不存在");

        view(a, "yt_ll_btn_recharge").performClick();
        ShadowLooper.idleMainLooper();
        // recreate() destroys and rebuilds the activity while the amount picker is open.
        a = c.recreate().get(); // the screen turns with the amount picker open
        ShadowLooper.idleMainLooper();
        // After the rebuild no amount picker fragment is left under its tag, and the old dialog is
        // no longer showing.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("选择金额"));
        assertFalse(latestDialog().isShowing());
        amount(a, 1, null);
        // The picker opens and sets the amount again on the rebuilt screen.
        assertEquals("100", text(a, "yt_tv_recharge_cash"));
    }
}
