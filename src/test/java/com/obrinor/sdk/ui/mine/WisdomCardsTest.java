/*
 * Binds a second card to a logged-in user and then unbinds it through the card screens. The add
 * screen is started with the intent the list sent, and its RESULT_OK is passed back by hand, so
 * the list reloads to two cards. Row 1 opens the new card's detail. Its action buttons must be
 * fully on screen, and unbinding from the detail's dialog leaves the user with one card on the
 * server.
 */
package com.obrinor.sdk.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import com.obrinor.sdk.ui.CardScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My smart cards: list, bind a card, its detail, unbind it. */
@RunWith(RobolectricTestRunner.class)
public class WisdomCardsTest extends CardScreens {

    @Test
    public void bindsAndUnbindsACard() throws Exception {
        Accounts.User u = newUser(1301);
        logInWithCards(u);
        final YTMineWisdomCardsActivity cards = start(YTMineWisdomCardsActivity.class, new Intent());
        // The user starts with the one card bound by logInWithCards.
        assertEquals("1张", text(cards, "yt_mine_wisdomcard_num"));

        view(cards, "yt_left_text").performClick();
        Intent addIntent = awaitStarted(YTWisdomCardAddActivity.class);
        YTWisdomCardAddActivity add = start(YTWisdomCardAddActivity.class, addIntent);
        // The user's ID number is shown masked.
        assertEquals("33*****1301", text(add, "yt_et_prove_num"));
        assertEquals("智汇卡号不能为空", tapToast(add, "yt_btn_auth_submit"));
        type(add, "yt_et_auth_card", u.aliascode); // already this account's
        // The server's answer arrives later, so the toast is awaited rather than taken from the
        // tap.
        tapToast(add, "yt_btn_auth_submit");
        awaitToast("该卡已绑定");
        type(add, "yt_et_auth_card", "60001301");
        tapToast(add, "yt_btn_auth_submit");
        awaitToast("绑定成功");
        assertTrue(add.isFinishing());
        // RESULT_OK is what the list is told below, so that it reloads.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The result is delivered by hand, since Robolectric does not return it from the finished
        // activity to the list.
        shadowOf(cards).receiveResult(addIntent, Activity.RESULT_OK, null);
        await("two cards", () -> "2张".equals(text(cards, "yt_mine_wisdomcard_num")));
        ((ListView) view(cards, "yt_mine_wisdomcard")).performItemClick(null, 1, 1);
        YTMineWisdomCardDetailActivity detail = awaitNext(YTMineWisdomCardDetailActivity.class);
        assertEquals("60001301", text(detail, "yt_mine_wisdom_card_no"));
        for (String button : new String[] {"yt_mine_wisdom_card_chong", "yt_mine_wisdom_card_search"}) {
            View b = view(detail, button);
            Rect shown = new Rect();
            // A visible rectangle as tall as the view means the button is not cut off by the
            // screen or a parent.
            assertTrue(button + " on screen", b.getGlobalVisibleRect(shown) && shown.height() == b.getHeight());
        }
        view(detail, "yt_right_button").performClick();
        Dialog d = latestDialog();
        view(d.getWindow().getDecorView(), "yt_mine_bankCard_delete").performClick();
        awaitToast("解除绑定成功");
        assertTrue(detail.isFinishing());
        // The unbind removed the card from the server's record for this user.
        assertEquals(1, u.cards.size());
    }
}
