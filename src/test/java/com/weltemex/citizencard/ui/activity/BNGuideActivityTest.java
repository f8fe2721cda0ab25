/*
 * Tests the route guide launched from a store's details page. planned() opens store 1's details
 * and waits for its address. It then taps navigate, captures the guide's intent and stops the
 * details screen as the guide would cover it. The guide is run from that intent, and its on-screen
 * texts are read from the children of the content view while the main looper is advanced. The
 * details controller is kept in a field so it can be brought back after the guide ends, to check
 * that navigate is enabled again.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltemex.citizencard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

import citycard.server.StandInServer;

import static com.weltemex.citizencard.ui.activity.SearchSiteMapTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The route guide from the details page runs to the store and ends back on the details. */
@RunWith(RobolectricTestRunner.class)
public class BNGuideActivityTest {
    /**
     * Holds the shared server for the class's tests.
     */
    static final StandInServer server = StandInServer.shared();

    /**
     * Set by planned() and used afterwards to restart the details page once the guide is done.
     */
    private ActivityController<ShopForDetails> details;

    /** details of store 1 (about 500 m from the fix), navigate tapped: the guide's intent, the details stopped */
    Intent planned() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), ShopForDetails.class).putExtra("id", 1);
        details = Robolectric.buildActivity(ShopForDetails.class, byId).setup();
        final ShopForDetails d = details.get();
        // Waits until the details answer has filled in the address, so the navigate tap has a
        // destination.
        await(() -> !ShopForDetailsTest.text(d, R.id.shop_detail_adress).isEmpty());
        d.findViewById(R.id.shop_detail_address1).performClick();
        // Peeks rather than gets, so the intent is still there to be returned below.
        await(() -> shadowOf(d).peekNextStartedActivity() != null);
        // Pauses and stops the details as a covering screen would, which leaves navigate disabled
        // until the page restarts.
        details.pause().stop();
        return shadowOf(d).getNextStartedActivity();
    }

    @Test
    public void guideRunsToTheStoreAndEnds() throws Exception {
        BNGuideActivity guide = Robolectric.buildActivity(BNGuideActivity.class, planned()).setup().get();
        ViewGroup view = (ViewGroup) guide.findViewById(android.R.id.content);
        ViewGroup shown = (ViewGroup) view.getChildAt(0);
        assertEquals("从 我的位置 到 河西老字号面馆", ((TextView) shown.getChildAt(0)).getText().toString());
        // The guide starts 504 m from the store.
        assertEquals("剩余 504 米", ((TextView) shown.getChildAt(1)).getText().toString());

        // Five seconds bring the remaining distance from 504 m down to 4 m without ending the
        // guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(guide.isFinishing());
        assertEquals("剩余 4 米", ((TextView) shown.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, shown.getChildAt(2).getVisibility()); // the start node's layer after 5 s
        // One more second reaches 0 m, which finishes the guide and speaks the arrival line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("剩余 0 米", ((TextView) shown.getChildAt(1)).getText().toString());
        assertTrue(guide.isFinishing()); // back on the details page, where navigate works again
        assertFalse(details.get().findViewById(R.id.shop_detail_address1).isEnabled());
        details.restart().start().resume();
        assertTrue(details.get().findViewById(R.id.shop_detail_address1).isEnabled());
        assertEquals("到达目的地，本次导航结束",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void backQuitsTheGuide() throws Exception {
        // Pressing back ends the guide at once, before any distance is covered.
        BNGuideActivity guide = Robolectric.buildActivity(BNGuideActivity.class, planned()).setup().get();
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }
}
