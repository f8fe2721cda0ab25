// Stand-in for Umeng social's com.umeng.socialize.bean.SocializeConfig: the added platform handlers, post listeners, sign-ins and the toast switch.
package com.umeng.socialize.bean;

import android.os.Bundle;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {

    private static final SocializeConfig config = new SocializeConfig();

    private final Map<SHARE_MEDIA, UMSsoHandler> handlers = new EnumMap<SHARE_MEDIA, UMSsoHandler>(SHARE_MEDIA.class);
    private final Map<SHARE_MEDIA, Bundle> oauth = new EnumMap<SHARE_MEDIA, Bundle>(SHARE_MEDIA.class);
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
    private boolean showToast = true;

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    /** closeToast */
    public void p() {
        showToast = false;
    }

    public boolean isShowToast() {
        return showToast;
    }

    /** setSsoHandler: adds the platform's handler */
    public synchronized void a(UMSsoHandler handler) {
        handlers.put(handler.getPlatform(), handler);
    }

    /** getSsoHandler by request code */
    public synchronized UMSsoHandler a(int requestCode) {
        for (UMSsoHandler handler : handlers.values()) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }

    public synchronized UMSsoHandler getSsoHandler(SHARE_MEDIA platform) {
        return handlers.get(platform);
    }

    /** cleanListeners */
    public synchronized void a() {
        listeners.clear();
    }

    public synchronized void registerListener(SocializeListeners.SnsPostListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized List<SocializeListeners.SnsPostListener> getListeners() {
        return new ArrayList<SocializeListeners.SnsPostListener>(listeners);
    }

    /** Keeps a platform's sign-in (its token bundle). */
    public synchronized void putOauth(SHARE_MEDIA platform, Bundle token) {
        oauth.put(platform, token);
    }

    public synchronized Bundle getOauth(SHARE_MEDIA platform) {
        return oauth.get(platform);
    }

    public synchronized Bundle removeOauth(SHARE_MEDIA platform) {
        return oauth.remove(platform);
    }
}
