/*
 * Checks the store detail screen in three entry modes: an integer id extra, which makes the screen
 * query the shared server; a store handed over by a row of the site search list; and no extra at
 * all. byId builds the screen with the id and polls until a toast appears or the address is
 * filled. The query answers asynchronously, and both the success and the failure tests go through
 * byId. The detail test follows the call and navigate rows to the intents they start. The failure
 * tests point the server property at a closed port or ask for an unknown id.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.weltemex.citizencard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import citycard.server.StandInServer;

import static com.weltemex.citizencard.ui.activity.SearchSiteMapTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A store's details by id (search) or by the parcelled store (list, map); call and navigate. */
@RunWith(RobolectricTestRunner.class)
public class ShopForDetailsTest {
    /**
     * One server instance shared across test classes; its base URL is used to predict the address
     * of the summary page.
     */
    static final StandInServer server = StandInServer.shared();

    static String text(ShopForDetails a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ShopForDetails byId(int id) throws Exception {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShopForDetails.class).putExtra("id", id);
        final ShopForDetails a = Robolectric.buildActivity(ShopForDetails.class, i).setup().get();
        // Either outcome ends the wait: a toast marks a failed or empty query, and a filled
        // address marks loaded details. Without the toast condition the failure tests would wait
        // in vain.
        await(() -> ShadowToast.getLatestToast() != null || !text(a, R.id.shop_detail_adress).isEmpty());
        return a;
    }

    @Test
    public void detailsByIdCallAndNavigate() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the guide's data folder is on the SD card
        ShopForDetails a = byId(6);
        assertEquals("夫子庙小吃城", text(a, R.id.title_txt));
        assertEquals("刷市民卡消费满100元立减10元", text(a, R.id.shop_detail_promotions));
        assertEquals("09:00-22:00", text(a, R.id.shop_detail_time));
        assertEquals("025-83306702", text(a, R.id.shop_detail_phone));
        assertTrue(text(a, R.id.shop_detail_car).contains("停车"));
        assertTrue(text(a, R.id.shop_detail_traffic).contains("可达"));
        // The summary web view loads a page whose path is built from the store id, 6 here.
        assertEquals(server.baseUrl() + "/static/page/store-6-summary.html",
                shadowOf((android.webkit.WebView) a.findViewById(R.id.shop_detail_shopdetail)).getLastLoadedUrl());

        // The call row starts ACTION_CALL with "tel:" followed by the phone number shown on
        // screen.
        a.findViewById(R.id.shop_detail_phone1).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:025-83306702", call.getDataString());

        // Navigation first shows a toast and starts the guide activity later, so the test waits
        // for a started activity instead of reading it at once.
        a.findViewById(R.id.shop_detail_address1).performClick();
        assertEquals("正在初始化导航!", ShadowToast.getTextOfLatestToast());
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent guide = shadowOf(a).getNextStartedActivity();
        assertEquals(BNGuideActivity.class.getName(), guide.getComponent().getClassName());
        BNRoutePlanNode start = (BNRoutePlanNode) guide.getSerializableExtra(ShopForDetails.ROUTE_PLAN_NODE_KEY);
        assertEquals(32.001108, start.getLatitude(), 1e-9); // the location fix
        assertEquals(118.729226, start.getLongitude(), 1e-9);
    }

    @Test
    public void listRowGivesTheParcelledStore() throws Exception {
        // searchchoose 1 picks the list the row comes from; position 1 is passed as both the
        // position and the id of the clicked row.
        SearchSiteMap map = SearchSiteMapTest.open(new Intent().putExtra("searchchoose", 1));
        ListView list = map.findViewById(R.id.search_site_list);
        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(map).getNextStartedActivity();
        // The intent the list started goes straight into a new ShopForDetails. The details are
        // asserted right after setup, with no await, because they come from the parcelled store.
        ShopForDetails a = Robolectric.buildActivity(ShopForDetails.class, detail).setup().get();
        assertEquals("奥体社区充值点", text(a, R.id.title_txt));
        assertEquals("南京市建邺区乐山路16号", text(a, R.id.shop_detail_adress));
    }

    @Test
    public void rowsTappedBeforeAStoreIsShownDoNothing() throws Exception {
        ShopForDetails a = Robolectric.buildActivity(ShopForDetails.class).setup().get(); // no id, no parcelled store
        a.findViewById(R.id.shop_detail_phone1).performClick();
        a.findViewById(R.id.shop_detail_address1).performClick();
        // No intent at all: with no store loaded, both rows ignore taps.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void serverDownShowsQueryFailed() throws Exception {
        // The configured address is saved so the finally block can restore it; port 1 on the
        // loopback address makes the query fail.
        String base = System.getProperty("citycard.server");
        System.setProperty("citycard.server", "http://127.0.0.1:1");
        try {
            ShopForDetails a = byId(6);
            assertEquals("查询失败!", ShadowToast.getTextOfLatestToast());
            // After the failure the call row is GONE, so there is nothing left to tap.
            assertEquals(View.GONE, a.findViewById(R.id.shop_detail_phone1).getVisibility());
        } finally {
            System.setProperty("citycard.server", base);
        }
    }

    @Test
    public void unknownStoreShowsNothingToCallOrNavigate() throws Exception {
        // Id 999 is not a store the server knows. The empty answer gives its own toast, distinct
        // from the failure case, and hides both action rows.
        ShopForDetails a = byId(999);
        assertEquals("没有相关数据!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.shop_detail_address1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.shop_detail_phone1).getVisibility());
    }
}
