/*
 * First step of password recovery: the user enters an account name and types a locally drawn check
 * code, and then the account is looked up on the server. onResume and taps on the check view draw
 * a new code into checkText and the CheckView. The next button compares the typed code with that
 * value, and only a match calls loadPhoteByUserName. ValidateRequest turns the server's answer
 * into a UserInfo and opens YTFindPwdTwoActivity with its login id and mobile number.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.UserInfo;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.Request;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.utils.CheckNumUtils;
import com.obrinor.sdk.utils.CodeManager;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.RequestManager;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.widget.CheckView;

import java.lang.reflect.Type;

public class YTFindPwdOneActivity extends BaseActivity2 {
    EditText yt_forget_user_name;
    EditText yt_forget_validate_code;
    private CheckView yt_iv_yz;
    private Button yt_btn_forget_next;
    private CodeManager mCode;
    /**
     * checkText holds the code currently drawn. It is first set in onResume, which runs before the
     * user can tap, so the comparison in the next listener has a value.
     */
    String checkText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = ResourceUtils.getLayoutId(this, "yingtong_activity_find_pwd_one");
        mCode = CodeManager.getInstance();
        setContentView(layoutId);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initCheckNum();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("找回密码");
        yt_forget_user_name = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_forget_user_name"));
        yt_forget_validate_code = (EditText) findViewById(ResourceUtils.getViewId(this, "yt_forget_validate_code"));
        yt_iv_yz = (CheckView) findViewById(ResourceUtils.getViewId(this, "yt_iv_yz"));
        yt_btn_forget_next = (Button) findViewById(ResourceUtils.getViewId(this, "yt_btn_forget_next"));
    }

    @Override
    protected void setUpDatas() {
    }

    @Override
    protected void setListenner() {
        yt_btn_forget_next.setOnClickListener(nextListener);
        yt_iv_yz.setOnClickListener(yzListener);
    }

    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String code = yt_forget_validate_code.getText().toString();
            String userName = yt_forget_user_name.getText().toString();
            String validateCode = yt_forget_validate_code.getText().toString();
            // code and validateCode read the same field. The comparison ignores case, so a drawn
            // code of aB3d accepts AB3D or ab3d. A wrong code keeps the current drawing until the
            // view is tapped or the screen resumes.
            if (TextUtils.isEmpty(userName)) {
                showToastLong("账号名必填");
            } else if (TextUtils.isEmpty(validateCode)) {
                showToastLong("验证码必填");
            } else if (!checkText.toLowerCase().equals(code.toLowerCase())) {
                showToastLong("验证码不正确");
            } else {
                loadPhoteByUserName();
            }
        }
    };

    class ValidateRequest implements ResponseCallback<BaseData> {

        @Override
        public void success(BaseData response) {
            dismissProgressDialog();

            // 處理結果
            String json = "";
            // Result codes 0408 and 0000 both lead to the next screen, and 1111 shows the server's
            // description. Any other code only closes the progress dialog.
            if ("0408".equals(response.getResultCode()) || "0000".equals(response.getResultCode())) {
                try {
                    // The payload is Base64-encoded JSON of a UserInfo. If decoding or parsing
                    // fails, or the parse yields null, the catch swallows the failure and the next
                    // screen is not opened.
                    json = new String(
                            new Base64().decode(response.getCode()), "utf-8");
                    Type type = new TypeToken<UserInfo>() {
                    }.getType();
                    Gson g = new Gson();
                    UserInfo userInfo = g.fromJson(json, type);
                    Intent intent = new Intent(YTFindPwdOneActivity.this, YTFindPwdTwoActivity.class);
                    intent.putExtra("loginid", userInfo.getLoginid());
                    intent.putExtra("mobile", userInfo.getMobile());
                    startActivity(intent);
                    LogUtil.AppLogger.debug(TAG, userInfo.getMobile());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                LogUtil.AppLogger.debug(TAG, json);
            } else if ("1111".equals(response.getResultCode())) {
                showToastLong(response.getResultDesc());
            }
        }

        /**
         * Network errors and exceptions show nothing to the user; they only close the progress
         * dialog.
         */
        @Override
        public void error(String message) {
            dismissProgressDialog();
        }

        @Override
        public void exception(String message) {
            dismissProgressDialog();
        }
    }

    final void loadPhoteByUserName() {
        showProgressDialog();
        // Only the account name is sent; the two empty arguments leave the other fields of the
        // body blank. The result is wrapped with the Validate action's number and code.
        String userJson = ApiRequests.buildBindMobileRequest(yt_forget_user_name.getText().toString(), "", "");

        String requestBody = ApiRequests.buildChannelRequest(ServiceAction.Validate.getNo(), userJson, ServiceAction.Validate.getCode());
        LogUtil.AppLogger.debug(TAG, requestBody);
        Request<BaseData> request = new HttpRequest(context, new ValidateRequest());
        String url = ApiConstants.serviceUrl;
        request.execute(Method.POST, url, requestBody, TAG);
    }

    /**
     * This runs from onResume and from taps on the CheckView, so coming back to this screen always
     * shows a fresh code.
     */
    public void initCheckNum() {
        checkText = CheckNumUtils.createCode();
        yt_iv_yz.setCheckNum(checkText);
        yt_iv_yz.refresh();
    }

    private View.OnClickListener yzListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initCheckNum();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Requests tagged with TAG that are still pending are cancelled when the screen stops.
        RequestManager.getInstance().cancelAll(TAG);
    }
}
