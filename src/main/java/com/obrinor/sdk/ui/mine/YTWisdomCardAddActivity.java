/*
 * Binds a new card, entered by number, to the logged-in user. setUpDatas loads the user prefs into
 * pre, and submitListener needs them, so onCreate wires the listeners only after that. Submitting
 * a non-empty, trimmed number posts a CardBind request. BindRequest closes the screen with
 * RESULT_OK on success, which makes the card list reload. The prompt area opens a separate help
 * screen.
 */
package com.obrinor.sdk.ui.mine;

import com.android.volley.Request.Method;
import org.apache.commons.codec.binary.Base64;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTPromptActivity;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.RequestManager;
import com.obrinor.sdk.utils.ResourceUtils;

import java.io.IOException;

/**
 * 添加智慧卡
 */
public class YTWisdomCardAddActivity extends BaseActivity2 {
    /**
     * Set in setUpDatas; both the masked display and the bind request read it.
     */
    YTUserInfoPref pre;
    private Button yt_btn_auth_submit;
    EditText yt_et_auth_card; // 绑定的智汇卡
    private TextView yt_et_prove_num;
    private TextView yt_tv_auth_prove1;
    private LinearLayout yt_ll_auth_prompt; // 如何获取

    /**
     * 提示
     */
    private View.OnClickListener promptListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 跳转到获取智汇卡号界面
            Intent intent = new Intent(YTWisdomCardAddActivity.this, YTPromptActivity.class);
            startActivity(intent);
        }
    };

    /**
     * 提交
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An all-whitespace entry counts as empty, so no request is sent.
            if (TextUtils.isEmpty(yt_et_auth_card.getText().toString().trim())) {
                showToastShort("智汇卡号不能为空");
                return;
            } else {
                showProgressDialog();
                // The number is trimmed here too, so "  1234 " is sent as "1234". The last
                // argument is always passed as an empty string.
                String data = ApiRequests.buildCardBindRequest(pre.getCustuuid(), pre.getAliascode(), yt_et_auth_card.getText().toString().trim(), "");
                String request = ApiRequests.buildChannelRequest(ServiceAction.CardBind.getNo(), data, ServiceAction.CardBind.getCode());
                LogUtil.AppLogger.log(TAG, data);
                HttpRequest httpRequest = new HttpRequest(context, new BindRequest());
                // Tagged with TAG so that onStop can cancel it.
                httpRequest.execute(Method.POST, ApiConstants.serviceUrl, request, TAG);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "yingtong_activity_wisdom_card_add"));
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        yt_et_auth_card = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_et_auth_card"));
        yt_et_prove_num = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_et_prove_num"));
        yt_tv_auth_prove1 = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_tv_auth_prove1"));
        yt_ll_auth_prompt = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "yt_ll_auth_prompt"));
        yt_btn_auth_submit = (Button) findViewById(ResourceUtils.getViewId(this, "yt_btn_auth_submit"));
    }

    @Override
    protected void setUpDatas() {
        pre = YTUserInfoPref.getInstance(context);
        mTitle.setText("智汇卡添加");
        yt_btn_auth_submit.setText("确定");
        String socialcode = pre.getSocialcode();
        // Needs a value of at least 18 characters. It shows characters 0–1, then five asterisks,
        // then characters 14–17, so 18 characters become 11 shown.
        yt_et_prove_num.setText(socialcode.substring(0, 2) + "*****" + socialcode.subSequence(14, 18));
    }

    @Override
    protected void setListenner() {
        yt_ll_auth_prompt.setOnClickListener(promptListener);
        yt_btn_auth_submit.setOnClickListener(submitListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a bind request still pending when the screen stops.
        RequestManager.getInstance().cancelAll(TAG);
    }

    class BindRequest implements ResponseCallback<BaseData> {

        @Override
        public void success(BaseData baseData) {
            dismissProgressDialog();
            LogUtil.AppLogger.log(TAG, baseData.toString());
            try {
                // Only "0000" counts as a successful bind; any other code shows the server's
                // description and lets the user retry.
                if ("0000".equals(baseData.getResultCode())) {
                    // 绑定成功
                    Base64 decoder = new Base64();
                    byte[] decode = decoder.decode(baseData.getCode());
                    String data = new String(decode, "utf-8");
                    // The decoded payload is only logged and does not affect the outcome.
                    LogUtil.AppLogger.log(TAG, data);
                    showToastLong("绑定成功");
                    // Answers request code 100 in the list activity, which then reloads the cards
                    // from the server.
                    setResult(RESULT_OK);
                    context.finish();
                } else {
                    showToastLong(baseData.getResultDesc());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void error(String errorDesc) {
            // Closes the progress dialog silently, leaving the entered number for another try.
            dismissProgressDialog();
        }

        @Override
        public void exception(String errorDesc) {
            dismissProgressDialog();
        }
    }
}
