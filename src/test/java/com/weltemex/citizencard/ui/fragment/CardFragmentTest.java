/*
 * Tests the card tab of MainActivity against the shared server, with each test starting and ending
 * logged out. The main test waits until weather, both info rows and the function pager have
 * loaded. It then checks the weather text and icon, that the index lines fit at two widths, and
 * that each info row matches the newest article fetched directly and starts the right screens. It
 * also checks that the dots follow the pager and that refresh reports success. The other tests use
 * flags on Tabs and cached preferences to make the server refuse or return nothing, then check
 * which rows and dots remain.
 */
package com.weltemex.citizencard.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.activity.MainActivity;
import com.weltemex.citizencard.util.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card tab's weather, info columns with their newest article, function pager with dots, refresh. */
@RunWith(RobolectricTestRunner.class)
public class CardFragmentTest {
    static {
        Tabs.server.baseUrl();
    }

    @Before
    @After
    public void loggedOut() {
        Tabs.logOut();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id a drawable was created from: an ImageView's own drawable when it has
     * one, otherwise the view's background, which holds the dots' state.
     */
    private static int res(View v) {
        return shadowOf(v instanceof ImageView && ((ImageView) v).getDrawable() != null ? ((ImageView) v).getDrawable() : v.getBackground())
                .getCreatedFromResId();
    }

    /**
     * Page 1 with page size 1 returns a single article, the column's newest, which the matching
     * row must show.
     */
    private static JsonObject newest(String column) throws Exception {
        return Tabs.post("queryArticleByCode", "{\"columnCode\":\"" + column + "\",\"pageNum\":\"1\",\"pageSize\":\"1\"}")
                .getAsJsonArray("articleList").get(0).getAsJsonObject();
    }

    @Test
    public void cardTabShowsWeatherColumnsAndFunctionsAndRefreshes() throws Exception {
        MainActivity main = Tabs.startMain();
        final View card = Tabs.tab(main, "市民卡");
        final ListView list = (ListView) card.findViewById(R.id.card_list);
        final ViewPager functions = (ViewPager) card.findViewById(R.id.card_function_item);
        // All four conditions are awaited together because weather, articles and menu load
        // separately; a count of two means both columns have arrived.
        Tabs.await(() -> text(card, R.id.weather_city).length() > 0 && list.getAdapter() != null
                && list.getAdapter().getCount() == 2 && functions.getAdapter() != null);

        assertEquals("南京", text(card, R.id.weather_city));
        assertEquals("8°C", text(card, R.id.weather_temperature));
        assertEquals("晴间多云", text(card, R.id.weather_describe));
        assertEquals("2°C/11°C", text(card, R.id.weather_range));
        assertEquals("紫外线指数：弱", text(card, R.id.weather_radiate));
        assertEquals("穿衣指数：较冷", text(card, R.id.weather_dress));
        assertEquals(R.drawable.weather_qingzhuanduoyun, res(card.findViewById(R.id.weather_image)));
        // the four index values whole 360 and 320 dp wide: each full-width character takes one em of its column's lines
        // (the default graphics mode measures no real text widths, and a second graphics mode would start a second server)
        for (int dp : new int[] {360, 320}) {
            // The width is converted from dp to pixels with the display density and forced
            // EXACTLY, with free height. It is then laid out so each text view's parent gets a
            // real width.
            card.measure(View.MeasureSpec.makeMeasureSpec(Math.round(dp * card.getResources().getDisplayMetrics().density), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            card.layout(0, 0, card.getMeasuredWidth(), card.getMeasuredHeight());
            for (int id : new int[] {R.id.weather_radiate, R.id.weather_air, R.id.weather_outdoors, R.id.weather_dress}) {
                TextView v = (TextView) card.findViewById(id);
                // Text length times text size must fit within the parent width times the allowed
                // lines. For example, 6 characters at 14 px need 84 px, which one line of at least
                // 84 px holds.
                assertTrue(dp + "dp " + v.getText(), v.getText().length() * v.getTextSize() <= (double) ((View) v.getParent()).getWidth() * v.getMaxLines());
            }
        }

        // one row a column (people, government) with its newest article
        String[] columns = { "APP_SMK_ZX_MSKS", "APP_SMK_ZX_ZFGG" };
        for (int i = 0; i < 2; i++) {
            JsonObject a = newest(columns[i]);
            // A null convertView builds a fresh row; positions 0 and 1 follow the order of
            // columns.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(a.get("TITLE").getAsString(), text(row, R.id.card_fragment_item_text));
            assertEquals("发布日期：" + a.get("onTime").getAsString(), text(row, R.id.card_fragment_item_time));
            // The image opens the info list with the row's index as InfoNum, 0 or 1, while the
            // rest of the row opens the article's URL.
            row.findViewById(R.id.card_fragment_item_image).performClick();
            assertEquals(i, Tabs.next(main).getIntExtra("InfoNum", -1));
            row.findViewById(R.id.card_fragment_item_layout).performClick();
            assertEquals(a.get("URL").getAsString(), Tabs.next(main).getStringExtra("URI"));
        }

        // 8 functions: two pages, two dots that follow the page
        LinearLayout dots = (LinearLayout) card.findViewById(R.id.card_discount_dots);
        assertEquals(2, functions.getAdapter().getCount());
        assertEquals("商户查询", Tabs.cell(functions, 0, 0));
        assertEquals("信息管家", Tabs.cell(functions, 1, 1));
        assertEquals(2, dots.getChildCount());
        // The first dot starts as hd_on; moving to page 1 makes the first dot hd and the second
        // hd_on.
        assertEquals(R.drawable.hd_on, res(dots.getChildAt(0)));
        functions.setCurrentItem(1);
        assertEquals(R.drawable.hd, res(dots.getChildAt(0)));
        assertEquals(R.drawable.hd_on, res(dots.getChildAt(1)));

        // Resets toasts so that only a toast from this refresh can end the wait.
        ShadowToast.reset();
        assertEquals(View.VISIBLE, main.findViewById(R.id.refresh_btn).getVisibility());
        main.findViewById(R.id.refresh_btn).performClick();
        Tabs.await(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cachedRowsGoWhenTheColumnsReloadAndAnEmptyColumnShowsNoRow() throws Exception {
        ListView list = (ListView) Tabs.tab(Tabs.startMain(), "市民卡").findViewById(R.id.card_list);
        Tabs.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2); // the answers are cached
        Tabs.refuseArticles = true;
        try { // the next start shows the cached rows, then reloads the columns, which the server refuses
            final ListView again = (ListView) Tabs.tab(Tabs.startMain(), "市民卡").findViewById(R.id.card_list);
            Tabs.settle();
            // getChildCount counts rows laid out in the list, so zero means the cached rows were
            // dropped once the reload was refused.
            assertEquals("no row left for an article that is gone", 0, again.getChildCount());
        } finally {
            Tabs.refuseArticles = false;
        }
        // Clearing the cached ZX entry leaves the next start no stored rows to show before the
        // columns load.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "ZX", null);
        MainActivity main = Tabs.startMain();
        Tabs.settle();
        // With noArticles set, the adapter that appears must hold zero rows.
        Tabs.noArticles = true;
        try { // a column that holds no article
            final ListView empty = (ListView) Tabs.tab(main, "市民卡").findViewById(R.id.card_list);
            Tabs.await(() -> empty.getAdapter() != null);
            Tabs.settle();
            assertEquals(0, empty.getAdapter().getCount());
        } finally {
            Tabs.noArticles = false;
        }
    }

    @Test
    public void oneDotAPageAndNoneForASinglePage() throws Exception {
        // Builds a cached menu of six entries, all of type APP_HOME_MENU_SH, with result_code 0.
        // With refuseMenu set, the tab can show only these six.
        StringBuilder six = new StringBuilder("{\"respInfo\":{\"result_code\":\"0\"},\"articleList\":[");
        for (int i = 0; i < 6; i++) six.append(i > 0 ? "," : "").append("{\"title\":\"项").append(i).append("\",\"type\":\"APP_HOME_MENU_SH\"}");
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "CARDMENU", six + "]}");
        Tabs.refuseMenu = true;
        MainActivity main;
        View card;
        try {
            main = Tabs.startMain();
            card = Tabs.tab(main, "市民卡");
            Tabs.settle();
        } finally {
            Tabs.refuseMenu = false;
        }
        // Six entries fit on one page, and a single page gets no dots at all.
        assertEquals(1, ((ViewPager) card.findViewById(R.id.card_function_item)).getAdapter().getCount());
        assertEquals(0, ((LinearLayout) card.findViewById(R.id.card_discount_dots)).getChildCount());
    }
}
