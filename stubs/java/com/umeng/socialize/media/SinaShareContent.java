// Stand-in for Umeng social's com.umeng.socialize.media.SinaShareContent: share content for Sina Weibo.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
