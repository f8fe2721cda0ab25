package com.weltemex.citizencard.ui.fragment;

import com.weltemex.citizencard.Waits;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.activity.MainActivity;
import com.weltemex.citizencard.ui.adapter.HomeMenuPagerAdapter;
import com.weltemex.citizencard.ui.adapter.HomePagerAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import citycard.server.Accounts;
import citycard.server.AppRoute;
import citycard.server.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tab tests share: the server stand-in (up before app classes load), the main screen, waits, the demo login. */
public final class Tabs {
    public static final StandInServer server = StandInServer.shared();
    /** while set, the server refuses the menu columns (queryArticleByCodeOrder), or the article columns (queryArticleByCode), or answers the article columns with no articles */
    public static volatile boolean refuseMenu, refuseArticles, noArticles;
    /** counts the menu requests */
    public static final AtomicInteger menuAsked = new AtomicInteger();

    /** while set, the server holds its column answers until it is counted down */
    public static volatile CountDownLatch hold;

    static {
        server.addRoute("/app/queryArticleByCode", ex -> {
            CountDownLatch held = hold;
            if (held != null) {
                try {
                    held.await();
                } catch (InterruptedException e) {
                    throw new java.io.IOException(e);
                }
            }
            boolean menu = ex.getRequestURI().getPath().contains("Order");
            if (menu) menuAsked.incrementAndGet();
            if (menu ? refuseMenu : refuseArticles) {
                StandInServer.reply(ex, 200, "application/json; charset=UTF-8", "{\"respInfo\":{\"result_code\":\"1111\",\"result_desc\":\"系统繁忙\"}}");
            } else if (!menu && noArticles) {
                StandInServer.reply(ex, 200, "application/json; charset=UTF-8", "{\"respInfo\":{\"result_code\":\"0\"},\"articleList\":[]}");
            } else {
                AppRoute.of(server).handle(ex);
            }
        });
    }

    private Tabs() {
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** switches to the tab with this title (the tab host's tag) and returns its fragment's view */
    public static View tab(MainActivity main, String title) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(title);
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag(title).getView();
    }

    /** lets the looper and the server answer until the condition holds (10 s at most) */
    public static void await(Callable<Boolean> condition) throws Exception {
        assertTrue("timed out", Waits.until(condition));
    }

    public static List<View> pages(ViewPager pager) {
        PagerAdapter a = pager.getAdapter();
        return a instanceof HomePagerAdapter ? ((HomePagerAdapter) a).pages : ((HomeMenuPagerAdapter) a).pages;
    }

    public static GridView grid(ViewPager pager, int page) {
        return (GridView) pages(pager).get(page).findViewById(R.id.item_grid);
    }

    /** lets answers in flight arrive (half a second) */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** the name a grid cell shows: page, cell */
    public static String cell(ViewPager pager, int page, int cell) {
        GridView g = grid(pager, page);
        return ((TextView) g.getAdapter().getView(cell, null, g).findViewById(R.id.func_name)).getText().toString();
    }

    /** taps a grid cell as the user does */
    public static void tapCell(ViewPager pager, int page, int cell) {
        grid(pager, page).performItemClick(null, cell, cell);
        ShadowLooper.idleMainLooper();
    }

    public static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    public static String started(Activity a) {
        return next(a).getComponent().getClassName();
    }

    /** no user logged in (the SDK's prefs object outlives a test) */
    public static void logOut() {
        YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).clearUserInfo();
    }

    /** the demo user as the SDK's login leaves it in its prefs */
    public static void logInDemo() {
        Accounts.User u = server.accounts.user("demo");
        YTUserInfoPref p = YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication());
        p.setAliascode(u.aliascode);
        p.setLoginid(u.loginid);
        p.setCustuuid(u.custuuid);
        p.setMobile(u.mobile);
        p.setCustname(u.custname);
        p.putCardInfo("");
    }

    /** an app action answered by the server stand-in, as the app posts it */
    public static JsonObject post(String action, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/app/" + action + ".action").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(StandInServer.readAll(c.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
