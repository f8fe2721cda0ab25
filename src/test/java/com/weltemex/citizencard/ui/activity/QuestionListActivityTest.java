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

/** A10: the questions of one class, paged; a tap opens the question's page. */
@RunWith(RobolectricTestRunner.class)
public class QuestionListActivityTest extends InfoScreens {

    private static QuestionList_Activity open(String classId) {
        return Robolectric.buildActivity(QuestionList_Activity.class,
                new Intent().putExtra("cms_classid", classId)).setup().get();
    }

    @Test
    public void questionsOfAClassOpenTheirPages() {
        QuestionList_Activity a = open("101");
        await("class 101", () -> rows(a, R.id.questions_list) == 5);
        assertFalse("one short page", canPullUp(a, R.id.questions_list));
        ((PullToRefreshLayout) a.findViewById(R.id.refresh_view5)).autoRefresh();
        await("refreshed", () -> a.getString(R.string.refresh_succeed).contentEquals(
                a.<android.widget.TextView>findViewById(R.id.state_tv).getText()));
        assertEquals("replaced, not appended", 5, rows(a, R.id.questions_list));

        Intent web = tap(a, R.id.questions_list, 0);
        assertEquals(WebDetails.class.getName(), web.getComponent().getClassName());
        assertEquals("常见问题详情", web.getStringExtra("title"));
        assertEquals("市民卡在哪里办理？", web.<ShareInfo>getParcelableExtra("share").getTitle());
    }

    @Test
    public void anUnknownClassEndsTheSpinnerWithNoRows() {
        QuestionList_Activity a = open("999");
        await("spinner gone", () -> !a.findViewById(R.id.trip_product_footer_layout).isShown());
        assertEquals(0, rows(a, R.id.questions_list));
    }
}
