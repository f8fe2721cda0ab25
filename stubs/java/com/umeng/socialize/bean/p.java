// Stand-in for Umeng social's renamed platform type (com.umeng.socialize.bean.p): the WeChat constants of SHARE_MEDIA.
package com.umeng.socialize.bean;

public final class p {
    public static final SHARE_MEDIA WEIXIN = SHARE_MEDIA.WEIXIN;
    public static final SHARE_MEDIA WEIXIN_CIRCLE = SHARE_MEDIA.WEIXIN_CIRCLE;

    private p() {
    }
}
