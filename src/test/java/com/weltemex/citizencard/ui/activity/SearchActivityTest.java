/*
 * Checks the search screen's paging through the pull-to-refresh layout. "卡" finds 18 hits, 13 on
 * page 1 and the last 5 on page 2, after which pull-up is off. A tap on a row starts either a
 * shop's details or an article's page, depending on the row. The clear button empties the list and
 * shows only while there is text. Refused, unmatched and unreachable loads are told by toasts.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.InfoScreens;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Search shops and articles by name, paged; a shop opens its details, an article its page. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends InfoScreens {
    /**
     * A fresh screen for each test, built before it runs.
     */
    private SearchActivity a;

    @Before
    public void open() {
        a = Robolectric.setupActivity(SearchActivity.class);
    }

    private void search(String word) {
        ((EditText) a.findViewById(R.id.input_edt)).setText(word);
        // The toast is reset before the tap, so later reads see only what this search showed.
        ShadowToast.reset();
        a.findViewById(R.id.search_btn).performClick();
    }

    @Test
    public void searchPagesAndOpens() {
        assertFalse(a.findViewById(R.id.clear_btn).isShown());
        search("");
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        search("卡");
        await("13 of 18 hits", () -> rows(a, R.id.result_lst) == 13);
        assertTrue(canPullUp(a, R.id.result_lst));
        ((PullToRefreshLayout) a.findViewById(R.id.refresh_view)).autoLoad();
        await("the last 5", () -> rows(a, R.id.result_lst) == 18);
        assertFalse("a short page ends pull-up", canPullUp(a, R.id.result_lst));
        // A load that returns rows shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Row 0 is a shop whose id, 13, is passed in the "id" extra; row 3 is an article opened by
        // title.
        Intent shop = tap(a, R.id.result_lst, 0);
        assertEquals(ShopForDetails.class.getName(), shop.getComponent().getClassName());
        assertEquals(13, shop.getIntExtra("id", -1));
        Intent article = tap(a, R.id.result_lst, 3);
        assertEquals(WebDetails.class.getName(), article.getComponent().getClassName());
        assertEquals("市民卡服务网点元旦期间营业时间调整", article.getStringExtra("title"));

        View clear = a.findViewById(R.id.clear_btn);
        assertTrue(clear.isShown());
        // Clearing empties the list as well as the box.
        clear.performClick();
        assertEquals(0, rows(a, R.id.result_lst));
        assertFalse("shown only while there is text", clear.isShown());

        search("没有这个词");
        await("nothing matches", () -> "没有相关数据!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(a, R.id.result_lst));
    }

    @Test
    public void aRefusedPullUpOrDownAsksForTheSamePageNext() {
        search("卡");
        await("page 1", () -> rows(a, R.id.result_lst) == 13);
        PullToRefreshLayout pull = a.findViewById(R.id.refresh_view);
        // While the search action is refused, a load-more and a refresh each show the no-data
        // toast instead of changing the list.
        whileRefused("searchStoreAndArticle", () -> {
            pull.autoLoad();
            await("refused", () -> "没有相关数据!".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            pull.autoRefresh();
            await("refresh refused", () -> "没有相关数据!".equals(ShadowToast.getTextOfLatestToast()));
        });
        // One load after the refusals brings 18 rows, the 13 of page 1 plus page 2's 5.
        pull.autoLoad();
        await("a page after the refusal", () -> rows(a, R.id.result_lst) > 13);
        assertEquals("page 2, not page 1 again", 18, rows(a, R.id.result_lst));
    }

    @Test
    public void anUnreachableServerSaysTheLoadFailed() {
        whileOffline(() -> {
            search("卡");
            // An unreachable server gives the load-failed toast.
            await("failure notice", () -> "加载失败!".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals(0, rows(a, R.id.result_lst));
        // The footer spinner is hidden again even though the load failed.
        assertFalse(a.findViewById(R.id.trip_product_footer_layout).isShown());
    }
}
