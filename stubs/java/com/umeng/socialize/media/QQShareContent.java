// Stand-in for Umeng social's com.umeng.socialize.media.QQShareContent: share content for QQ.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
