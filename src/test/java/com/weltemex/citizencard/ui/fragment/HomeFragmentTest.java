/*
 * Drives the home tab of the main screen under Robolectric against the shared test server from
 * Tabs. It checks that the function grid, notice scroller, banner dots and new-card tip fill from
 * server answers or from cached preferences, and that each tap starts the expected activity with
 * the right extras. Expected values are read back from the server through articles, so the
 * assertions follow the server's data rather than fixed copies of it. Asynchronous loads are
 * waited for with Tabs.await or Tabs.settle, and timed behaviour is driven by idling the main
 * looper for set durations. The Tabs server flags are set only inside try/finally, so a later test
 * sees a normal server.
 */
package com.weltemex.citizencard.ui.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.Waits;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.activity.MainActivity;
import com.weltemex.citizencard.ui.myview.ScrollTextView;
import com.weltemex.citizencard.util.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's grid, notices, poster and banner from the server; each tap opens its page. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    static {
        // Touching Tabs.server loads Tabs first, so its static block registers the article route
        // and the server is up before any app class loads.
        Tabs.server.baseUrl();
    }

    /**
     * Running both before and after clears the SDK's login prefs, which outlive a test, so no test
     * starts or leaves a user logged in.
     */
    @Before
    @After
    public void loggedOut() {
        Tabs.logOut();
    }

    /** the column's first page as the server gives it */
    private static JsonArray articles(String column, int size) throws Exception {
        // Posts the same body the app sends and keeps only articleList; pageNum is fixed at 1, so
        // size is the page size, e.g. articles("FWGG", 10) asks for the first ten notices.
        return Tabs.post("queryArticleByCode", "{\"columnCode\":\"" + column + "\",\"pageNum\":\"1\",\"pageSize\":\"" + size + "\"}")
                .getAsJsonArray("articleList");
    }

    /**
     * Returns the index of the first dot whose background Robolectric records as created from
     * R.drawable.banner_icon, or -1 when no dot is lit.
     */
    private static int litDot(LinearLayout dots) {
        for (int i = 0; i < dots.getChildCount(); i++)
            if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.banner_icon) return i;
        return -1;
    }

    @Test
    public void homeTabShowsItsSectionsAndEachTapOpensItsPage() throws Exception {
        MainActivity main = Tabs.startMain();
        View home = Tabs.tab(main, "首页");
        final ViewPager grid = (ViewPager) home.findViewById(R.id.function_item);
        final ScrollTextView news = (ScrollTextView) home.findViewById(R.id.top_content);
        final LinearLayout dots = (LinearLayout) home.findViewById(R.id.card_discount_dots);
        final TextView tip = (TextView) home.findViewById(R.id.new_card_tip);
        // Each section fills from its own server answer, so waiting on all four avoids racing
        // whichever arrives last.
        Tabs.await(() -> grid.getAdapter() != null && news.getScrollText().length() > 0 && dots.getChildCount() > 0 && tip.length() > 0);

        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("红包中心", Tabs.cell(grid, 0, 0));
        assertEquals("公积金查询", Tabs.cell(grid, 1, 2));
        // The last menu page shows an empty-named cell after its final real item, so cell 3 of
        // page 1 reads "".
        assertEquals("", Tabs.cell(grid, 1, 3));
        assertEquals(10, news.getScrollText().split("\n").length);
        // The poster is the first ZHYXK article, and its SUBTITLE is what the tip shows.
        JsonObject poster = articles("ZHYXK", 1).get(0).getAsJsonObject();
        assertEquals(poster.get("SUBTITLE").getAsString(), tip.getText().toString());

        // Drops activities started during loading, so Tabs.next returns only the one each tap
        // starts.
        shadowOf(main).clearNextStartedActivities();
        int[] infoTaps = { R.id.top_line_btn, R.id.new_card_layout, R.id.assistant_layout, R.id.problem_layout };
        // Each info button starts InformationActivity with InfoNum equal to its index in infoTaps,
        // e.g. the assistant layout gives 2.
        for (int i = 0; i < infoTaps.length; i++) {
            home.findViewById(infoTaps[i]).performClick();
            Intent info = Tabs.next(main);
            assertEquals("com.weltemex.citizencard.ui.activity.InformationActivity", info.getComponent().getClassName());
            assertEquals(i, info.getIntExtra("InfoNum", -1));
        }

        // up moves the notice scroller one line on, down one line back (from the first to the last); a tap opens the notice shown
        JsonArray notices = articles("FWGG", 10);
        // One step up moves from notice 0 to notice 1, so the tap opens notices[1] with the
        // headline title.
        home.findViewById(R.id.drop_up_btn).performClick();
        news.performClick();
        Intent notice = Tabs.next(main);
        JsonObject second = notices.get(1).getAsJsonObject();
        assertEquals("头条详情", notice.getStringExtra("title"));
        assertEquals(second.get("URL").getAsString(), notice.getStringExtra("URI"));
        assertEquals(second.get("TITLE").getAsString(), ((ShareInfo) notice.getParcelableExtra("share")).getTitle());
        // Two steps down from notice 1 go 1 to 0, then wrap from the first to the last, 9, so the
        // tap opens notices[9].
        home.findViewById(R.id.drop_down_btn).performClick();
        home.findViewById(R.id.drop_down_btn).performClick();
        news.performClick();
        assertEquals(notices.get(9).getAsJsonObject().get("URL").getAsString(), Tabs.next(main).getStringExtra("URI"));

        // three banners, the first dot lit; the banner moves on by itself every 3 s
        ViewPager banner = (ViewPager) home.findViewById(R.id.card_discount_vp);
        assertEquals(3, dots.getChildCount());
        assertEquals(0, litDot(dots));
        int item = banner.getCurrentItem();
        // Idling three seconds of looper time fires the auto-advance once, so the current item
        // grows by one and the lit dot moves from 0 to 1.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(item + 1, banner.getCurrentItem());
        assertEquals(1, litDot(dots));

        home.findViewById(R.id.card_poster).performClick();
        Intent product = Tabs.next(main);
        assertEquals("新品详情", product.getStringExtra("title"));
        assertEquals(poster.get("URL").getAsString(), product.getStringExtra("URI"));

        // A tap on a banner page opens WebDetails, unlike the poster, which opens the product
        // detail.
        banner.getChildAt(0).performClick();
        assertEquals("com.weltemex.citizencard.ui.activity.WebDetails", Tabs.started(main));
    }

    @Test
    public void cachedMenuShowsFirstAndStaysUntilTheServerAnswersOnAReturnToTheTab() throws Exception {
        // The cached menu holds one item, so showing it proves the grid was drawn from the cache
        // and not from the server.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "HOMEMENU",
                "{\"respInfo\":{\"result_code\":\"0\"},\"articleList\":[{\"title\":\"上次的菜单\",\"type\":\"APP_HOME_MENU_HB\"}]}");
        Tabs.refuseMenu = true;
        // Reset so the await below waits for this test's own menu request.
        Tabs.menuAsked.set(0);
        try {
            MainActivity main = Tabs.startMain();
            final ViewPager grid = (ViewPager) main.findViewById(R.id.function_item);
            Tabs.await(() -> Tabs.menuAsked.get() > 0);
            // Lets the refused answer arrive and be handled, proving that a refusal leaves the
            // cached menu on screen.
            Tabs.settle();
            assertEquals("上次的菜单", Tabs.cell(grid, 0, 0));
            Tabs.refuseMenu = false;
            // Leaving the tab and coming back makes a new menu request, which the server now
            // answers; the answer is also written back to HOMEMENU.
            Tabs.tab(main, "我的");
            Tabs.tab(main, "首页");
            Tabs.await(() -> grid.getAdapter().getCount() == 2);
            assertEquals("红包中心", Tabs.cell(grid, 0, 0));
            assertTrue(PrefUtils.getString(main, "HOMEMENU").contains("公积金查询"));
        } finally {
            // Cleared in finally so a failed assertion does not leave later tests with a refusing
            // server.
            Tabs.refuseMenu = false;
        }
    }

    @Test
    public void longNoticeTitlesAreCutToTheWidthAndNarrowLettersCountLess() throws Exception {
        // The Latin title keeps all 19 characters while the Chinese one is cut after 17 of its 21,
        // because narrow letters count less toward the width; both lines end in "...".
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "FWGG", "{\"respInfo\":{\"result_code\":\"0\"},\"articleList\":["
                + "{\"TITLE\":\"Citycard APP update\"},{\"TITLE\":\"市民卡线上服务大厅今日起全面开放预约办理\"}]}");
        MainActivity main = startOnCache();
        String[] lines = ((ScrollTextView) main.findViewById(R.id.top_content)).getScrollText().split("\n");
        assertEquals("Citycard APP update...", lines[0]);
        assertEquals("市民卡线上服务大厅今日起全面开放预...", lines[1]);
    }

    /** starts the main screen on the cached answers alone: the server refuses the articles */
    private static MainActivity startOnCache() throws Exception {
        Tabs.refuseArticles = true;
        try {
            MainActivity main = Tabs.startMain();
            Tabs.settle();
            return main;
        } finally {
            Tabs.refuseArticles = false;
        }
    }

    /** a tap on the notice scroller where it shows */
    private static void tap(View v) {
        // The down and up events are 50 ms apart at the same point and go through
        // dispatchTouchEvent, so the scroller's own touch handling runs, which performClick would
        // bypass; the looper is then idled so posted work runs.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void emptyBannerAndPosterListsAndBlankNoticeTitlesShowWithoutACrash() throws Exception {
        String none = "{\"respInfo\":{\"result_code\":\"0\"},\"articleList\":[]}";
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "querySYLBT", none);
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "ZHYXK", none);
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "FWGG",
                "{\"respInfo\":{\"result_code\":\"0\"},\"articleList\":[{\"TITLE\":\"\"},{\"TITLE\":\"\"}]}");
        MainActivity main = startOnCache();
        // Tapping a blank notice title must not throw.
        tap(main.findViewById(R.id.top_content));
        // The empty cached banner list does not stay: the server's three banners still produce
        // three dots.
        assertEquals("the server's banners", 3, ((LinearLayout) main.findViewById(R.id.card_discount_dots)).getChildCount());
    }

    @Test
    public void aStoppedNoticeScrollerStaysStoppedAfterALineJumpAndTheScrollersStopWhenTheScreenCloses() throws Exception {
        // Built through the controller so the test can later pause, stop and destroy the screen
        // itself.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        final ScrollTextView news = (ScrollTextView) c.get().findViewById(R.id.top_content);
        Tabs.await(() -> news.getScrollText().length() > 0);
        tap(news); // stops it
        c.get().findViewById(R.id.drop_up_btn).performClick();
        for (int s = 0; s < 8; s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("still on the second line", 1, news.getpostion());
        }
        // Restarted so that the checks after closing apply to a running scroller.
        tap(news); // starts it again
        ViewPager banner = (ViewPager) c.get().findViewById(R.id.card_discount_vp);
        c.pause().stop().destroy();
        int at = news.getpostion(), item = banner.getCurrentItem();
        // After destroy, eight seconds of looper time move neither the notice scroller nor the
        // banner.
        for (int s = 0; s < 8; s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("still where it was", at, news.getpostion());
            assertEquals("the banner too", item, banner.getCurrentItem());
        }
    }

    @Test
    public void aReplyAfterTheScreenClosedIsDropped() {
        // The server blocks column answers until counted down, so the screen is destroyed with
        // requests still pending; finally releases them and clears hold.
        Tabs.hold = new CountDownLatch(1);
        try {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        } finally {
            Tabs.hold.countDown();
            Tabs.hold = null;
        }
        int[] turns = {0};
        // The condition turns true on its 51st check, which keeps the looper running while the
        // released answers reach the destroyed screen; the test passes when nothing throws.
        Waits.until(() -> turns[0]++ == 50); // a second for the held answers to arrive
    }
}
