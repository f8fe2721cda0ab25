/*
 * Tests InformationActivity, whose InfoNum extra picks one of four tabs, with list, tap and server
 * helpers from InfoScreens. The headlines tab loads ten rows a page. Pull-up appends the next
 * page, and a short page stops further pull-ups, while pull-down reloads page 1. A tapped row
 * opens WebDetails with a page address that is also used for sharing. The other tabs show their
 * own column lists. The last two tests check that refused pulls do not skip a page and that a
 * refusal arriving after the screen has closed is dropped.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.InfoScreens;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The info centre's four tabs, each its column ten a page; pull down reloads, pull up appends, a tap opens the article. */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest extends InfoScreens {

    /**
     * Starts the screen on the given tab: 0 for headlines, 3 for the question classes.
     */
    private static InformationActivity open(int tab) {
        return Robolectric.buildActivity(InformationActivity.class,
                new Intent().putExtra("InfoNum", tab)).setup().get();
    }

    @Test
    public void headlinesPageAndOpen() {
        InformationActivity a = open(0);
        await("page 1 of FWGG", () -> rows(a, R.id.head_list) == 10);
        PullToRefreshLayout pull = a.findViewById(R.id.refresh_view);
        pull.autoLoad();
        // Page 2 holds two rows, which brings the total to 12.
        await("page 2 appended", () -> rows(a, R.id.head_list) == 12);
        // Two rows are fewer than the ten of a full page, which ends pull-up.
        assertFalse("a short page ends pull-up", ((PullableListView) a.findViewById(R.id.head_list)).isReady());
        pull.autoRefresh();
        await("pull down shows page 1 again", () -> rows(a, R.id.head_list) == 10);

        // Row 1 opens a WebDetails page whose URI lies under the server's /static/page/ path and
        // matches the share URL.
        Intent web = tap(a, R.id.head_list, 1);
        assertEquals(WebDetails.class.getName(), web.getComponent().getClassName());
        assertEquals("头条详情", web.getStringExtra("title"));
        ShareInfo share = web.getParcelableExtra("share");
        assertTrue(web.getStringExtra("URI").startsWith(server.baseUrl() + "/static/page/"));
        assertEquals(web.getStringExtra("URI"), share.getUrl());
    }

    @Test
    public void theOtherTabsShowTheirColumns() {
        InformationActivity a = open(3);
        await("the CJWT classes", () -> rows(a, R.id.question_list) == 3);
        // The second question class opens QuestionList_Activity with its class id "102".
        Intent questions = tap(a, R.id.question_list, 1);
        assertEquals(QuestionList_Activity.class.getName(), questions.getComponent().getClassName());
        assertEquals("102", questions.getStringExtra("cms_classid"));
        a.findViewById(R.id.info_assistant).performClick();
        await("FWZS", () -> rows(a, R.id.assistant_list) == 4);
        assertEquals("使用指南详情", tap(a, R.id.assistant_list, 0).getStringExtra("title"));
        a.findViewById(R.id.info_newrecommend).performClick();
        await("ZHYXK", () -> rows(a, R.id.new_list) == 5);
        // Built from the adapter so the fifth row's lines can be read without scrolling.
        AbsListView news = a.findViewById(R.id.new_list); // the fifth has no subtitle: its creator and function lines
        View fifth = news.getAdapter().getView(4, null, news);
        assertEquals("功能：敬老卡支持线上预约，网点现场领卡。", ((TextView) fifth.findViewById(R.id.infonew_itemfunction)).getText().toString());
        assertEquals("新品详情", tap(a, R.id.new_list, 0).getStringExtra("title"));
    }

    @Test
    public void aRefusedPullUpOrDownAsksForTheSamePageNext() {
        InformationActivity a = open(0);
        await("page 1", () -> rows(a, R.id.head_list) == 10);
        // Refused pull-ups and pull-downs leave the next successful pull-up asking for page 2, so
        // the list grows to 12 and not to 20.
        assertEquals("page 2, not page 1 again", 12, rowsAfterRefusedPulls(a, R.id.refresh_view, R.id.head_list, "queryArticleByCode"));
    }

    @Test
    public void aRefusalAfterTheScreenClosedIsDropped() {
        // Checks every tab, each against both its article and common-problem queries.
        for (int tab = 0; tab < 4; tab++) {
            Intent i = new Intent().putExtra("InfoNum", tab);
            refusedAfterClosing(() -> Robolectric.buildActivity(InformationActivity.class, i).setup(),
                    "queryArticleByCode", "selectAllCommonProblemByCode");
        }
    }
}
