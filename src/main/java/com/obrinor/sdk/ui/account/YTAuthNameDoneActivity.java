/*
 * Shows the registration that was just completed. The done button either returns to the login
 * screen or simply closes this one. The Register and a flag come from the intent in setUpViews,
 * and the click listener forwards both to YTLoginActivity when the flag is non-empty.
 */
package com.obrinor.sdk.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.utils.ResourceUtils;

public class YTAuthNameDoneActivity extends BaseActivity2 {
    private TextView yt_tv_auth_name, yt_tv_auth_card, yt_tv_auth_prove;
    private Button yt_btn_auth_done;
    Register mRegister;
    String flag;
    private String loginFrom;
    public static final String MINE = "MINE";
    public static YTLoginActivity.OnHomeLoginSuccessListenner loginSccess;
    public static YTLoginActivity.OnmMineLoginSuccessListenner mineLoginSccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "yingtong_activity_auth_name_done"));
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("实名认证");
        mRegister = (Register) getIntent().getSerializableExtra("register");
        flag = getIntent().getStringExtra("flag");
        yt_tv_auth_name = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_tv_auth_name"));
        yt_tv_auth_card = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_tv_auth_card"));
        yt_tv_auth_prove = (TextView) findViewById(ResourceUtils.getViewId(this, "yt_tv_auth_prove"));
        yt_btn_auth_done = (Button) findViewById(ResourceUtils.getViewId(this, "yt_btn_auth_done"));
        // Without a Register extra, the labels keep their layout text. The name label shows the
        // login id, not the name entered earlier.
        if (null != mRegister) {
            yt_tv_auth_name.setText(mRegister.getLoginid());
            yt_tv_auth_card.setText(mRegister.getAliascode());
            yt_tv_auth_prove.setText(mRegister.getSocialcode());
        }
    }

    @Override
    protected void setUpDatas() {

    }

    @Override
    protected void setListenner() {
        yt_btn_auth_done.setOnClickListener(doneListener);
    }

    private View.OnClickListener doneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null or empty flag only closes this screen. Otherwise the flag becomes LOGIN_FROM
            // and the Register is passed back. FLAG_ACTIVITY_CLEAR_TOP brings an existing login
            // screen in the task to the front and closes the screens above it, rather than
            // stacking a new copy.
            if (!TextUtils.isEmpty(flag)) {
                Intent intent = new Intent(YTAuthNameDoneActivity.this, YTLoginActivity.class);
                Bundle extras = new Bundle();
                extras.putString("LOGIN_FROM", flag);
                extras.putSerializable("register", mRegister);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
    };

}
