// Stand-in for Umeng social's com.umeng.socialize.media.BaseShareContent: text, title, media and target URL of a share.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
    private String text;
    private String title;
    private UMediaObject media;
    private String targetUrl;

    /** setShareContent */
    public void d(String text) {
        this.text = text;
    }

    /** setTitle */
    public void a(String title) {
        this.title = title;
    }

    /** setShareMedia */
    public void a(UMediaObject media) {
        this.media = media;
    }

    /** setTargetUrl */
    public void b(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getShareContent() {
        return text;
    }


    public String getTargetUrl() {
        return targetUrl;
    }
}
