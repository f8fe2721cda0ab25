/*
 * Checks the shop and hall map screen against the shared server. Location is set through the
 * "baidu.location.lat" and "baidu.location.lng" system properties, which home clears after each
 * test. Paging is steered by pointing "citycard.server" at a second server that refuses. open
 * waits until the screen has loaded shops, shop types and districts, and the list tests first
 * switch to the list view. Rows are read by building their views through the list's adapter.
 */
package com.weltemex.citizencard.ui.activity;

import com.weltemex.citizencard.Waits;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.StoreAppList;
import com.weltemex.citizencard.ui.fragment.MerchantFragment;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import citycard.server.AppRoute;
import citycard.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shops and halls on the map and in the filtered, paged list. */
@RunWith(RobolectricTestRunner.class)
public class SearchSiteMapTest {
    static final StandInServer server = StandInServer.shared();

    static void await(Callable<Boolean> done) {
        // Waits.until returns false when the condition never held; that ends the test as "timed
        // out".
        if (!Waits.until(done)) throw new AssertionError("timed out");
    }

    static SearchSiteMap open(Intent intent) throws Exception {
        final SearchSiteMap a = Robolectric.buildActivity(SearchSiteMap.class, intent).setup().visible().get();
        // All three must be loaded before a test starts, since the popups and the list read them.
        await(() -> a.storeItems.size() > 0 && a.storeTypes.size() > 0 && a.districts.size() > 0);
        return a;
    }

