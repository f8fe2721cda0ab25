/*
 * Walks the red-packet screens against the shared server. The centre links to four screens. The
 * give-out screen checks its fields as they are typed and on tap, then opens a pay dialog whose
 * confirm starts the share screen. Picking an account opens the give-out screen for that account,
 * and the sent and received lists link to each other. The give-out checks stay silent for 500 ms
 * after a failure and read the wall clock, so the helpers sleep instead of idling the looper. Each
 * click or type helper clears the toast first, so a null answer means that action showed none.
 */
package com.weltemex.citizencard.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.myview.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import citycard.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Red-packet centre, give out (checks, pay dialog, share), pick an account, sent and received lists, sent detail. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    static {
        // Reaches for the shared server as the class loads, so it exists before any screen is
        // built.
        StandInServer.shared();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        // Idling after setup lets the work the screen posted while starting run before the test
        // reads it.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static <T extends Activity> T open(Class<T> c) {
        return open(c, new Intent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** clicks, then answers the toast it showed (null when none) */
    private static String click(View v) {
        ShadowToast.reset();
        v.performClick();
        // Idling lets the click's posted work run, so a toast it posts is read too.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /** types into a field (its watcher checks it) and answers the toast */
    private static String type(Activity a, int id, String s) {
        ShadowToast.reset();
        ((TextView) a.findViewById(id)).setText(s);
        // Setting the text fires the watcher's check at once; sleeping after it keeps the next
        // check from falling in its silent window.
        quiet(); // past the checks' 500 ms quiet time
        return ShadowToast.getTextOfLatestToast();
    }

    /** waits out the 500 ms in which the give-out checks refuse silently (they read the wall clock) */
    private static void quiet() {
        try {
            // 510 ms is just past the 500 ms window; an interrupt fails the test as an
            // IllegalStateException.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Intent next(Activity a) {
        // Pops the next intent the screen started, or null, so each call sees a start only once.
        return shadowOf(a).getNextStartedActivity();
    }

    /** gives out the typed packet: pay dialog, empty password refused, then paid; answers the share screen's intent */
    private static Intent pay(RedPacketGiveOutkActivity g, String money) {
        // A valid packet shows no toast on tap and opens the pay dialog instead.
        assertNull(click(g.findViewById(R.id.red_packet_for_luck_btn)));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("支付金额：" + money + " 元", ((TextView) d.findViewById(R.id.red_packet_dialog_text)).getText().toString());
        // Confirming with an empty password shows the error inside the dialog, keeps it open and
        // starts nothing.
        d.findViewById(R.id.red_packet_dialog_confirm).performClick();
        TextView wrong = d.findViewById(R.id.red_packet_dialog_mistake_pwd);
        assertEquals(View.VISIBLE, wrong.getVisibility());
        assertEquals("密码不能为空!", wrong.getText().toString());
        assertTrue(d.isShowing());
        assertNull(next(g));
        ((TextView) d.findViewById(R.id.red_packet_dialog_edit)).setText("123456");
        d.findViewById(R.id.red_packet_dialog_confirm).performClick();
        assertFalse(d.isShowing());
        Intent share = next(g);
        assertEquals(RedPacketShareActivity.class.getName(), share.getComponent().getClassName());
        return share;
    }

    @Test
    public void centreGiveOutShareSelectAndLists() {
        RedPacketMainActivity m = open(RedPacketMainActivity.class);
        assertEquals("红包", text(m, R.id.title_txt));
        int[] links = {R.id.red_packet_for_luck, R.id.red_packet_for_normal, R.id.red_packet_send_text, R.id.red_packet_get_text};
        Class<?>[] screens = {RedPacketGiveOutkActivity.class, RedPacketSelectActivity.class,
                RedPacketSendActivity.class, RedPacketGetActivity.class};
        // links[i] and screens[i] are paired, so each tap must start the screen at the same index.
        for (int i = 0; i < links.length; i++) {
            m.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), next(m).getComponent().getClassName());
        }

        // a lucky packet: over the balance refused, then 10 yuan in 3 packets
        RedPacketGiveOutkActivity g = open(RedPacketGiveOutkActivity.class);
        assertEquals("发红包", text(g, R.id.title_txt));
        // 200 is refused while typing and again when tapped, so the tap repeats the balance check.
        assertEquals("总额不能大于账户余额", type(g, R.id.red_packet_luck_money, "200"));
        assertEquals("总额不能大于账户余额", click(g.findViewById(R.id.red_packet_for_luck_btn)));
        // 10 in 3 packets passes every check, so neither field shows a toast.
        assertNull(type(g, R.id.red_packet_luck_money, "10"));
        assertNull(type(g, R.id.red_packet_luck_num, "3"));
        Intent shareIntent = pay(g, "10");
        RedPacketShareActivity s = open(RedPacketShareActivity.class, shareIntent);
        TextView done = s.findViewById(R.id.red_packet_success_text);
        assertEquals("拼手气红包已发出，快分享给好友吧", done.getText().toString());
        assertTrue(done.getTypeface() != null);
        UMSocialService umeng = ShareDialog.umSocialService;
        // The count before the tap is kept, so one more share in the recorded list, to WEIXIN, is
        // the tap's effect.
        int before = umeng.getShares().size();
        assertEquals("分享中...", click(s.findViewById(R.id.weicin_haoyou_layout)));
        List<UMSocialService.Share> shares = umeng.getShares();
        assertEquals(before + 1, shares.size());
        assertEquals(SHARE_MEDIA.WEIXIN, shares.get(shares.size() - 1).platform);

        // pick an account: the filter, then give out to it (no count row)
        RedPacketSelectActivity p = open(RedPacketSelectActivity.class);
        assertEquals("请输入要搜索的内容", click(p.findViewById(R.id.search_btn)));
        // "139" matches no account, so the list is empty and the empty note shows.
        type(p, R.id.input_edt, "139");
        click(p.findViewById(R.id.search_btn));
        assertEquals(0, ((ListView) p.findViewById(R.id.result_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, p.findViewById(R.id.red_packet_empty_text).getVisibility());
        // Typing "1860" with no further tap leaves two rows and hides the empty note.
        type(p, R.id.input_edt, "1860");
        ListView found = p.findViewById(R.id.result_list);
        assertEquals(2, found.getAdapter().getCount());
        assertEquals(View.GONE, p.findViewById(R.id.red_packet_empty_text).getVisibility());
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("ARRNON", ((TextView) row.findViewById(R.id.red_packet_name)).getText().toString());
        row.findViewById(R.id.red_packet_select_btn).performClick();
        Intent toAccount = next(p);
        // The picked account's id travels in the "account" extra; with it the give-out screen
        // hides the count row.
        assertEquals("1", toAccount.getStringExtra("account"));
        RedPacketGiveOutkActivity one = open(RedPacketGiveOutkActivity.class, toAccount);
        assertEquals(View.GONE, one.findViewById(R.id.red_packet_luck_num_layout).getVisibility());
        type(one, R.id.red_packet_luck_money, "5");
        s = open(RedPacketShareActivity.class, pay(one, "5"));
        assertEquals("红包已发出，快分享给好友吧", text(s, R.id.red_packet_success_text));

        // sent list, its detail, received list
        RedPacketSendActivity sent = open(RedPacketSendActivity.class);
        ListView sl = sent.findViewById(R.id.result_list);
        // The sent list holds two packets; the first one's detail lists six rows.
        assertEquals(2, sl.getAdapter().getCount());
        View first = sl.getAdapter().getView(0, null, sl);
        assertEquals("春节现金红包", ((TextView) first.findViewById(R.id.red_packet_name)).getText().toString());
        first.findViewById(R.id.red_packet_select_layout).performClick();
        RedPacketSendDetailActivity detail = open(RedPacketSendDetailActivity.class, next(sent));
        assertEquals("红包详情", text(detail, R.id.title_txt));
        assertEquals(6, ((ListView) detail.findViewById(R.id.result_list)).getAdapter().getCount());
        // Switching from sent to received starts the other list and finishes the sent screen.
        sent.findViewById(R.id.red_packet_send_layout).performClick();
        assertEquals(RedPacketGetActivity.class.getName(), next(sent).getComponent().getClassName());
        assertTrue(sent.isFinishing());
        RedPacketGetActivity got = open(RedPacketGetActivity.class);
        assertEquals(6, ((ListView) got.findViewById(R.id.result_list)).getAdapter().getCount());
        got.findViewById(R.id.red_packet_get_layout).performClick();
        assertEquals(RedPacketSendActivity.class.getName(), next(got).getComponent().getClassName());
    }

    @Test
    public void giveOutChecks() {
        RedPacketGiveOutkActivity g = open(RedPacketGiveOutkActivity.class);
        // Each check below answers with its own message: zero money, a money text that is no
        // number, then zero packets.
        assertEquals("红包金额要大于零", type(g, R.id.red_packet_luck_money, "0"));
        assertEquals("请输入正确的红包金额", type(g, R.id.red_packet_luck_money, "."));
        assertEquals("红包个数要大于零", type(g, R.id.red_packet_luck_num, "0"));
        // a failure within 500 ms of the last one is refused silently
        ((TextView) g.findViewById(R.id.red_packet_luck_num)).setText("x");
        assertNull(click(g.findViewById(R.id.red_packet_for_luck_btn)));
        assertNull(ShadowDialog.getLatestDialog());
        quiet();
        // After the wait, the tap checks money first, and "." still fails before the count.
        assertEquals("请输入正确的红包金额", click(g.findViewById(R.id.red_packet_for_luck_btn)));
        assertNull(type(g, R.id.red_packet_luck_money, "100"));
        // With money at 100 the tap reaches the count, and "x" fails there.
        assertEquals("请输入正确的红包个数", click(g.findViewById(R.id.red_packet_for_luck_btn)));
        assertNull(ShadowDialog.getLatestDialog());
        quiet();
        // 100 passed, but 100.01 is refused as over the balance.
        assertEquals("总额不能大于账户余额", type(g, R.id.red_packet_luck_money, "100.01"));
    }
}
