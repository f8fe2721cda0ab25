/*
 * Tests InformationCardActivity, whose InfoNum extra picks the people or the government tab. Each
 * tab's views are read inside its own fragment, because the two tabs share ids. The people list
 * loads ten rows a page and grows by one row on pull-up. Tapping the government title switches to
 * its list, whose rows open WebDetails. A refused government query shows an empty-data toast and
 * hides that tab's footer, and a refusal arriving after the screen has closed is dropped.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.InfoScreens;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The card info centre's people (MSKS) and government (ZFGG) lists, paged; a tap opens the article. */
@RunWith(RobolectricTestRunner.class)
public class InformationCardActivityTest extends InfoScreens {

    /**
     * Starts the screen on tab 0 for the people list or tab 1 for the government list.
     */
    private static InformationCardActivity open(int tab) {
        return Robolectric.buildActivity(InformationCardActivity.class,
                new Intent().putExtra("InfoNum", tab)).setup().get();
    }

    /** both tabs use the same ids, so each is looked up in its own fragment's view */
    private static View tab(InformationCardActivity a, int i) {
        // Returns the view of the fragment that the pager's adapter gives for index i.
        ViewPager pager = a.findViewById(R.id.myViewPager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    @Test
    public void peopleThenGovernment() {
        InformationCardActivity a = open(0);
        await("page 1 of MSKS", () -> rows(tab(a, 0), R.id.head_list) == 10);
        ((PullToRefreshLayout) tab(a, 0).findViewById(R.id.refresh_view)).autoLoad();
        // The people list's second page holds one row, which brings the total to 11.
        await("the 11th", () -> rows(tab(a, 0), R.id.head_list) == 11);
        a.findViewById(R.id.card_government_title).performClick();
        await("ZFGG", () -> rows(tab(a, 1), R.id.head_list) == 6);
        // Looks up the list inside the government tab's view, not the whole screen, since both
        // tabs use the same id.
        Intent web = tap(a, tab(a, 1), R.id.head_list, 0);
        assertEquals(WebDetails.class.getName(), web.getComponent().getClassName());
        assertEquals("资讯详情", web.getStringExtra("title"));
    }

    @Test
    public void aRefusedGovernmentListSaysSoOnItsOwnTab() {
        whileRefused("queryArticleByCode", () -> {
            InformationCardActivity a = open(1);
            await("the empty notice", () -> "没有相关数据!".equals(ShadowToast.getTextOfLatestToast()));
            // The footer is looked up in tab 1's own view, so the check is about the government
            // tab.
            assertFalse(tab(a, 1).findViewById(R.id.trip_product_footer_layout).isShown());
        });
    }

    @Test
    public void aRefusalAfterTheScreenClosedIsDropped() {
        // Runs the check for both tabs against the article query.
        for (int tab = 0; tab < 2; tab++) {
            Intent i = new Intent().putExtra("InfoNum", tab);
            refusedAfterClosing(() -> Robolectric.buildActivity(InformationCardActivity.class, i).setup(), "queryArticleByCode");
        }
    }
}
