/*
 * Drives the record-query screen under Robolectric against the server that CardScreens holds. Each
 * test seeds card uses or a recharge on that server, logs in, and opens the screen, either from
 * the record list or directly with a card in the intent. It then checks how many rows the list
 * shows and which type and month labels are set. The wheel helpers find the type and month dialogs
 * in the fragment manager by tag and confirm an index, optionally recreating the activity while
 * the dialog is open. pullsAtRest runs after every test so that refreshes started in one test have
 * finished before the next begins.
 */
package com.obrinor.sdk.ui.recharge;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.ui.CardScreens;
import com.obrinor.sdk.widget.WheelView;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import citycard.server.Accounts;
import org.joda.time.DateTime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Pick a card, then its records by type and month, 10 a page. */
@RunWith(RobolectricTestRunner.class)
public class RecordQueryTest extends CardScreens {

    /**
     * Counts the adapter's items rather than the visible children, so rows scrolled off screen are
     * counted as well.
     */
    private static int rows(YTRecordQueryActivity q) {
        return ((ListView) view(q, "yt_lv_record")).getAdapter().getCount();
    }

    /** opens a wheel dialog, turns it to index and confirms */
    private static void wheel(YTRecordQueryActivity q, String row, String tag, int index) {
        // A null controller means no recreation, and the returned activity can be ignored because
        // it is the same q.
        wheel(q, row, tag, index, null);
    }

