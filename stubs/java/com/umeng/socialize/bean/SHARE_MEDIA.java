// Stand-in for Umeng social's com.umeng.socialize.bean.SHARE_MEDIA: the platforms the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, TENCENT, SINA, QZONE, WEIXIN, WEIXIN_CIRCLE
}
