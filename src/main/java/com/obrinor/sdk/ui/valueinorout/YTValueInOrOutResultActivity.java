/*
 * Shows the amount of a completed transfer-in, taken from the RedPacketState extra. It then offers
 * two exits: the bill list, or the transfer-in/out screen with the activities above it cleared.
 * Both exits finish this screen.
 */
package com.obrinor.sdk.ui.valueinorout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.RedPacketState;
import com.obrinor.sdk.ui.bill.YTBillListActivity;
import com.obrinor.sdk.utils.ResourceUtils;

import java.text.DecimalFormat;

public class YTValueInOrOutResultActivity extends BaseActivity2 {
    /**
     * The sender must put the state under this same key.
     */
    public static final String RESULT = "RESULT";
    private Button yt_promotion_detail_goon_btn, yt_promotion_detail_check_account_btn;
    private TextView yt_promotion_detail_money;
    private RedPacketState state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtils.getLayoutId(context, "yingtong_activity_value_bank"));
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        yt_promotion_detail_goon_btn = (Button) findViewById(ResourceUtils.getViewId(context, "yt_promotion_detail_goon_btn"));
        yt_promotion_detail_check_account_btn = (Button) findViewById(ResourceUtils.getViewId(context, "yt_promotion_detail_check_account_btn"));
        yt_promotion_detail_money = (TextView) findViewById(ResourceUtils.getViewId(context, "yt_promotion_detail_money"));
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("转入结果");
        // A missing extra yields null, and the next line then fails.
        state = (RedPacketState) this.getIntent().getSerializableExtra(RESULT);
        // The amount string is in hundredths. "12345" becomes 123.45 and is shown as "￥123.45".
        // Non-numeric text throws NumberFormatException.
        float money = Float.parseFloat(state.getAmount()) / 100.00f;
        // "#.00" needs no integer digit, so "50" becomes 0.5 and is shown as "￥.50".
        DecimalFormat df = new DecimalFormat("#.00");
        yt_promotion_detail_money.setText("￥" + df.format(money));
    }

    @Override
    protected void setListenner() {
        yt_promotion_detail_check_account_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YTBillListActivity.class);
                startActivity(intent);
                finish();
            }
        });
        yt_promotion_detail_goon_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YTValueInOrOutActivity.class);
                // If a YTValueInOrOutActivity is already in the task, every activity above it is
                // removed before it is brought forward.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

}
