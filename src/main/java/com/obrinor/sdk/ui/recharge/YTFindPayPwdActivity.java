/*
 * Implements the first step of pay-password recovery: the user requests an SMS code for a phone
 * number, then submits name, phone and code for checking, and a successful check opens the shared
 * step-three screen flagged for a pay password. Both buttons send a POST to
 * ApiConstants.serviceUrl through HttpRequest, wrapping the payload from buildSmsCodeRequest in a
 * channel request built from a ServiceAction's number and code, and each gets its answer through
 * its own ResponseCallback. The code button's countdown is started before sending and stopped only
 * on error or exception.
 */
package com.obrinor.sdk.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request.Method;
import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.Request;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.ui.account.YTFindPwdThreeActivity;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.widget.GetMessageButton;

public class YTFindPayPwdActivity extends BaseActivity2 {

    private EditText yt_find_pay_ed_name, yt_find_pay_ed_phone, yt_find_pay_ed_validate;
    private GetMessageButton pass_find_pay_message_get;
    private Button yt_btn_find_pay_next;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this,"yingtong_activity_find_pay_pwd"));

        setUpViews();
        setUpDatas();
        setListenner();
    }


    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("找回支付密码");
        yt_find_pay_ed_name = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_find_pay_ed_name"));
        yt_find_pay_ed_phone = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_find_pay_ed_phone"));
        yt_find_pay_ed_validate = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_find_pay_ed_validate"));
        pass_find_pay_message_get = (GetMessageButton) findViewById(ResourceUtils.getViewId(this, "pass_find_pay_message_get"));
        yt_btn_find_pay_next = (Button) findViewById(ResourceUtils.getViewId(this, "yt_btn_find_pay_next"));
    }

    @Override
    protected void setUpDatas() {

    }

    @Override
    protected void setListenner() {
        pass_find_pay_message_get.setOnClickListener(new FindPayListener());
        yt_btn_find_pay_next.setOnClickListener(new BtnFindPay());
    }
    class BtnFindPay implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Fields are checked in the order name, phone, code and only the first empty one is
            // reported; only phone and code go into the request, while the name just has to be
            // non-empty.
            String name=yt_find_pay_ed_name.getText().toString(); //名字
            String validate=yt_find_pay_ed_validate.getText().toString();
            String phone=yt_find_pay_ed_phone.getText().toString();
            if (TextUtils.isEmpty(name)) {
                showToastLong("请填写账号名");
            } else if (TextUtils.isEmpty(phone)) {
                showToastLong("请填写手机号码");
            }else if (TextUtils.isEmpty(validate)) {
                showToastLong("请填写验证码");
            }
            else {
                Request<BaseData> smsRequest = new HttpRequest(context, new ValidateRequest());
                // Same payload builder as for sending a code, but with the typed code filled in,
                // and sent under the ValidateCode action rather than GetSmsInfo.
                String validateStr = ApiRequests.buildSmsCodeRequest(phone, validate);
                smsRequest.execute(Method.POST, ApiConstants.serviceUrl,
                        ApiRequests.buildChannelRequest(ServiceAction.ValidateCode.getNo(), validateStr,
                                ServiceAction.ValidateCode.getCode()), TAG);

            }

        }
    }
    class FindPayListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            String phone=yt_find_pay_ed_phone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToastLong("请填手机号码");

            }else {
                // The countdown starts before the request is sent; SendSmsRequest stops it on
                // error or exception but leaves it running on any success response, whatever the
                // result code.
                pass_find_pay_message_get.startCountdown();
                Request<BaseData> smsRequest = new HttpRequest(context, new SendSmsRequest());
                // No code exists yet at this point, so the code argument is an empty string.
                String smsStr = ApiRequests.buildSmsCodeRequest(phone, "");
                smsRequest.execute(Method.POST, ApiConstants.serviceUrl,
                        ApiRequests.buildChannelRequest(ServiceAction.GetSmsInfo.getNo(), smsStr,
                                ServiceAction.GetSmsInfo.getCode()), TAG);
            }
        }
    }

    /**
     * 发送验证码
     */
    class SendSmsRequest implements ResponseCallback<BaseData> {
        @Override
        public void success(BaseData result) {
            // Both result codes end with the server's description shown as a toast; the two
            // branches do nothing of their own.
            if ("0000".equals(result.getResultCode())) {
                // 请求成功
            } else if ("1111".equals(result.getResultCode())) {
                // 请求失败
            }
            showToastLong(result.getResultDesc());
        }

        @Override
        public void error(String message) {
            showToastLong(message);
            pass_find_pay_message_get.stopCountdown();
        }

        @Override
        public void exception(String message) {
            showToastLong(message);
            pass_find_pay_message_get.stopCountdown();
        }
    }
    /**
     * 验证验证码
     */
    class ValidateRequest implements ResponseCallback<BaseData> {
        @Override
        public void success(BaseData result) {
            // Only 0000 opens step three; 1111 shows the description, and any other code is
            // ignored without feedback.
            if ("0000".equals(result.getResultCode())) {
                // 请求成功
                Intent intent = new Intent(YTFindPayPwdActivity.this, YTFindPwdThreeActivity.class);
                // The phone is read from the field when the answer arrives, not when the request
                // was sent, so an edit made in between is what step three receives.
                intent.putExtra("mobile", yt_find_pay_ed_phone.getText().toString());
                intent.putExtra("payPwd", true); // step three resets the pay password

                YTFindPayPwdActivity.this.startActivity(intent);

                showToastLong(result.getResultDesc());
            } else if ("1111".equals(result.getResultCode())) {
                // 请求失败
                showToastLong(result.getResultDesc());
            }
        }

        @Override
        public void error(String message) {
            showToastLong(message);
        }

        @Override
        public void exception(String message) {
            showToastLong(message);
        }
    }
}
