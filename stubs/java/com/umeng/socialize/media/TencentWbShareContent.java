// Stand-in for Umeng social's com.umeng.socialize.media.TencentWbShareContent: share content for Tencent Weibo.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
