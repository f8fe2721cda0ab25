// Stand-in for Umeng social's com.umeng.socialize.sso.UMSsoHandler: a platform's handler, added to the SDK, taking the platform app's sign-in answer.
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

    /** Request codes of the platforms' sign-in screens: this base plus the platform's ordinal. */
    private static final int REQUEST_CODE_BASE = 5650;

    private final SHARE_MEDIA platform;

    protected UMSsoHandler(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public int getRequestCode() {
        return REQUEST_CODE_BASE + getPlatform().ordinal();
    }

    /** addToSocialSDK */
    public void i() {
        SocializeConfig.getSocializeConfig().a(this);
    }

    /** authorizeCallBack: the platform app answered a sign-in with its token in the result's extras. */
    public void a(int requestCode, int resultCode, Intent data) {
        if (requestCode == getRequestCode() && resultCode == Activity.RESULT_OK && data != null
                && data.getExtras() != null) {
            authorized(data.getExtras());
        }
    }

    /** Keeps the platform's token: the user is signed in there. */
    public void authorized(Bundle token) {
        SocializeConfig.getSocializeConfig().putOauth(getPlatform(), token);
    }
}
