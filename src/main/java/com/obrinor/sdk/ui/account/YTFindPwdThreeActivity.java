/*
 * Last step of password recovery: the user types a new password twice, and it is posted as a reset
 * for the mobile number carried in the intent. The submit listener validates the pair, picks the
 * login or pay reset action from the payPwd extra, and sends the body through HttpRequest.
 * ResetPwdRequest shows the server's reply and closes the screen on success.
 */
package com.obrinor.sdk.ui.account;

import com.android.volley.Request.Method;
import org.apache.commons.codec.binary.Base64;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.Request;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.RequestManager;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.SystemUtils;

public class YTFindPwdThreeActivity extends BaseActivity2 {
    EditText yt_three_new_pwd, yt_three_repeat_pwd;
    private Button yt_btn_three_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "yingtong_activity_find_pwd_three"));
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("找回密码");
        yt_three_new_pwd = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_three_new_pwd"));
        yt_three_repeat_pwd = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_three_repeat_pwd"));
        yt_btn_three_submit = (Button) findViewById(ResourceUtils.getViewId(this, "yt_btn_three_submit"));
    }

    @Override
    protected void setUpDatas() {

    }

    @Override
    protected void setListenner() {
        yt_btn_three_submit.setOnClickListener(submitListener);
    }

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String newPwd = yt_three_new_pwd.getText().toString();
            String repeatPwd = yt_three_repeat_pwd.getText().toString();
            // From YTFindPayPwdActivity the pay password (6 digits) is reset instead of the login password.
            boolean payPwd = getIntent().getBooleanExtra("payPwd", false);

            // The checks run in order: both fields filled, then equal, then
            // SystemUtils.isValidPassword (6 digits for a pay password). The first failure shows a toast and nothing is sent.
            if (TextUtils.isEmpty(newPwd)) {
                showToastShort("请填写密码");
            } else if (TextUtils.isEmpty(repeatPwd)) {
                showToastShort("请再次填写密码");
            } else if (!newPwd.equals(repeatPwd)) {
                showToastShort("两次填写密码不一致");
            } else if (payPwd ? !newPwd.matches("\\d{6}") : !SystemUtils.isValidPassword(newPwd)) {
                showToastLong(payPwd ? "请输入完整6位密码" : "密码必须是8位数字与密码组合，例如aaaa1111");
            } else {
                // The mobile number is the one the previous step validated by SMS.
                String resetPwd = ApiRequests.buildResetPasswordRequest(
                        getIntent().getStringExtra("mobile"), newPwd);
                // Both actions share the same body; only the action number and code in the channel
                // envelope differ.
                ServiceAction action = payPwd ? ServiceAction.ResetZfPassword : ServiceAction.ResetPwd;
                String requestBody = ApiRequests.buildChannelRequest(action.getNo(), resetPwd, action.getCode());
                // No progress dialog is shown while this request runs.
                Request<BaseData> request = new HttpRequest(YTFindPwdThreeActivity.this, new ResetPwdRequest());
                String url = ApiConstants.serviceUrl;
                request.execute(Method.POST, url, requestBody, TAG);
            }
        }
    };

    /**
     * Success decodes and logs the payload and shows the server's text; the screen closes when the
     * reset succeeded. Error and exception do nothing.
     */
    class ResetPwdRequest implements ResponseCallback<BaseData> {

        @Override
        public void success(BaseData response) {
            // 處理結果
            String json = "";
            try {
                json = new String(
                        new Base64().decode(response.getCode()), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A decoding failure leaves json empty, but the toast and the result check below still
            // run.
            LogUtil.AppLogger.debug(TAG, json);
            showToastLong(response.getResultDesc());
            // Any code other than 0000 keeps the screen open so the user can try again.
            if ("0000".equals(response.getResultCode()))
                finish();
        }

        @Override
        public void error(String message) {
        }

        @Override
        public void exception(String message) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Requests tagged with TAG that are still pending are cancelled when the screen stops.
        RequestManager.getInstance().cancelAll(TAG);
    }
}
