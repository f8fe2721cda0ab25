/*
 * Walks the bank top-up flow. Taps on the next button check the amount rule by rule, and a valid
 * tap creates an order on the server. The order dialog shows that order and opens the bank screen.
 * pageFinished calls the screen's WebViewClient directly with a WebView whose title is fixed, so
 * no page loads. A title carrying the order number makes the app check payment, which succeeds
 * only after server.markOrderPaid; before that the screen stays open and the balance is unchanged.
 */
package com.obrinor.sdk.ui.valueinorout;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import com.obrinor.sdk.ui.CardScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import citycard.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Top-up from a bank. The bank is billing: its order stays unpaid until a test marks it paid. */
@RunWith(RobolectricTestRunner.class)
public class ValueInTest extends CardScreens {

    /** the bank page finishing with this title, as the bank's result page would */
    private static void pageFinished(YTValueBankActivity bank, final String title) {
        WebView web = (WebView) view(bank, "yt_mwebView");
        // The shadow returns the client the activity installed, so the call below runs the app's
        // own handling.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The anonymous WebView overrides getTitle, which lets the client read the given title as
        // if a page had loaded.
        client.onPageFinished(new WebView(bank) {
            @Override
            public String getTitle() {
                return title;
            }
        }, "https://bank.result/");
    }

    @Test
    public void checksAmountCreatesOrderAndPaysOnlyWhenMarkedPaid() throws Exception {
        Accounts.User u = newUser(1101);
        // Kept so the wait below can see a new order as a changed reference.
        final Accounts.Order before = server.accounts.lastOrder(u.loginid);
        logIn(u);
        YTValueInOrOutActivity a = start(YTValueInOrOutActivity.class, new Intent());
        assertEquals("中国银行", text(a, "yt_value_bankCard"));
        // Each tap stops at the first rule that fails, so each input is made to fail exactly one
        // rule: 5000.5 is over the 5000 daily cap, and 0.5 is under the 1 minimum.
        assertEquals("金额不能为空", tapToast(a, "yt_value_next"));
        type(a, "yt_value_money", "abc");
        assertEquals("请输入正确的数字", tapToast(a, "yt_value_next"));
        type(a, "yt_value_money", "5000.5");
        assertEquals("单日交易额不能超过5000元", tapToast(a, "yt_value_next"));
        type(a, "yt_value_money", "0.5");
        assertEquals("金额不能小于1元", tapToast(a, "yt_value_next"));
        type(a, "yt_value_money", "100");
        assertEquals("请勾选同意活动规则", tapToast(a, "yt_value_next"));
        ((CheckBox) view(a, "yt_value_redbag_agreement_checkbox")).setChecked(true);
        // With every rule met, the toast is ignored, and the effect is checked on the server
        // instead.
        tapToast(a, "yt_value_next");

        await("order", () -> server.accounts.lastOrder(u.loginid) != before);
        final String order = server.accounts.lastOrder(u.loginid).orderNo;
        // An earlier dialog that lacks yt_order_detail_num does not satisfy the wait.
        await("order dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(
                        a.getResources().getIdentifier("yt_order_detail_num", "id", a.getPackageName())) != null);
        Dialog d = latestDialog();
        assertEquals(order, ((android.widget.TextView) view(d.getWindow().getDecorView(), "yt_order_detail_num")).getText().toString());
        // The entered 100 is shown with two decimals.
        assertEquals("100.00元", ((android.widget.TextView) view(d.getWindow().getDecorView(), "yt_order_detail_money")).getText().toString());
        view(d.getWindow().getDecorView(), "yt_mine_bankCard_delete").performClick();
        YTValueBankActivity bank = awaitNext(YTValueBankActivity.class);

        pageFinished(bank, "中国银行sjh" + order); // not paid: the server's bank never pays by itself
        // Fifty idle rounds give the payment check time to answer before the screen's state is
        // checked.
        for (int i = 0; i < 50; i++) idle();
        assertFalse(bank.isFinishing());
        assertNull(shadowOf(bank).getNextStartedActivity());
        // 10000 hundredths is the starting balance; after payment, 100 entered adds 10000, giving
        // 20000.
        assertEquals(10000, u.balanceFen);

        server.markOrderPaid(order);
        pageFinished(bank, "中国银行sjh" + order);
        await("paid", () -> {
            // Advances the main looper's clock 500 ms per check, so delayed work that the screen
            // queued also runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return bank.isFinishing();
        });
        YTValueInOrOutResultActivity result = awaitNext(YTValueInOrOutResultActivity.class);
        assertEquals("￥100.00", text(result, "yt_promotion_detail_money"));
        assertEquals(20000, u.balanceFen);
    }
}
