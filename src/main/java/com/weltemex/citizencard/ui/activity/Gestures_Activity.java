/*
 * Gesture lock screen that holds the user until the stored pattern is drawn or a new one is set.
 * initViews uses the cached "GesPwd" preference and the "TheFirst" extra to choose between
 * fetching the pattern from the server (tag 10), going straight to the draw-twice new-pattern
 * mode, or checking drawings against savedPassword. onModeChanged handles each drawing the lock
 * view reports and uploads a confirmed new pattern under tag 20. onSuccess and onError update
 * savedPassword and the preference together. Key events are swallowed, so the screen is left only
 * by a correct drawing, a finished upload or the buttons handled in onClick.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.MyApplication;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.GesPwdInfo;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.ResponseListener;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.ui.myview.LoginDialog;
import com.weltemex.citizencard.ui.myview.ModeListener;
import com.weltemex.citizencard.ui.myview.XGuestureLock;
import com.weltemex.citizencard.ui.myview.XGuestureLockIndicator;
import com.weltemex.citizencard.util.PrefUtils;
import com.weltemex.citizencard.util.StringUtils2;
import com.google.gson.JsonObject;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTFindPwdOneActivity;

/**
 * 手势Activity
 */
public class Gestures_Activity extends BaseActivity implements View.OnClickListener,
        ResponseListener<GesPwdInfo>, ModeListener {

    private TextView promptText;//提示信息
    private TextView checkingPwdText;//验证
    private ImageView backButton;
    private TextView forgetPwdText;//忘记密码
    @SuppressWarnings("unused")
    private TextView deblockingPwdText;//解锁
    /**
     * When true, the first drawing starts a new pattern instead of being checked; only
     * enterNewPasswordMode sets it.
     */
    private boolean locked = false;
    private LinearLayout lockIndicatorLayout;
    /**
     * Decremented on each wrong drawing; at 0 further drawing is disabled rather than the screen
     * closing.
     */
    private int remainingTries;//默认4次机会
    /**
     * Guards MODE_CONFIRMED so the update is sent once; it is set back to true only after a failed
     * upload.
     */
    private boolean canUpdate = true;//标记变量，保证只提交一次，防止手势动作多次调用onmodechanged方法
    /**
     * In-memory copy of the "GesPwd" preference that drawings are compared against; each write in
     * this class updates both.
     */
    private String savedPassword;

    private XGuestureLock gestureLock;
    private XGuestureLockIndicator gestureIndicator;

    /**
     * Passed to each LoginDialog opened from the check-password text.
     */
    LoginDialog.LoginListener dialogListener = new GesturesActivityCallback(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gestures_activity);

        initViews();
    }


    private void initViews() {
        gestureLock = (XGuestureLock) findViewById(R.id.xguesturelock);
        gestureIndicator = (XGuestureLockIndicator) findViewById(R.id.xguesturelockindicator);
        promptText = (TextView) findViewById(R.id.prompt_text);
        backButton = (ImageView) findViewById(R.id.back_btn);
        forgetPwdText = (TextView) findViewById(R.id.forget_pwd_text);
        checkingPwdText = (TextView) findViewById(R.id.checking_pwd_text);
        deblockingPwdText = (TextView) findViewById(R.id.deblocking_pwd_text);
        lockIndicatorLayout = (LinearLayout) findViewById(R.id.lockindicator_layout);
        backButton.setOnClickListener(this);
        gestureLock.setxCallback(this);//各种图形密码事件回调
        gestureLock.setMinLength(3);//设置最短连接3个点
        checkingPwdText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);

        remainingTries = 4;


        savedPassword = PrefUtils.getPref(getBaseContext(), "GesPwd");
        // Fetches whenever the caller passes "TheFirst", nothing is cached, or the cache holds
        // "-1", which onError writes after a failed fetch.
        if (getIntent().getBooleanExtra("TheFirst", false) || StringUtils2.isEmpty(savedPassword) || savedPassword.equals("-1")) {
            sendPasswordRequest("getGesturePassword", "-1", 10);
        } else {
            // A cached value shorter than three characters, such as the "-2" written when the
            // server returned a non-"0" result, skips checking and goes straight to setting a new
            // pattern; longer values are kept for checking.
            if (savedPassword.length() < 3) {
                enterNewPasswordMode();
            }
        }

    }


    /**
     * Builds a JSON body with the customer uuid and, unless code is "-1", the pattern as "code";
     * requestCode becomes the tag onSuccess and onError branch on, 10 for the fetch and 20 for the
     * update.
     */
    private void sendPasswordRequest(String url, String code, int requestCode) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("custuuid", YTUserInfoPref.getInstance(getBaseContext()).getCustuuid());
        if (!code.equals("-1"))
            jsonObject.addProperty("code", code);
        RequestSender.send(requestCode, UrlBuilder.build(url),
                GesPwdInfo.class, RequestParams.build(url, jsonObject),
                this);
    }


    /**
     * Posts custuuid, login id and password under request code 30 to a GesturesRequestCallback
     * instead of this activity; an empty password only shows a toast.
     */
    void submitPassword(String url, String pwd) {

        if (pwd.equals(""))
            Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
        else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("custuuid", YTUserInfoPref.getInstance(getBaseContext()).getCustuuid());
            jsonObject.addProperty("logincode", YTUserInfoPref.getInstance(getBaseContext()).getLoginid());
            jsonObject.addProperty("password", pwd);
            RequestSender.send(30, UrlBuilder.build(url),
                    InfoAllType.class, RequestParams.build(url, jsonObject),
                    new GesturesRequestCallback(this));
        }
    }


    /**
     * 进入重新设置密码模式
     */
    private void enterNewPasswordMode() {
        // Clears the drawing, marks new-pattern mode, and leaves only the indicator row visible by
        // hiding the prompt, check-password and forgot-password texts.
        gestureLock.reset();
        locked = true;//避免下次绘制时直接跳入校验密码，而是直接进入重设密码流程
        promptText.setVisibility(View.GONE);
        lockIndicatorLayout.setVisibility(View.VISIBLE);
        checkingPwdText.setVisibility(View.GONE);
        forgetPwdText.setVisibility(View.GONE);
    }


    void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * 检测手势密码规则
     */
    @Override
    public void onModeChanged(int mode) {
        switch (mode) {
            case MODE_TOO_SHORT:
                Toast.makeText(this, "最少连接3个点，请重新输入",
                        Toast.LENGTH_SHORT).show();
                break;
            case MODE_MISMATCH:
                Toast.makeText(this, "两次输入密码不一致，请重新输入新密码",
                        Toast.LENGTH_SHORT).show();

                // Clears both views so the new pattern is drawn again from its first half.
                gestureIndicator.resetCells();
                gestureLock.reset();
                break;
            case MODE_CONFIRMED:
                if (canUpdate) {
                    //调用updateGesturePassword接口提交锁屏手势
                    sendPasswordRequest("updateGesturePassword", gestureLock.getHaschoosed()
                            .toString(), 20);
                    // Set after sending so repeated confirmations post one update.
                    canUpdate = false;
                }

                break;
            case MODE_FIRST_PATTERN:
                //验证旧密码，且在不是已经给出输入密码按钮的前提下才去自匹配
                if (!locked) {
                    // A match closes the screen; the drawing's string is compared with
                    // savedPassword, which may still hold "-1" after a failed fetch.
                    if (gestureLock.getHaschoosed().toString().equals(savedPassword)) {
                        finish();
                    } else {
                        // Trace from 4: wrong drawings one to four show 4, 3, 2 and 1 tries left;
                        // the fifth finds 0, shows the use-login-password message and stops the
                        // lock from taking drawings, leaving the login dialog and forgot-password
                        // text.
                        if (remainingTries == 0) {
                            promptText.setText("密码错误，请换登陆密码登陆");
                            gestureLock.setIsallowDrawLine(false);
                        } else {
                            //提示信息更改
                            promptText.setText("密码错误，你可再试" + String.valueOf(remainingTries) + "次");
                            promptText.setTextColor(getResources().getColor(R.color.red));

                            remainingTries--;
                            //震动效果
                            Animation shakeAnim = AnimationUtils
                                    .loadAnimation(this, R.anim.shake);
                            promptText.startAnimation(shakeAnim);
                            // Clears the wrong drawing for the next try.
                            gestureLock.reset();
                        }

                    }


                } else {//重设密码时，记录第一次绘制的图案
                    // Shows the first new drawing on the indicator before the user repeats it.
                    gestureIndicator.setSelectedMethod(gestureLock.getHaschoosed());
                    Toast.makeText(this, "第一次绘制成功，再输一遍!", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checking_pwd_text:
                //弹出登陆对话框进行验证
                new LoginDialog(this, dialogListener).show();
                break;
            case R.id.back_btn:
                //返回主界面
                MyApplication.instance.gestureCheckPending = true;
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.putExtra("home", "shop");
                startActivity(mainIntent);
                startBackAnimation();
                break;
            case R.id.forget_pwd_text:
                // Starts YTFindPwdOneActivity with custom enter and exit animations, without
                // finishing this screen.
                Intent findPwdIntent = new Intent(this, YTFindPwdOneActivity.class);
                startActivity(findPwdIntent);
                overridePendingTransition(R.anim.activity_new,
                        R.anim.activity_out);
                break;
            default:
                break;
        }

    }


    @Override
    public void onSuccess(Object tag, GesPwdInfo data) {
        // 获取手势密码
        if (tag.equals(10)) {
            // A "0" result stores the server's pattern in both the field and the preference; any
            // other result stores "-2" in both and switches to new-pattern mode.
            if (data.getRespInfo().getResult_code().equals("0")) {
                savedPassword = data.getCode();
                PrefUtils.putString(getBaseContext(), "GesPwd",
                        savedPassword);
            } else {
                savedPassword = "-2";
                PrefUtils.putString(getBaseContext(), "GesPwd", savedPassword);
                enterNewPasswordMode();
            }
        }
        // 提交手势密码
        else if (tag.equals(20)) {
            if (data.getRespInfo().getResult_code().equals("0")) {
                Toast.makeText(this, "设置密码成功!", Toast.LENGTH_SHORT)
                        .show();
                // The cache is updated only when the server accepts the pattern; either way the
                // screen finishes below.
                PrefUtils.putString(getBaseContext(), "GesPwd",
                        gestureLock.getHaschoosed().toString());
            } else {
                Toast.makeText(this, "上传密码失败!", Toast.LENGTH_SHORT).show();
                canUpdate = true;
            }
            finish();
        }
    }

    /**
     * A failed fetch leaves "-1" in both caches, so the next start fetches again; a failed upload
     * re-enables uploading and closes the screen.
     */
    @Override
    public void onError(Object tag, VolleyError error) {
        // 获取手势密码
        if (tag.equals(10)) {
            savedPassword = "-1";
            PrefUtils.putString(getBaseContext(), "GesPwd", savedPassword);
        }
        // 提交手势密码
        else if (tag.equals(20)) {
            Toast.makeText(this, "上传密码失败!", Toast.LENGTH_SHORT).show();
            canUpdate = true;
            finish();
        }

    }

    /**
     * Returning true without calling super consumes every key event, Back included, so none reach
     * the views or the default activity handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports page start and resume under the literal page name given; onPause reports the
        // matching end and pause.
        com.umeng.analytics.MobclickAgent.onPageStart("GesturesPwd_change_Activity");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("GesturesPwd_change_Activity");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
