/*
 * Drives AnsuranceActivity under Robolectric, with the query helpers inherited from QueryScreens
 * answering or refusing its requests. The first test waits for the banner dots, the brand grid and
 * the first column to arrive. It then checks their counts, switches columns through the column
 * pager, and proves that the first column comes back from articleCache as the same list. The other
 * two tests cover the fallbacks: a refused article query leaves a default banner, and empty lists
 * show default texts. They also check that the banner stops moving once the screen is destroyed,
 * and that an empty class menu leaves the column pager without an adapter.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weltemex.citizencard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import citycard.server.AppRoute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Banner, brand grid, column pager (first column into the cover flow, each column cached), taps, unfinished rows. */
@RunWith(RobolectricTestRunner.class)
public class AnsuranceActivityTest extends QueryScreens {
    /**
     * Keys of articleCache for the first and second columns; the cover flow shows whichever column
     * was last picked.
     */
    private static final String CAR = "APP_INSURANCE_MENU_CAR", HEALTH = "APP_INSURANCE_MENU_HEALTH";

    /** taps an item of an adapter view and answers the screen it opens */
    private static Intent tapItem(AnsuranceActivity a, int id, int position) {
        AdapterView<?> v = a.findViewById(id);
        v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Reads a freshly built cover view, so the text reflects the adapter's current list. The tests
     * use positions near 500, which the adapter maps by the list size.
     */
    private static String coverText(AnsuranceActivity a, int position) {
        AdapterView<?> flow = a.findViewById(R.id.fancyCoverFlow);
        return ((TextView) flow.getAdapter().getView(position, null, flow).findViewById(R.id.fancy_cover_text)).getText().toString();
    }

    @Test
    public void bannerBrandsColumnsCoverFlowAndTaps() throws InterruptedException {
        AnsuranceActivity a = Robolectric.buildActivity(AnsuranceActivity.class).setup().get();
        await("three banners", () -> ((android.view.ViewGroup) a.findViewById(R.id.card_discount_dots)).getChildCount() == 3);
        await("five brands", () -> a.<AdapterView<?>>findViewById(R.id.insurance_BXS).getAdapter() != null);
        // Five brands are padded up to whole rows of three, so the grid has 6 cells and the sixth
        // is empty.
        assertEquals("five brands, rows of three", 6, a.<AdapterView<?>>findViewById(R.id.insurance_BXS).getAdapter().getCount());
        await("first column in the cover flow", () -> a.articleCache.get(CAR) != null
                && a.<AdapterView<?>>findViewById(R.id.fancyCoverFlow).getAdapter() != null);
        assertEquals(3, a.articleCache.get(CAR).size());
        ViewPager menu = a.findViewById(R.id.insurance_column_pager);
        // Four columns at two a page give two pages.
        assertEquals("four columns, two a page", 2, menu.getAdapter().getCount());

        // With three CAR articles, position 499 maps to 499 % 3 = 1, so the page shows the title
        // of article 1.
        Intent page = tapItem(a, R.id.fancyCoverFlow, 499);
        assertEquals(WebDetails.class.getName(), page.getComponent().getClassName());
        assertEquals(a.articleCache.get(CAR).get(1).getTitle(), page.getStringExtra("title"));
        assertTrue(page.getStringExtra("URI").endsWith(".html"));

        await("column pager drawn", () -> menu.findViewById(R.id.insurance_pageradapter_two) != null);
        assertEquals("健康险", ((TextView) menu.findViewById(R.id.insurance_pageradapter_two_name)).getText().toString());
        // Held so that assertSame can later prove that going back to the first column kept this
        // list rather than loading a new one.
        ArrayList<?> car = a.articleCache.get(CAR);
        menu.findViewById(R.id.insurance_pageradapter_two).performClick();
        await("second column loaded", () -> a.articleCache.get(HEALTH) != null);
        assertEquals(4, a.articleCache.get(HEALTH).size());
        // HEALTH has four articles, so position 500 maps to 500 % 4 = 0.
        assertEquals(a.articleCache.get(HEALTH).get(0).getDesp(), coverText(a, 500));
        menu.findViewById(R.id.insurance_pageradapter_one).performClick();
        // CAR has three articles, so position 500 maps to 500 % 3 = 2. The text is already there
        // on return, with no wait for a request.
        assertEquals("first column shown again at once", a.articleCache.get(CAR).get(2).getDesp(), coverText(a, 500));
        // Gives any late answer time to arrive and be run on the main looper, so the assertSame
        // below would see a replaced list.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertSame("first column from the cache", car, a.articleCache.get(CAR));
        page = tapItem(a, R.id.fancyCoverFlow, 500);
        assertEquals(a.articleCache.get(CAR).get(2).getTitle(), page.getStringExtra("title"));

        ViewPager banner = a.findViewById(R.id.insurance_shuffling_figure);
        await("banner drawn", () -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        page = shadowOf(a).getNextStartedActivity();
        assertTrue(page.getStringExtra("URI").endsWith(".html"));

        page = tapItem(a, R.id.insurance_BXS, 1);
        assertEquals(WebDetails.class.getName(), page.getComponent().getClassName());
        // The padding cell starts nothing, so tapItem returns null.
        assertNull("the empty sixth cell opens nothing", tapItem(a, R.id.insurance_BXS, 5));

        // Each unfinished row shows the same notice dialog. Dismissing it before the next tap
        // means the next row's dialog is the one being checked.
        for (int row : new int[] {R.id.insurance_myorder, R.id.insurance_privilege}) {
            tap(a, row);
            assertEquals("正在开发，敬请期待", ((TextView) dialog().findViewById(R.id.dialog_reminder_text)).getText().toString());
            dialog().dismiss();
        }
    }

    @Test
    public void theDefaultBannerOpensTheDefaultPage() {
        // A one-cell array lets the lambda hand the built activity back out.
        AnsuranceActivity[] a = new AnsuranceActivity[1];
        // With the article query refused, the banner falls back to a single default entry whose
        // page has its own title.
        whileRefused("queryArticleByCodeOrder", () -> a[0] = Robolectric.buildActivity(AnsuranceActivity.class).setup().get());
        ViewPager banner = a[0].findViewById(R.id.insurance_shuffling_figure);
        await("default banner", () -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        assertEquals("轮播活动", shadowOf(a[0]).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void emptyListsShowDefaultsAndTheBannerStopsWithTheScreen() {
        // Set by `none` whenever it answers, so the second half can tell that the class menu was
        // asked for.
        AtomicBoolean asked = new AtomicBoolean();
        // Answers with code "0" and an empty articleList, a successful reply that holds no items.
        Function<JsonObject, JsonObject> none = b -> {
            asked.set(true);
            JsonObject o = AppRoute.answer("0", "查询成功");
            o.add("articleList", new JsonArray());
            return o;
        };
        ActivityController<AnsuranceActivity> c = Robolectric.buildActivity(AnsuranceActivity.class);
        // Only the article query is answered empty here, so both the banner and the first column
        // come back empty.
        whileAnswering("queryArticleByCodeOrder", none, () -> {
            c.setup();
            await("first column", () -> c.get().articleCache.get(CAR) != null);
        });
        AnsuranceActivity a = c.get();
        // The empty banner list leaves only the default banner, which has one dot.
        assertEquals("the default banner", 1, ((android.view.ViewGroup) a.findViewById(R.id.card_discount_dots)).getChildCount());
        assertEquals("暂时没有信息", coverText(a, 500));
        ViewPager banner = a.findViewById(R.id.insurance_shuffling_figure);
        // After destroy, running the looper 4 s on must leave the current item where it was, which
        // shows the banner's scrolling stopped with the screen.
        int shown = banner.getCurrentItem();
        c.pause().stop().destroy();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("no scrolling after the screen is gone", shown, banner.getCurrentItem());

        asked.set(false);
        // `none` is reused for the class menu query, and asked is reset first so that only this
        // request sets it.
        whileAnswering("queryClassByFather", none, () -> {
            AnsuranceActivity b = Robolectric.buildActivity(AnsuranceActivity.class).setup().get();
            await("menu asked", asked::get);
            // Waits 300 ms past the request so the empty answer has been delivered before the
            // missing adapter is checked.
            long t = System.currentTimeMillis();
            await("answer delivered", () -> System.currentTimeMillis() - t > 300);
            assertNull("no columns", b.<ViewPager>findViewById(R.id.insurance_column_pager).getAdapter());
        });
    }
}