    static String row(SearchSiteMap a, int i) {
        ListView list = a.findViewById(R.id.search_site_list);
        // Builds row i's view through the adapter rather than reading a shown child, so rows off
        // screen can be read too.
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.infohead_itemtitle)).getText().toString();
    }

    static void pick(SearchSiteMap a, int anchor, String label) {
        // Tapping the anchor opens the popup whose list is searched for the label.
        a.findViewById(anchor).performClick();
        ListView types = a.popup.getContentView().findViewById(R.id.type_lst);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            View v = types.getAdapter().getView(i, null, types);
            if (((TextView) v.findViewById(R.id.type_txt)).getText().toString().equals(label)) {
                // Clicks the first row whose label matches exactly; a label found nowhere fails
                // the test.
                types.performItemClick(v, i, i);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    @After
    public void home() {
        // Cleared after each test, so a position set by one test does not reach the next.
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
    }

    @Test
    public void merchantTabMapMarkerOpensDetails() throws Exception {
        // the device stands at the noodle shop (store 1)
        System.setProperty("baidu.location.lat", "32.004108");
        // These coordinates are store 1's, so the map centre lands on that shop's marker.
        System.setProperty("baidu.location.lng", "118.733226");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(new MerchantFragment(), "m").commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // Adding the merchant fragment starts the map screen at once, and that intent opens it.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchSiteMap.class.getName(), started.getComponent().getClassName());

        final SearchSiteMap a = open(started);
        assertEquals("特约商户", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
        final BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
        // At least five markers show once the shops near the position arrive.
        await(() -> map.getMarkers().size() >= 5);
        for (Marker m : map.getMarkers()) { // shops within 3 km only, no halls
            assertTrue(m.getTitle(), !m.getTitle().contains("服务大厅") && !m.getTitle().contains("充值点"));
        }
        // a tap on the marker at the map centre
        MapView view = a.findViewById(R.id.bmapView);
        // The map centre is projected to view coordinates and shifted by the view's place in the
        // window, then tapped 5 px above.
        Point p = map.getProjection().toScreenLocation(map.getMapStatus().target);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(a, at[0] + p.x, at[1] + p.y - 5);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.infohead_itemtitle);
        assertEquals("河西老字号面馆", title.getText().toString());
        // The marker's dialog links to the shop's details, which carry the whole store record,
        // address included.
        ShadowDialog.getLatestDialog().findViewById(R.id.infohead_itemcontent_detail).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopForDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("南京市建邺区江东中路101号", ((StoreAppList) details.getParcelableExtra("detail")).getAddress());
    }

    @Test
    public void aFailedFixIsNotPutOnTheMap() throws Exception {
        // A latitude that is no number gives no position, so locating fails with the toast below.
        System.setProperty("baidu.location.lat", "unknown"); // no position: the fix fails
        SearchSiteMap a = open(new Intent());
        assertEquals("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机",
                ShadowToast.getTextOfLatestToast());
        assertNull(((MapView) a.findViewById(R.id.bmapView)).getMap().getLocationData());
    }

    static int rows(SearchSiteMap a) {
        return ((ListView) a.findViewById(R.id.search_site_list)).getAdapter().getCount();
    }

    @Test
    public void hallsFromTheGridPageFourAtATime() throws Exception {
        final SearchSiteMap a = open(new Intent().putExtra("searchchoose", 1));
        a.findViewById(R.id.search_right_layout).performClick();
        assertEquals("网点搜索", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_right_mainview).getVisibility());
        assertEquals(4, rows(a));
        assertEquals("市民卡河西服务大厅", row(a, 0));
        PullToRefreshLayout pull = a.findViewById(R.id.refresh_view8);
        StandInServer refusing = StandInServer.start(0); // a load-more and a refresh that the server refuses
        // Every request for the action gets code "1111" with a message, which the screen treats as
        // no data.
        AppRoute.of(refusing).on("getStoreByTypeAndDistrict", b -> AppRoute.answer("1111", "服务暂不可用"));
        for (Runnable pullOnce : new Runnable[] {() -> a.onLoadMore(pull), () -> a.onRefresh(pull)}) {
            // The property points at the refusing server only while the pull starts its request
            // and is set back before the wait, so later loads go to the shared server.
            System.setProperty("citycard.server", refusing.baseUrl());
            ShadowToast.reset();
            pullOnce.run();
            System.setProperty("citycard.server", server.baseUrl());
            await(() -> "没有相关数据!".equals(ShadowToast.getTextOfLatestToast()));
        }
        refusing.stop();
        // The refused load-more and refresh left the page state as it was, so this load brings
        // page 2's one extra row.
        a.onLoadMore(pull); // page 2 next, not page 1 again
        await(() -> rows(a) == 5);
        assertEquals("市民卡玄武服务大厅", row(a, 4));
        assertEquals(2, a.pageNum); // a short page is the last: the page number stays
        a.onRefresh(pull);
        // The refresh shows page 1's four rows again, yet pageNum keeps the 2 it reached.
        await(() -> rows(a) == 4);
        assertEquals(2, a.pageNum);
    }

    @Test
    public void popupsAndNameFilterTheList() throws Exception {
        final SearchSiteMap a = open(new Intent());
        a.findViewById(R.id.search_right_layout).performClick();
        // Each pick filters the list: food gives 4 rows, then the district narrows it to 2.
        pick(a, R.id.all_category, "美食");
        await(() -> rows(a) == 4);
        assertEquals("美食", ((TextView) a.findViewById(R.id.all_category_txt)).getText().toString());
        assertEquals("夫子庙小吃城", row(a, 2));
        pick(a, R.id.all_area, "建邺区");
        await(() -> rows(a) == 2);
        assertEquals("江南小厨", row(a, 1));
        // The dimmed backdrop behind the popup hides once a row is picked.
        assertEquals(View.GONE, a.findViewById(R.id.black_bg1).getVisibility());

        a.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        // Back to all types, with the district kept, the list shows 4 rows, and the name then
        // narrows it to 2.
        pick(a, R.id.all_category, "全部类别");
        await(() -> rows(a) == 4);
        ((EditText) a.findViewById(R.id.input_edt)).setText("超市");
        a.findViewById(R.id.search_btn).performClick();
        await(() -> rows(a) == 2);
        assertEquals("苏果超市（奥体店）", row(a, 1));
    }

    @Test
    public void keysReachTheSearchBoxAndBackGoesHome() throws Exception {
        SearchSiteMap a = open(new Intent());
        a.findViewById(R.id.search_right_layout).performClick();
        EditText box = a.findViewById(R.id.input_edt);
        box.setText("超市x");
        // The cursor stands after "x", so one delete key removes only it.
        box.setSelection(3);
        box.requestFocus();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // laid out
        // Keys go through the screen, not the box, so the screen must pass them on to the focused
        // box.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("超市", box.getText().toString());
        // Back on this screen starts the home screen on its "shop" tab.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("shop", home.getStringExtra("home"));
    }

    static void tap(Activity a, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap; idling then runs what the tap
        // posted.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
