// Stand-in for Umeng social's renamed WeChat handler (com.umeng.socialize.weixin.a.a_2): WeChat friends or Moments, and the WeChat sign-in with its token answer worked out locally.
package com.umeng.socialize.weixin.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class a_2 extends UMSsoHandler {

    final String appId;
    final String appSecret;
    /** to Moments */
    protected boolean k_2;
    /** The sign-in listener: a token signs the user in on that platform. */
    protected SocializeListeners.UMAuthListener T = new SocializeListeners.UMAuthListener() {
        @Override public void a(Bundle value, SHARE_MEDIA platform) {
            if (value != null && value.getString("access_token") != null) {
                SocializeConfig.getSocializeConfig().putOauth(platform, value);
            }
        }
    };

    protected a_2(Activity activity, String appId, String appSecret) {
        super(SHARE_MEDIA.WEIXIN);
        this.appId = appId;
        this.appSecret = appSecret;
        com.umeng.socialize.weixin.b.a_2.a(appId, appSecret);
    }

    /** setToCircle */
    public void d(boolean toCircle) {
        k_2 = toCircle;
    }

    @Override
    public SHARE_MEDIA getPlatform() {
        return k_2 ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }

    /** WeChat answers a sign-in with a code; the token task trades it for a token. */
    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        if (requestCode == getRequestCode() && resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra("code") != null) {
            new e(this, data.getStringExtra("code")).execute();
        }
    }

    /** The token answer for a token request of this app: a token and an open id derived from the code. */
    static Bundle access$5100(a_2 handler, String request) {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : request.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        Bundle answer = new Bundle();
        String code = query.get("code");
        if (code == null || code.isEmpty() || !handler.appId.equals(query.get("appid"))
                || !handler.appSecret.equals(query.get("secret"))) {
            answer.putString("errcode", "40029");
            answer.putString("errmsg", "invalid code");
            return answer;
        }
        // This stub works out the token, refresh token and open id itself as SHA-1 hashes, while
        // the real WeChat sign-in trades the code for them at WeChat's OAuth server over the
        // network.
        answer.putString("access_token", sha1(handler.appId + ":" + handler.appSecret + ":" + code));
        answer.putString("refresh_token", sha1("refresh:" + handler.appId + ":" + code));
        answer.putString("openid", sha1(handler.appId + ":" + code).substring(0, 28));
        answer.putString("expires_in", "7200");
        return answer;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
