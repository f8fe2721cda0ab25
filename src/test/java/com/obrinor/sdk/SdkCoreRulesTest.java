/*
 * Robolectric tests that each pin down one behaviour of the SDK's helpers and widgets: the request
 * cipher, the home card lookup, date formats, bitmap cropping, adapters, record rows, logout and
 * pull-to-load. Each test builds its inputs directly and checks the outcome against Android, JCE
 * or Joda APIs. Layouts and view ids are looked up by name through ResourceUtils, so a renamed
 * resource fails at lookup time.
 */
package com.obrinor.sdk;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrinor.sdk.adapter.BillAdapter;
import com.obrinor.sdk.adapter.ChargeRecordAdapter;
import com.obrinor.sdk.adapter.WisdomAdapter;
import com.obrinor.sdk.entity.Bill;
import com.obrinor.sdk.entity.Record;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.entity.YTItem;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.BitmapUtils;
import com.obrinor.sdk.utils.CryptoUtils;
import com.obrinor.sdk.utils.DateTimeUtils;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.YTFileUtil;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableListView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Rules of the SDK core: the request cipher, the home card, dates, bitmaps, adapters, record rows, logout and pulling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreRulesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity that has been
     * taken through its full setup and can inflate and show views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void encryptIsAesCbcWithTheGivenIvAndZeroPaddedKey() throws Exception {
        String plain = "{\"logincode\":\"张三\"}";
        // The result is decrypted with the JCE itself, which fixes the wire format:
        // AES/CBC/PKCS5Padding, the key's UTF-8 bytes cut or zero-padded to 16, the IV's UTF-8
        // bytes, and standard Base64 text.
        String encrypted = CryptoUtils.encrypt(plain, "<REQUEST_KEY>", "0392039203920392");
        byte[] key = Arrays.copyOf("<REQUEST_KEY>".getBytes("UTF-8"), 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec("0392039203920392".getBytes("UTF-8")));
        assertEquals(plain, new String(c.doFinal(Base64.getDecoder().decode(encrypted)), "UTF-8"));
        // Changing only the IV must change the output, so the IV argument is really used.
        assertNotEquals(encrypted, CryptoUtils.encrypt(plain, "<REQUEST_KEY>", "1039203920192039"));
    }

    @Test
    public void homeCardIsTheOneFlaggedMaster() {
        YTCardInfo other = new YTCardInfo(), home = new YTCardInfo();
        other.setMASTERCARDFLAG("0");
        home.setMASTERCARDFLAG("1");
        // The very object flagged "1" comes back (assertSame), and with no flagged card the result
        // is null.
        assertSame(home, YTFileUtil.getHomeCardValue(Arrays.asList(other, home)));
        assertEquals(null, YTFileUtil.getHomeCardValue(Arrays.asList(other)));
    }

    @Test
    public void datesFormatAsTheirFlagsSay() {
        Calendar cal = Calendar.getInstance();
        // The compact pattern stops at seconds, so milliseconds left by Calendar.set do not
        // matter: 2024-01-02 15:04:05 gives 20240102150405.
        cal.set(2024, Calendar.JANUARY, 2, 15, 4, 5);
        assertEquals("20240102150405", DateTimeUtils.formatCompactDate(cal.getTime()));
        // The flags ask for date, year and abbreviated month only, so the time of day is dropped;
        // the English text relies on Robolectric's default locale.
        assertEquals("Jan 2, 2024", DateTimeUtils.formatDateTime(activity, new DateTime(2024, 1, 2, 15, 4, DateTimeZone.UTC),
                DateTimeUtils.FORMAT_DATE | DateTimeUtils.FORMAT_YEAR | DateTimeUtils.FORMAT_ABBREV_MONTH));
    }

    @Test
    public void matrixBitmapTakesTheGivenRegion() {
        Bitmap src = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Only pixel (2,3) is red, so a 1x1 region cut at x=2, y=3 with an identity matrix must
        // have that red pixel at (0,0).
        src.setPixel(2, 3, Color.RED);
        assertEquals(Color.RED, BitmapUtils.createMatrixBitmap(src, 2, 3, 1, 1, new Matrix(), false).getPixel(0, 0));
    }

    @Test
    public void adapterOfAnArrayTakesMoreItems() {
        YTItem first = new YTItem("一", 0, null), second = new YTItem("二", 0, null);
        // Although it is built from a one-element array, the adapter must still accept add, and
        // the added item must sit at position 1.
        WisdomAdapter adapter = new WisdomAdapter(new YTItem[] { first }, activity, 0);
        adapter.add(second);
        assertSame(second, adapter.getItem(1));
    }

    private View row(String layout) {
        // Inflating against a throwaway FrameLayout without attaching gives the row layout params,
        // yet leaves it free to be passed in as a convertView or added to another parent.
        return LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, layout), new FrameLayout(activity), false);
    }

    private String text(View row, String id) {
        return ((TextView) row.findViewById(ResourceUtils.getViewId(activity, id))).getText().toString();
    }

    @Test
    public void chargeRecordRowShowsItsTypeAndWithdrawalIsNegative() {
        Record r = new Record();
        r.setTranstype("1");
        r.setTranstime("20240102150405");
        r.setTransamt("50");
        View row = row("yingtong_item_query");
        // The prepared row is passed as convertView, so the adapter fills it in place and the
        // labels are read back from that same view; a transtype of "1" must show the recharge
        // text.
        new ChargeRecordAdapter(Arrays.asList(r), activity, 0).getView(0, row, null);
        assertEquals("充值", text(row, "yt_item_query_type"));

        Bill b = new Bill();
        b.setDirection("1");
        b.setAmount("1250");
        View billRow = row("yingtong_item_bill");
        // Direction "1" marks money going out: the amount 1250 is read in hundredths, giving
        // 12.50, which is shown with a minus sign.
        new BillAdapter(Arrays.asList(b), activity, 0).getView(0, billRow, null);
        assertEquals("-12.50", text(billRow, "yt_tv_money"));
    }

    @Test
    public void logoutClearsLoginIdAndCachedCards() {
        YTUserInfoPref pref = YTUserInfoPref.getInstance(activity);
        pref.setLoginid("demo");
        pref.putCardInfo("[{\"ALIASCODE\":\"10000001\"}]");
        pref.clearUserInfo();
        // After clearUserInfo, both getters return "" rather than null.
        assertEquals("", pref.getLoginid());
        assertEquals("", pref.getCardInfo());
    }

    @Test
    public void shortListCanBePulledUpToLoadMore() {
        PullToRefreshLayout layout = new PullToRefreshLayout(activity);
        PullableListView list = new PullableListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("one")));
        layout.addView(row("yingtong_refresh_head"));
        layout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(row("yingtong_load_more"));
        activity.setContentView(layout);
        // The layout holds a head, the list and a load-more footer, in that order; idling the
        // looper lets the layout pass finish before the gesture starts.
        ShadowLooper.idleMainLooper();
        final boolean[] loaded = { false };
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            public void onRefresh(PullToRefreshLayout l) { }
            public void onLoadMore(PullToRefreshLayout l) { loaded[0] = true; }
        });
        long t = SystemClock.uptimeMillis();
        // Down at y=400, then moves upward in 10 px steps to y=0: a 400 px upward drag over a
        // one-row list that already shows its end. All events share one time stamp, so only their
        // positions matter.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int y = 390; y >= 0; y -= 10) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 0, 0));
        // The release must have fired onLoadMore, not onRefresh.
        assertTrue(loaded[0]);
    }
}
