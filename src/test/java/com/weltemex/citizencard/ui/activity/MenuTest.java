/*
 * Tests the sliding menu of the main screen, always starting logged out, with no newer version
 * unless a test sets the property. The row helper opens the menu by its button, taps a row, checks
 * that the menu closes and takes the started intent. This shows which rows open a screen and which
 * only switch to the mine tab. Login details set after the menu is built appear only when the menu
 * is reopened.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.mine.YTMineBalanceActivity;
import com.obrinor.sdk.ui.mine.YTMineWisdomCardsActivity;
import com.weltemex.citizencard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import citycard.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sliding menu: login name or "登录", version and update hint, rows to the mine tab, balance, cards, settings, version check. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    static {
        // Starts the shared server once at class load, before any activity is built.
        StandInServer.shared();
    }

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test. `started` keeps the last intent taken by the row helper so tests can read
     * its extras.
     */
    private MainActivity m;
    private Intent started;

    @Before
    public void loggedOut() {
        // Clearing the stored user before each test makes every test start logged out.
        YTUserInfoPref.getInstance(app).clearUserInfo();
    }

    @After
    public void noUpdate() {
        System.clearProperty("umeng.update.latest");
    }

    private View menu() {
        // The menu's views live in the fragment's view and not in the activity's content.
        return m.menuFragment.getView();
    }

    private String text(int id) {
        return ((TextView) menu().findViewById(id)).getText().toString();
    }

    /** opens the menu by its button, taps a row, returns the screen started (null for none) */
    private String row(int id) {
        // The menu must be showing before a row inside it can be tapped.
        m.findViewById(R.id.menu_btn).performClick();
        assertTrue(m.a().isMenuShowing());
        menu().findViewById(id).performClick();
        // Runs the posted work of the tap so the closing and any start are done before they are
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse("the menu closes", m.a().isMenuShowing());
        // Taking the intent consumes it, so each call sees only the start its own row caused.
        started = shadowOf(m).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void loggedOutEveryRowLeadsToTheMineTab() {
        m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged out, the menu shows "登录", the version "版本V1.0", no new-version hint and no bank
        // card row.
        assertEquals("登录", text(R.id.login));
        assertEquals("版本V1.0", text(R.id.version));
        assertEquals(View.GONE, menu().findViewById(R.id.new_hint).getVisibility());
        assertEquals(View.GONE, menu().findViewById(R.id.bank_card_layout).getVisibility());
        for (int id : new int[]{R.id.balance_layout, R.id.newell_card_layout, R.id.setting_layout}) {
            ((android.widget.TabHost) m.findViewById(android.R.id.tabhost)).setCurrentTab(2);
            assertNull(row(id));
            assertEquals(4, m.getCurrentTab());
        }
        assertNull(row(R.id.version_layout));
        // With no newer version, the version row only shows this toast.
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInRowsOpenTheirScreens() {
        m = Robolectric.buildActivity(MainActivity.class).setup().get();
        YTUserInfoPref user = YTUserInfoPref.getInstance(app);
        // The user is stored after the menu was built, so the first read still shows "登录", and the
        // name appears once the menu has been opened again.
        user.setCustuuid("u1");
        user.setCustname("张三");
        assertEquals("登录", text(R.id.login));
        // Without card info the balance row starts nothing and the tab stays at 2.
        assertEquals("no home card, no balance", null, row(R.id.balance_layout));
        assertEquals("the menu button shows the name", "张三", text(R.id.login));
        assertEquals(2, m.getCurrentTab());
        // Of the two cards, the one with MASTERCARDFLAG "1" (10000001) is passed as the "HOME"
        // extra.
        user.putCardInfo("[{\"MASTERCARDFLAG\":\"0\",\"ALIASCODE\":\"2\"},{\"MASTERCARDFLAG\":\"1\",\"ALIASCODE\":\"10000001\"}]");
        assertEquals(YTMineBalanceActivity.class.getName(), row(R.id.balance_layout));
        assertEquals("10000001", ((YTCardInfo) started.getSerializableExtra("HOME")).getALIASCODE());
        assertEquals(YTMineWisdomCardsActivity.class.getName(), row(R.id.newell_card_layout));
        assertEquals(SetActivity.class.getName(), row(R.id.setting_layout));
        // When logged in, the login row starts nothing and switches to the mine tab.
        assertNull(row(R.id.login_layout));
        assertEquals(4, m.getCurrentTab());
    }

    @Test
    public void newVersionHintAndDialog() {
        // Set before the build, so the menu shows the hint and the version row opens the dialog in
        // place of the toast.
        System.setProperty("umeng.update.latest", "1.2");
        m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, menu().findViewById(R.id.new_hint).getVisibility());
        assertNull(row(R.id.version_layout));
        assertEquals("发现新版本 1.2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
