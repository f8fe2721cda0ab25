// Stand-in for Umeng social's com.umeng.socialize.weixin.controller.UMWXHandler: the WeChat handler under its public name.
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.weixin.a.a_2;

public class UMWXHandler extends a_2 {
    public UMWXHandler(Activity activity, String appId, String appSecret) {
        super(activity, appId, appSecret);
    }
}
