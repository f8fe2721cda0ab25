// Stand-in for Umeng social's com.umeng.socialize.sso.TencentWBSsoHandler: the Tencent Weibo handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWBSsoHandler extends UMSsoHandler {
    public TencentWBSsoHandler() {
        super(SHARE_MEDIA.TENCENT);
    }
}
