/*
 * Opens the question list with a class id in the "cms_classid" extra and checks its paging through
 * the pull-to-refresh layout. Class 102 gives 13 rows on page 1 and 15 after a load-more; after
 * that, pull-up is off and a refresh goes back to page 1. A tap on a row is checked by the intent
 * it starts, which carries the title and share info.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.InfoScreens;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The questions of one class, paged; a tap opens the question's page. */
@RunWith(RobolectricTestRunner.class)
public class QuestionListActivityTest extends InfoScreens {

    private static QuestionList_Activity open(String classId) {
        return Robolectric.buildActivity(QuestionList_Activity.class,
                new Intent().putExtra("cms_classid", classId)).setup().get();
    }

    @Test
    public void questionsOfAClassOpenTheirPages() {
        QuestionList_Activity a = open("102");
        await("page 1 of class 102", () -> rows(a, R.id.questions_list) == 13);
        assertTrue(canPullUp(a, R.id.questions_list));
        PullToRefreshLayout pull = a.findViewById(R.id.refresh_view5);
        // autoLoad asks for page 2, which adds only 2 rows, fewer than page 1's 13.
        pull.autoLoad();
        await("page 2", () -> rows(a, R.id.questions_list) == 15);
        assertFalse("a short page ends pull-up", canPullUp(a, R.id.questions_list));
        // A pull down replaces the list with page 1 rather than adding to it, so the count drops
        // back to 13.
        pull.autoRefresh();
        await("pull down shows page 1 again", () -> rows(a, R.id.questions_list) == 13);

        // Row 0 of class 102 is the question whose share title is checked below.
        Intent web = tap(a, R.id.questions_list, 0);
        assertEquals(WebDetails.class.getName(), web.getComponent().getClassName());
        assertEquals("常见问题详情", web.getStringExtra("title"));
        assertEquals("智汇账户和市民卡有什么区别？", web.<ShareInfo>getParcelableExtra("share").getTitle());
    }

    @Test
    public void aRefusedPullUpOrDownAsksForTheSamePageNext() {
        QuestionList_Activity a = open("102");
        await("page 1", () -> rows(a, R.id.questions_list) == 13);
        // Both pulls are refused by the server; the load-more after them must bring the total to
        // 15, the count page 2 gives, not page 1's rows again.
        assertEquals("page 2, not page 1 again", 15, rowsAfterRefusedPulls(a, R.id.refresh_view5, R.id.questions_list, "queryCommonProblemById"));
    }

    @Test
    public void anUnknownClassEndsTheSpinnerWithNoRows() {
        // Class 999 has no questions, so the only sign that the load finished is the footer
        // spinner hiding.
        QuestionList_Activity a = open("999");
        await("spinner gone", () -> !a.findViewById(R.id.trip_product_footer_layout).isShown());
        assertEquals(0, rows(a, R.id.questions_list));
    }
}
