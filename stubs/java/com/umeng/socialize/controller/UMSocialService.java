// Stand-in for Umeng social's com.umeng.socialize.controller.UMSocialService: posts the set content to a platform whose handler was added, and records each share.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMSocialService {

    /** Status codes given to the listeners. */
    public static final int ST_CODE_SUCCESSED = 200;
    public static final int ST_CODE_NO_HANDLER = 40000;
    public static final int ST_CODE_NO_CONTENT = 40001;

    /** One share that was made: the platform and what was posted to it. */
    public static class Share {
        public final SHARE_MEDIA platform;
        public final UMediaObject content;

        Share(SHARE_MEDIA platform, UMediaObject content) {
            this.platform = platform;
            this.content = content;
        }
    }

    private final SocializeEntity entity;
    private UMediaObject shareMedia;
    private final List<Share> shares = Collections.synchronizedList(new ArrayList<Share>());

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    /** getConfig */
    public SocializeConfig c() {
        return SocializeConfig.getSocializeConfig();
    }

    /** setShareMedia: the content of the next share */
    public void a(UMediaObject media) {
        shareMedia = media;
    }

    /** registerListener */
    public void a(SocializeListeners.SnsPostListener listener) {
        c().registerListener(listener);
    }

    /** postShare: shares the set content on the platform; the listeners hear the result on the main thread. */
    public void a(final Activity activity, final SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (activity == null || platform == null) {
            throw new com.umeng.socialize.a.a_2("no activity or platform to share with");
        }
        final List<SocializeListeners.SnsPostListener> listeners = c().getListeners();
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        for (SocializeListeners.SnsPostListener each : listeners) {
            each.onStart();
        }
        final int status;
        if (c().getSsoHandler(platform) == null) {
            status = ST_CODE_NO_HANDLER;
        } else if (shareMedia == null || (shareMedia instanceof BaseShareContent
                && ((BaseShareContent) shareMedia).getShareContent() == null)) {
            status = ST_CODE_NO_CONTENT;
        } else {
            shares.add(new Share(platform, shareMedia));
            entity.addShare();
            status = ST_CODE_SUCCESSED;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                for (SocializeListeners.SnsPostListener each : listeners) {
                    each.onComplete(platform, status, entity);
                }
                if (c().isShowToast()) {
                    Toast.makeText(activity, status == ST_CODE_SUCCESSED ? "分享成功" : "分享失败",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** deleteOauth: signs out of the platform */
    public void a(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        c().removeOauth(platform);
        listener.onComplete(ST_CODE_SUCCESSED, entity);
    }

    /** The shares made through this service, oldest first. */
    public List<Share> getShares() {
        synchronized (shares) {
            return new ArrayList<Share>(shares);
        }
    }
}
