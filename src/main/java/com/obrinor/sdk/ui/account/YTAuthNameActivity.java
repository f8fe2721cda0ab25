/*
 * Collects a card number, a name and an 18-character ID number, sends them as a registration
 * request, and on success opens the pay-password dialog. onCreate runs setUpViews, setUpDatas and
 * setListenner in that order, so the views and mRegister exist before the listeners are attached.
 * The submit listener validates the fields, fills the shared mRegister and posts it through
 * HttpRequest with RegisterRequest as the callback. RegisterRequest reads the result and hands
 * mRegister and loginFrom to YTSetPayPwdDialog. Requests carry TAG, so onStop can cancel any that
 * are still pending.
 */
package com.obrinor.sdk.ui.account;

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
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.Request;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.RequestManager;
import com.obrinor.sdk.utils.ResourceUtils;

public class YTAuthNameActivity extends BaseActivity2 {
    EditText yt_et_auth_card;
    EditText yt_et_prove_num;
    EditText yt_et_user_name;
    private TextView yt_tv_auth_prove1;
    private LinearLayout yt_ll_auth_prompt;
    private Button yt_btn_auth_submit;
    private String loginFrom;
    Register mRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this,"yingtong_activity_auth_name"));
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // A Register passed in by the caller is reused, so any of its fields not overwritten on
        // submit are sent along with the new ones. Without one, a fresh Register is created.
        mRegister = (Register) getIntent().getSerializableExtra("register");
        // loginFrom is only passed on to the dialog on success, and it may be null.
        loginFrom = getIntent().getStringExtra("LOGIN_FROM");
        if(null == mRegister){
            mRegister = new Register();
        }
        yt_et_auth_card = (EditText) findViewById(ResourceUtils.getViewId(this,"yt_et_auth_card"));
        yt_et_prove_num = (EditText) findViewById(ResourceUtils.getViewId(this,"yt_et_prove_num"));
        yt_et_user_name = (EditText) findViewById(ResourceUtils.getViewId(this,"yt_et_user_name"));
        yt_tv_auth_prove1 = (TextView) findViewById(ResourceUtils.getViewId(this,"yt_tv_auth_prove1"));
        yt_ll_auth_prompt = (LinearLayout) findViewById(ResourceUtils.getViewId(this,"yt_ll_auth_prompt"));
        yt_btn_auth_submit = (Button) findViewById(ResourceUtils.getViewId(this,"yt_btn_auth_submit"));
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("实名认证");
    }

    @Override
    protected void setListenner() {
        yt_ll_auth_prompt.setOnClickListener(promptListener);
        yt_btn_auth_submit.setOnClickListener(submitListener);
    }
    private View.OnClickListener promptListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(YTAuthNameActivity.this,YTPromptActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String authCard = yt_et_auth_card.getText().toString();
            String userName = yt_et_user_name.getText().toString();
            String proveNum = yt_et_prove_num.getText().toString();
            // The checks run top to bottom and stop at the first failure: card, name, ID number,
            // then ID length. Emptiness is judged on the trimmed text, but the untrimmed values
            // read above are the ones sent, so surrounding spaces reach the server.
            if (TextUtils.isEmpty(yt_et_auth_card.getText().toString()
                    .trim())) {
                showToastShort("智汇卡号不能为空");
            } else if (TextUtils.isEmpty(yt_et_user_name.getText()
                    .toString().trim())) {
                showToastShort("姓名不能为空");
            } else if (TextUtils.isEmpty(yt_et_prove_num.getText()
                    .toString().trim())) {
                showToastShort("身份证号不能为空");
            } else if (yt_et_prove_num.getText()
                    .toString().trim().length() < 18) {
                showToastShort("身份证号为18位");
            }  else {

                YTUserInfoPref.getInstance(context);
                mRegister.setAliascode(authCard);
                mRegister.setCustname(TextUtils.isEmpty(userName)?"":userName);
                mRegister.setSocialcode(proveNum);
                mRegister.setSocialtype("1");
                mRegister.setSextype("");
                mRegister.setAddress("");
                mRegister.setBirthdate("");
                // Each of the three RegisterRequest callbacks dismisses the progress dialog shown
                // here.
                showProgressDialog();
                Request<BaseData> request = new HttpRequest(context, new RegisterRequest());

                // The body is built in two layers. The Register fields are serialized first, then
                // wrapped with the Register action's number and code into the channel envelope,
                // which is posted to the single service URL.
                String requestBodyOne = ApiRequests.buildRegisterRequest(mRegister);
                String requestBody = ApiRequests.buildChannelRequest(
                        ServiceAction.Register.getNo(), requestBodyOne, ServiceAction.Register.getCode());
                LogUtil.AppLogger.debug(TAG, requestBody);
                String url = ApiConstants.serviceUrl;
                request.execute(Method.POST,url, requestBody, TAG);
            }

        }
    };

        class RegisterRequest implements ResponseCallback<BaseData> {

        @Override
        public void success(BaseData response) {
            dismissProgressDialog();

            // 處理結果
            String json = "";
            try {
                // Decoding comes first inside the try. If it throws, the catch only prints the
                // trace, and neither the dialog nor the toast appears. The decoded JSON is only
                // logged.
                json = new String(
                        new Base64().decode(response.getCode()), "utf-8");
                // Only result code 0000 opens the dialog; any other code still shows the server's
                // description as a toast.
                if ("0000".equals(response.getResultCode())) {
                    YTSetPayPwdDialog dialog = YTSetPayPwdDialog
                            .newInstance("提示",
                                    response.getResultDesc(), mRegister);
                    dialog.setFlag(loginFrom);
                    dialog.show(getSupportFragmentManager(),TAG);
                }
                showToastLong(response.getResultDesc());
                LogUtil.AppLogger.debug(TAG, json);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void error(String message) {
            dismissProgressDialog();
            showToastLong(message);
        }

        @Override
        public void exception(String message) {
            dismissProgressDialog();
            showToastLong(message);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        RequestManager.getInstance().cancelAll(TAG);
    }
}
