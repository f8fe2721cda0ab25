/*
 * Tests the start screen, the first-run guide and the boot-time logout, each driven by advancing
 * Robolectric's main looper and reading the next started activity. The start helper holds the
 * start screen for 950 ms and checks that nothing has opened. After 50 ms more it expects the
 * named screen and the start screen finishing. A fresh run goes to the guide and sets appFirstIn,
 * while later runs go straight to the main screen. The guide is left by its enter button or by a
 * long leftward swipe on its last page. The login set up before each test is kept while the boot
 * time stays put and cleared once it shifts.
 */
package com.weltemex.citizencard.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.obrinor.sdk.pref.YTUserInfoPref;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import citycard.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start screen for 1 s, the guide on a first run (button or swipe past the last page), main screen later; a new boot time logs out. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    static {
        // Calls StandInServer.shared() once when the class loads, before any test.
        StandInServer.shared();
    }

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Logs in before every test with user u1 and gesture password 0485; the boot-time test calls
     * it again to log back in after a logout.
     */
    @Before
    public void loggedIn() {
        YTUserInfoPref.getInstance(app).setCustuuid("u1");
        PrefUtils.put(app, "GesPwd", "0485");
    }

    /**
     * Returns the class name of the next started activity, or null. Each call consumes what it
     * returns, so a second call sees only later starts.
     */
    private static String next(Activity a) {
        android.content.Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static AppStartActivity start(String expectedNext) {
        AppStartActivity a = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // 950 ms plus the 50 ms below make exactly one second, so the switch must happen at 1 s
        // and not before.
        ShadowLooper.idleMainLooper(950, TimeUnit.MILLISECONDS);
        assertNull("start screen held for 1 s", next(a));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(expectedNext, next(a));
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void firstRunGuideThenMainLaterRunsMain() {
        // Prefs start empty, so this counts as a first run.
        start(GuideActivity.class.getName());
        assertTrue(PrefUtils.getBoolean(app, "appFirstIn"));
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) g.findViewById(R.id.guide_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 2 is the last of the three guide pages; the enter button is tapped there.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        g.findViewById(R.id.iv_start_enter).performClick();
        assertEquals(MainActivity.class.getName(), next(g));
        assertTrue(g.isFinishing());

        start(MainActivity.class.getName());
    }

    @Test
    public void swipeLeftPastTheLastPageOpensMainOnce() {
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) g.findViewById(R.id.guide_viewPager);
        // A 120 px leftward drag on page 0 only turns the page and opens nothing.
        swipe(pager, 500, 380);
        assertNull("not on the last page", next(g));
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // On the last page, a short drag of 50 px from 500 to 450 opens nothing.
        swipe(pager, 500, 450);
        assertNull("60 px is too short", next(g));
        // The drag passes 380 and ends at 300, 200 px to the left, which opens the main screen.
        swipe(pager, 500, 380, 300);
        assertEquals(MainActivity.class.getName(), next(g));
        assertNull("only once", next(g));
        assertTrue(g.isFinishing());
    }

    /**
     * Sends down, one move per target x, and up at the last x, all at y = 200, so the gesture is
     * purely horizontal. All moves share the time t + 10 and the up comes at t + 20.
     */
    private static void swipe(ViewPager pager, float from, float... to) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
        for (float x : to) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to[to.length - 1], 200, 0));
    }

    /** Under the host the wall clock is real and the time since boot is the looper's, so the boot time moves back as that clock is advanced. */
    @Test
    public void sameBootKeepsLoginChangedBootLogsOut() {
        // Skips the guide so that every start here leads to the main screen.
        PrefUtils.putBoolean(app, "appFirstIn", true);
        start(MainActivity.class.getName());
        // The first start has no saved boot time to compare with, and it still clears the user.
        assertEquals("no boot time saved yet", "", YTUserInfoPref.getInstance(app).getCustuuid());
        loggedIn();
        // A 5 s move of the boot time still counts as the same boot, so the user and the gesture
        // password survive.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        start(MainActivity.class.getName());
        assertEquals("u1", YTUserInfoPref.getInstance(app).getCustuuid());
        assertEquals("0485", PrefUtils.getPref(app, "GesPwd"));

        // A 60 s move counts as a new boot and clears both the user and GesPwd.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        start(MainActivity.class.getName());
        assertEquals("", YTUserInfoPref.getInstance(app).getCustuuid());
        assertEquals("", PrefUtils.getPref(app, "GesPwd"));
    }
}
