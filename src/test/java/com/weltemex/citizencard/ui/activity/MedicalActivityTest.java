/*
 * Tests the medical login screen and the records screen against the shared server, using the query
 * helpers of the base class. The login screen checks the account and password fields, shows the
 * server's refusal, then passes account, month and tab as extras and remembers the account. The
 * records screen loads pages of six by tab and month, restarts from page 1 when either changes,
 * and shows the balance in its own panel. Failures end the wait, and a later load asks again for
 * the page that failed.
 */
package com.weltemex.citizencard.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The medical login (month, checks, server's refusal, remembered account); the records and balance by tab and month. */
@RunWith(RobolectricTestRunner.class)
public class MedicalActivityTest extends QueryScreens {
    /**
     * An account the server accepts with the password "123456", as the passing login shows.
     */
    private static final String ACCOUNT = "320100100001";

    /**
     * Gives the first day of the month `back` months before this one in the given pattern.
     * Calendar carries over the year, so back 1 in January gives December of the year before.
     */
    private static String month(int back, String pattern) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -back);
        return DateUtil.format(c.getTime(), pattern);
    }

    /** picks the month `back` months before this one in the open month picker and confirms */
    private static void pickMonth(int back) {
        // The month picker opened by the last tap.
        Dialog d = dialog();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -back);
        ((NumberPicker) d.findViewById(R.id.year)).setValue(c.get(Calendar.YEAR));
        ((NumberPicker) d.findViewById(R.id.month)).setValue(c.get(Calendar.MONTH) + 1);
        d.findViewById(R.id.ok).performClick();
    }

    /** opens this month's records of the test account on a tab: 1 recharges, 2 expenses */
    private static MedicalActivity openRecords(int type) {
        // The same extras the login screen passes on a successful login: account, password, month
        // as yyyyMM and tab type.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MedicalActivity.class)
                .putExtra("aliascode", ACCOUNT).putExtra("password", "123456")
                .putExtra("date", month(0, "yyyyMM")).putExtra("type", type);
        return Robolectric.buildActivity(MedicalActivity.class, i).setup().get();
    }

    private static int rows(MedicalActivity a) {
        // The adapter count is every row loaded so far, so it grows with each page.
        return ((PullableListView) a.findViewById(R.id.medical_list)).getAdapter().getCount();
    }

    @Test
    public void loginChecksMonthRefusalAndRememberedAccount() {
        MedicalLoginActivity a = Robolectric.buildActivity(MedicalLoginActivity.class).setup().get();
        // The month label starts on the current month.
        assertEquals(DateUtil.format(new Date(), "yyyy年 MM月"), text(a, R.id.medical_calendar_text));
        // tap returns the toast the tap raised. The account is checked before the password.
        assertEquals("账号不能为空", tap(a, R.id.medical_type_confirm));
        a.<android.widget.EditText>findViewById(R.id.medical_type_account).setText(ACCOUNT);
        assertEquals("密码不能为空", tap(a, R.id.medical_type_confirm));

        a.<android.widget.EditText>findViewById(R.id.medical_type_pwd).setText("000000");
        // The wrong password is refused by the server asynchronously, so the toast is awaited and
        // no screen is started.
        tap(a, R.id.medical_type_confirm);
        awaitToast("账号或密码错误");
        assertNull(shadowOf(a).getNextStartedActivity());

        tap(a, R.id.medical_calendar_text);
        pickMonth(1);
        assertEquals(month(1, "yyyy年 MM月"), text(a, R.id.medical_calendar_text));
        // The expense tab travels as type 2 in the extra.
        tap(a, R.id.medical_type_expense);
        a.<android.widget.EditText>findViewById(R.id.medical_type_pwd).setText("123456");
        tap(a, R.id.medical_type_confirm);
        // The check runs asynchronously. Peeking leaves the intent in place for the next line to
        // take.
        await("MedicalActivity opened", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MedicalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ACCOUNT, next.getStringExtra("aliascode"));
        assertEquals(month(1, "yyyyMM"), next.getStringExtra("date"));
        assertEquals(2, next.getIntExtra("type", 0));

        // A new login screen fills in the account saved by the successful login.
        MedicalLoginActivity again = Robolectric.buildActivity(MedicalLoginActivity.class).setup().get();
        assertEquals(ACCOUNT, text(again, R.id.medical_type_account));
    }

    @Test
    public void recordsPagedBySixEachTabAndMonthFromPageOneAndBalance() {
        MedicalActivity a = openRecords(2);
        assertEquals("消费查询结果", text(a, R.id.medical_select_text));
        // Pages hold six rows, so 6 then 9 means this month has nine expenses. The second page
        // brings only three.
        await("first page of expenses", () -> rows(a) == 6);
        a.onLoadMore(null);
        await("second page of expenses", () -> rows(a) == 9);
        // A page shorter than six stops further loading.
        assertFalse("a short page ends loading", ((PullableListView) a.findViewById(R.id.medical_list)).isReady());

        tap(a, R.id.medical_calendar_text);
        pickMonth(1);
        assertEquals(month(1, "yyyy年 MM月"), text(a, R.id.medical_calendar_text));
        await("last month's expenses from page 1", () -> rows(a) == 5);
        // A new month restarts at page 1 with last month's five expenses, not page 3.
        assertEquals(1, a.pageNum);

        tap(a, R.id.medical_type_recharge);
        assertEquals("充值查询结果", text(a, R.id.medical_select_text));
        // Changing tab keeps the chosen month and reloads, giving last month's two recharges.
        await("last month's recharges", () -> rows(a) == 2);

        tap(a, R.id.medical_calendar_balance);
        await("balance", () -> "1268.50".equals(text(a, R.id.medical_type_balance_text)));
        assertTrue("balance panel shown", a.findViewById(R.id.medical_type_balance_layout).isShown());
        // The balance panel replaces the list, and going back to a records tab brings the list
        // back.
        assertFalse("no records under the balance", a.findViewById(R.id.medical_list).isShown());
        tap(a, R.id.medical_type_expense);
        assertTrue("records back on the expense tab", a.findViewById(R.id.medical_list).isShown());
    }

    @Test
    public void monthWithoutRecordsClearsTheListAndSaysSo() {
        MedicalActivity a = openRecords(1);
        await("this month's recharges", () -> rows(a) == 2);
        // Cleared so the awaited toast can only come from the month change.
        ShadowToast.reset();
        tap(a, R.id.medical_calendar_text);
        pickMonth(3);
        awaitToast("没有相关数据!");
        // The month three back has no records, so the two earlier rows are dropped rather than
        // kept.
        assertEquals(0, rows(a));
    }

    @Test
    public void failuresEndTheWaitAndLoadingMoreAsksThePageThatFailed() {
        MedicalActivity a = openRecords(2);
        await("first page of expenses", () -> rows(a) == 6);
        // While the server refuses the expense query, the failed page 2 load shows its toast. The
        // next load still brings 9 rows, so page 2 is asked again, not page 3.
        whileRefused("queryMedicalConsumeForApp", () -> {
            a.onLoadMore(null);
            awaitToast("服务暂不可用");
        });
        a.onLoadMore(null);
        await("second page after the refused one", () -> rows(a) == 9);

        whileOffline(() -> {
            tap(a, R.id.medical_type_recharge);
            awaitToast("加载失败!");
        });
        // The footer that shows the wait is hidden again after the offline failure.
        assertFalse("no more waiting", a.findViewById(R.id.trip_product_footer_layout).isShown());
        whileRefused("medicalVerifyForApp", () -> {
            tap(a, R.id.medical_calendar_balance);
            awaitToast("查询失败");
        });
        // An answer carrying only code "0000" and no balance is also treated as failed, and after
        // both failures the label reads "0.00".
        whileAnswering("medicalVerifyForApp", b -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", "0000");
            return o;
        }, () -> {
            tap(a, R.id.medical_calendar_balance);
            awaitToast("查询失败");
        });
        assertEquals("0.00", text(a, R.id.medical_type_balance_text));
    }
}
