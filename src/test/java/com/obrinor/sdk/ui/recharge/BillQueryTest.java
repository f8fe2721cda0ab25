/*
 * Checks that the query menu's three rows open the recharge records, the spending records and the
 * account detail. The two record rows open the same screen and differ only in the record extra.
 */
package com.obrinor.sdk.ui.recharge;

import android.content.Intent;
import android.widget.ListView;

import com.obrinor.sdk.ui.CardScreens;
import com.obrinor.sdk.ui.bill.YTBillListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The query menu opens recharge records, spending records and the account detail. */
@RunWith(RobolectricTestRunner.class)
public class BillQueryTest extends CardScreens {

    @Test
    public void rowsOpenTheirScreens() {
        YTBillQureyActivity a = start(YTBillQureyActivity.class, new Intent());
        ListView list = (ListView) view(a, "yt_lv_bill_query");
        assertEquals(3, list.getCount());
        list.performItemClick(null, 0, 0);
        Intent records = awaitStarted(YTRecordListActivity.class);
        // Row 0 sends record 0, and the -1 default would show that the extra is missing.
        assertEquals(0, records.getIntExtra("record", -1));
        assertEquals("0张", text(start(YTRecordListActivity.class, records), "yt_record_num")); // no card stored
        list.performItemClick(null, 1, 1);
        // Row 1 opens the same screen with record 1.
        assertEquals(1, awaitStarted(YTRecordListActivity.class).getIntExtra("record", -1));
        list.performItemClick(null, 2, 2);
        awaitStarted(YTBillListActivity.class);
    }
}
