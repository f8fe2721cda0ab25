/*
 * Runs a six-digit payment password screen: a custom on-screen keyboard feeds digits into
 * pswInput, and six TextViews act as masked slots that are shown or hidden to match how many
 * digits are held. onCreate must run setUpViews before setUpDatas, because setUpDatas puts the
 * looked-up slot views into textViews and sizes the keyboard from a measured layout. Confirm
 * checks only that six digits were entered and then opens the recharge result screen, while cancel
 * finishes the activity.
 */
package com.obrinor.sdk.ui.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.sdk.base.BaseActivity;
import com.obrinor.sdk.utils.DensityUtils;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.widget.YTSafeKeyboard;

import com.obrinor.sdk.ui.recharge.YTRechargeDoneActivity;

import java.util.ArrayList;

public class YTPayPswCheckActivity extends BaseActivity {
    private Button cancel, comfirm;
    private TextView orderMoney, card;
    private LinearLayout payPswWrapLayout, payPswLayout;
    private TextView psw1, psw2, psw3, psw4, psw5, psw6;
    /**
     * Slots in input order, filled by setUpDatas; index i is the mask for the (i+1)th digit, and
     * both inputPassword and deletePassword rely on this order.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    YTSafeKeyboard keyboard;
    /**
     * Digits typed so far; it never grows past six because onInput stops appending at that length.
     */
    StringBuilder pswInput = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(ResourceUtils.getLayoutId(context, "yingtong_activity_check_pay_pass"));
        setUpViews();
        setUpDatas();
        setListenner();
    }

    /**
     * Takes the new digit count and makes slots 0 to index-1 visible, re-showing earlier ones too;
     * after a third digit, index is 3 and slots 0, 1 and 2 show.
     */
    final void inputPassword(int index) {
        for (int i = 0; i < index; i++)
            textViews.get(i).setVisibility(View.VISIBLE);
    }

    /**
     * Called with the length after the last digit was removed, which is the index of the slot that
     * held it: going from 4 digits to 3 hides textViews.get(3), the fourth slot.
     */
    final void deletePassword(int index) {
        textViews.get(index).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListenner() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
        payPswLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboard.show();
            }
        });

        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the number of digits is checked here; the digits themselves are not passed
                // to the next screen.
                if (pswInput.length() < 6)
                    showToastShort("请输入完整6位密码");
                else {
                    startActivitywithnoBundle(YTRechargeDoneActivity.class);
                }
            }
        });
    }

    @Override
    protected void setUpViews() {
        payPswWrapLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(context, "pay_psw_wrap_layout"));
        payPswLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(context, "pay_psw_layout"));
        keyboard = (YTSafeKeyboard) findViewById(ResourceUtils.getViewId(context, "keyboard"));
        cancel = (Button) findViewById(ResourceUtils.getViewId(context, "pay_psw_cancel"));
        comfirm = (Button) findViewById(ResourceUtils.getViewId(context, "pay_psw_confirm"));
        orderMoney = (TextView) findViewById(ResourceUtils.getViewId(context, "order_money"));
        card = (TextView) findViewById(ResourceUtils.getViewId(context, "pay_card"));
        psw1 = (TextView) findViewById(ResourceUtils.getViewId(context, "pay_psw1"));
        psw2 = (TextView) findViewById(ResourceUtils.getViewId(context, "pay_psw2"));
        psw3 = (TextView) findViewById(ResourceUtils.getViewId(context, "pay_psw3"));
        psw4 = (TextView) findViewById(ResourceUtils.getViewId(context, "pay_psw4"));
        psw5 = (TextView) findViewById(ResourceUtils.getViewId(context, "pay_psw5"));
        psw6 = (TextView) findViewById(ResourceUtils.getViewId(context, "pay_psw6"));

    }

    @Override
    protected void setUpDatas() {
        textViews.add(psw1);
        textViews.add(psw2);
        textViews.add(psw3);
        textViews.add(psw4);
        textViews.add(psw5);
        textViews.add(psw6);
        // An UNSPECIFIED spec lets the wrapper measure to its natural height before any layout
        // pass has run, so getMeasuredHeight gives a usable value in onCreate; that height plus
        // 50dp is handed to the keyboard.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        payPswWrapLayout.measure(spec, spec);
        keyboard.computeKeyHeight(payPswWrapLayout.getMeasuredHeight() + DensityUtils
                .dpToPx(context, 50.0F));
        keyboard.setOnInputListener(new YTSafeKeyboard.OnInputListener() {
            @Override
            public void onInput(View view, String str, boolean delete) {
                if (delete) {
                    // A delete on empty input is ignored, so deletePassword never receives a
                    // negative index.
                    if (pswInput.length() > 0) {
                        pswInput.deleteCharAt(pswInput.length() - 1);
                        deletePassword(pswInput.length());
                    }
                } else if (pswInput.length() < 6) {
                    pswInput.append(str);
                    inputPassword(pswInput.length());
                }
            }
        });
    }

}