    /** the same, with the screen turned (recreated by c) while the dialog is open */
    private static YTRecordQueryActivity wheel(YTRecordQueryActivity q, String row, String tag, int index, ActivityController<YTRecordQueryActivity> c) {
        view(q, row).performClick();
        // Lets the dialog fragment's show transaction commit, so that findFragmentByTag below can
        // find it.
        ShadowLooper.idleMainLooper();
        // recreate yields a new activity instance, so the dialog must be looked up on that
        // instance's fragment manager, and callers must keep using the returned q.
        if (c != null) q = c.recreate().get();
        // If the tag does not match the one the screen showed the dialog with, findFragmentByTag
        // returns null and getDialog throws.
        Dialog d = ((DialogFragment) q.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        ((WheelView) view(d.getWindow().getDecorView(), "yt_wheel_view_wv")).setSeletion(index);
        view(d.getWindow().getDecorView(), "yt_dialog_date_sure").performClick();
        // Runs the confirm click's effects, the label change and the new query, before the caller
        // asserts on them.
        ShadowLooper.idleMainLooper();
        return q;
    }

    /** lets the screens' pulls come to rest, so that none ends in the next test: the queued auto refreshes run one after another, one more task ends after them, then the main looper stays quiet for a second */
    @After
    public void pullsAtRest() throws Exception {
        // Set only on the main thread, from onPostExecute.
        AtomicBoolean refreshesEnded = new AtomicBoolean();
        // AsyncTask.execute uses the serial default executor, so this empty task runs only after
        // tasks queued earlier the same way; once its flag is set, those earlier refreshes have
        // ended.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                refreshesEnded.set(true);
            }
        }.execute();
        await("auto refreshes ended", refreshesEnded::get);
        // Counts consecutive checks on which the main looper was idle.
        int[] quiet = {0};
        // Any busy check resets the count to zero, so 50 idle checks must come in a row.
        await("pulls at rest", () -> (shadowOf(Looper.getMainLooper()).isIdle() ? ++quiet[0] : (quiet[0] = 0)) >= 50);
    }

    @Test
    public void spendingRecordsPageByTypeAndMonth() throws Exception {
        Accounts.User u = newUser(901);
        long now = System.currentTimeMillis();
        // Twelve uses of type "2", one second apart, give a first page of 10 and a second page of
        // 2.
        for (int i = 0; i < 12; i++) server.accounts.addCardUse(u.aliascode, "2", 200, "1路公交", now - i * 1000);
        // One use of type "5", dated now, so it falls in the current month for the month wheel
        // below.
        server.accounts.addCardUse(u.aliascode, "5", 1550, "便民超市", now);
        logInWithCards(u);

        YTRecordListActivity list = start(YTRecordListActivity.class, new Intent().putExtra("record", 1));
        assertEquals("1张", text(list, "yt_record_num"));
        ((ListView) view(list, "yt_lv_bill")).performItemClick(null, 0, 0);
        final YTRecordQueryActivity q = awaitNext(YTRecordQueryActivity.class);
        assertEquals("公交消费", text(q, "yt_tv_record_query_type"));
        // 12 uses at 10 a page: first page 10 rows, load-more adds 2 for 12, and a third load
        // finds nothing.
        await("first page", () -> rows(q) == 10);
        ((PullToRefreshLayout) view(q, "yt_refresh_view")).startLoadMore();
        await("second page", () -> rows(q) == 12);
        // Cleared so awaitToast cannot match a toast shown earlier.
        ShadowToast.reset();
        ((PullToRefreshLayout) view(q, "yt_refresh_view")).startLoadMore();
        awaitToast("没有更多数据");
        // The empty third page leaves the 12 rows already shown in place.
        assertEquals(12, rows(q));

        // Index 2 of the type wheel selects the shop type, and the new query shows only the single
        // shop use.
        wheel(q, "yt_rl_choose_type", "请选择查询类型", 2);
        assertEquals("商户消费", text(q, "yt_tv_record_query_type"));
        await("shop record, new type", () -> rows(q) == 1);
        wheel(q, "yt_rl_choose_date", "只能查询最近半年的记录", 5); // this month
        await("shop record", () -> rows(q) == 1);
        ShadowToast.reset();
        wheel(q, "yt_rl_choose_date", "只能查询最近半年的记录", 4); // last month: none
        awaitToast("没有更多数据");
        // The empty month clears the list rather than keeping the earlier row.
        assertEquals(0, rows(q));
    }

    @Test
    public void rechargeRecordsOfACard() throws Exception {
        Accounts.User u = newUser(902);
        // 5000 is in hundredths, which is why the row below shows ￥50.00.
        server.accounts.recharge(u, u.aliascode, 5000, "r902");
        logInWithCards(u);
        // The card list is stored as a JSON array in prefs; its first card is passed as recordBean
        // so the screen opens without the list.
        YTCardInfo card = new Gson().fromJson(pref().getCardInfo(), YTCardInfo[].class)[0];
        final YTRecordQueryActivity q = start(YTRecordQueryActivity.class, new Intent().putExtra("record", 0).putExtra("recordBean", card));
        assertEquals("充值记录查询", text(q, "yt_title_text"));
        await("recharge row", () -> rows(q) == 1);
        ListView lv = (ListView) view(q, "yt_lv_record");
        // Builds the row view straight from the adapter, so the check does not depend on layout or
        // scrolling.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("￥50.00", ((TextView) view(row, "yt_item_query_money")).getText().toString());
        assertEquals("充值", ((TextView) view(row, "yt_item_query_type")).getText().toString());
    }

    @Test
    public void dialogsOpenWhenTheScreenTurnsStillAnswer() {
        Accounts.User u = newUser(903);
        logInWithCards(u);
        YTCardInfo card = new Gson().fromJson(pref().getCardInfo(), YTCardInfo[].class)[0];
        // setup takes the activity to resumed, and the controller is kept so that wheel can
        // recreate it.
        ActivityController<YTRecordQueryActivity> c = Robolectric.buildActivity(YTRecordQueryActivity.class, new Intent().putExtra("record", 1).putExtra("recordBean", card)).setup();
        YTRecordQueryActivity q = wheel(c.get(), "yt_rl_choose_type", "请选择查询类型", 2, c);
        assertEquals("商户消费", text(q, "yt_tv_record_query_type"));
        q = wheel(q, "yt_rl_choose_date", "只能查询最近半年的记录", 4, c);
        // Index 4 of the month wheel is the month before the current one, shown in the yyyy年MM月
        // pattern.
        assertEquals(DateTime.now().plusMonths(-1).toString("yyyy年MM月"), text(q, "yt_tv_record_query_date"));
    }
}
