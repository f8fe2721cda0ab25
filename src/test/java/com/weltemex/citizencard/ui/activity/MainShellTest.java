/*
 * Drives the main screen, built through its full start-up, to check five things: the tab host and
 * the title bar on each tab, the search button gated on connectivity, tab switching from the
 * "home" extra of a new intent, and leaving on two back presses. It also checks the push switch
 * and crash-text hand-off across two start-ups, and the delayed new-version dialog. The shared
 * server is started once when the class loads. The system property that sets the newest version is
 * cleared after every test, so no test sees another's update.
 */
package com.weltemex.citizencard.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import citycard.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's five tabs and title bar, search, the home extra, back twice, start-up of push, crash report and update check. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    static {
        // Runs once at class load, so the shared server is in place before any test builds the
        // activity.
        StandInServer.shared();
    }

    /**
     * The Robolectric application context, used for the connectivity shadow, the preferences and
     * the push manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void noUpdate() {
        // Only the update test sets this property, but clearing it after every test keeps a newer
        // version from leaking into the next start-up.
        System.clearProperty("umeng.update.latest");
    }

    private static ActivityController<MainActivity> main() {
        // setup() takes the activity through create, start and resume. The controller is returned
        // so tests can also pause, resume or deliver new intents.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** title text, then the visibility of bar, menu, search and refresh buttons */
    private static String bar(MainActivity m) {
        // The result reads like "市民卡服务 VVVG": the title, then one letter each for the bar, menu,
        // search and refresh buttons.
        return ((TextView) m.findViewById(R.id.title_txt)).getText() + " " + vis(m, R.id.title_bar) + vis(m, R.id.menu_btn)
                + vis(m, R.id.search_btn) + vis(m, R.id.refresh_btn);
    }

    private static String vis(MainActivity m, int id) {
        int v = m.findViewById(id).getVisibility();
        return v == View.VISIBLE ? "V" : v == View.INVISIBLE ? "I" : "G";
    }

    @Test
    public void fiveTabsHomeFirstTitleBarPerTab() {
        MainActivity m = main().get();
        TabHost tabs = (TabHost) m.findViewById(android.R.id.tabhost);
        // The home tab carries the tag "首页" and sits at index 2, the middle of the five.
        assertEquals("首页", tabs.getCurrentTabTag());
        assertEquals(2, m.getCurrentTab());
        assertEquals("市民卡服务 VVVG", bar(m));
        String[] titles = {"智慧账户", "市民卡", "首页", "商户", "我的"};
        // A "G" entry means the whole title bar is gone on that tab, so only the bar's visibility
        // is compared and its title is not read.
        String[] bars = {"G", "市民卡 VIIV", "市民卡服务 VVVG", "G", "我的 VIIG"};
        // The order 1, 4, 0, 3, 2 visits every tab once and ends back on home, so each check
        // follows a change from a different tab.
        for (int i : new int[]{1, 4, 0, 3, 2}) {
            tabs.setCurrentTab(i);
            // Runs the work posted by the tab change before the bar is read.
            ShadowLooper.idleMainLooper();
            assertEquals(titles[i], tabs.getCurrentTabTag());
            // The tab's title is the failure message, so a mismatch names the tab.
            assertEquals(titles[i], bars[i], bars[i].equals("G") ? vis(m, R.id.title_bar) : bar(m));
        }
    }

    @Test
    public void searchOpensOnlyOnline() {
        MainActivity m = main().get();
        m.findViewById(R.id.search_btn).performClick();
        // The default shadow network is connected, so the first click starts the search screen.
        assertEquals(SearchActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // A null active network makes the connectivity check report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        m.findViewById(R.id.search_btn).performClick();
        assertNull(shadowOf(m).getNextStartedActivity());
        // The toast uses a custom layout, so its text is read from the TextViewInfo view and not
        // from the toast itself.
        TextView t = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.TextViewInfo);
        assertEquals("当前没有网络", t.getText().toString());
    }

    @Test
    public void homeExtraSwitchesTabs() {
        ActivityController<MainActivity> c = main();
        // newIntent hands the intent to the running activity. The value "zhihuibao" selects tab 0.
        c.newIntent(new Intent().putExtra("home", "zhihuibao"));
        assertEquals(0, c.get().getCurrentTab());
        // An unknown value and a missing extra both leave the current tab (0) as it is.
        c.newIntent(new Intent().putExtra("home", "other"));
        c.newIntent(new Intent());
        assertEquals(0, c.get().getCurrentTab());
        // The value "shop" selects index 2.
        c.newIntent(new Intent().putExtra("home", "shop"));
        assertEquals(2, c.get().getCurrentTab());
    }

    private static void back(MainActivity m) {
        // A down and up pair, as a real press sends, since the activity may act on either event.
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithin3sLeaves() {
        MainActivity m = main().get();
        assertFalse("other keys go on to the views and the system", m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        back(m);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        // Moving the clock 3 s lets the exit window lapse. Resetting the toasts makes the next
        // count cover only the following press.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ShadowToast.reset();
        back(m);
        assertEquals("the window closed: a first press again", 1, ShadowToast.shownToastCount());
        // System.exit would end the test JVM, so a manager is installed that allows every other
        // permission but records the exit status and throws instead.
        SecurityManager before = System.getSecurityManager();
        final int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) { }
            @Override public void checkExit(int status) { exit[0] = status; throw new SecurityException(); }
        });
        try {
            // This press comes within 3 s of the previous one, so it reaches System.exit and the
            // thrown exception is swallowed here.
            back(m);
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally, so later tests run under the original manager even if the press
            // fails.
            System.setSecurityManager(before);
        }
        // Still -1 would mean exit was never called. 0 is the status passed.
        assertEquals(0, exit[0]);
    }

    @Test
    public void pushSwitchAndCrashTextReportedOnNextStart() {
        // With the "MessageSwitch" preference true, start-up turns push on.
        PrefUtils.putBoolean(app, "MessageSwitch", true);
        main();
        assertTrue(PushManager.getInstance().isPushTurnedOn(app));
        // Calls the handler installed at start-up directly, with an unstarted thread named
        // "worker". It stores the thread name and the exception text under "crashError".
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), new IllegalStateException("boom"));
        String text = PrefUtils.getString(app, "crashError");
        assertTrue(text, text.contains("worker") && text.contains("IllegalStateException: boom"));

        PrefUtils.putBoolean(app, "MessageSwitch", false);
        // The second start-up turns push off and clears the stored crash text to "" once it is
        // reported.
        main();
        assertFalse(PushManager.getInstance().isPushTurnedOn(app));
        assertEquals("reported and cleared", "", PrefUtils.getString(app, "crashError"));
    }

    @Test
    public void updateDialog2sAfterStartOrOnReturn() {
        // A newest version of 9.9 is above the app's own, so start-up offers the update.
        System.setProperty("umeng.update.latest", "9.9");
        main();
        // No dialog at 1.9 s but one at 2.1 s, which places the delay at 2 s.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("发现新版本 9.9", shadowOf(d).getTitle().toString());

        ShadowAlertDialog.reset();
        // The activity is paused right after start-up. Three seconds later there is still no
        // dialog, and it shows only on resume.
        ActivityController<MainActivity> c = main().pause();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull("kept while away", ShadowAlertDialog.getLatestAlertDialog());
        c.resume();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        System.clearProperty("umeng.update.latest");
        ShadowAlertDialog.reset();
        // With no property set, the app counts as current and no dialog appears even after 3 s.
        main();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull("up to date", ShadowAlertDialog.getLatestAlertDialog());
    }
}
