// Stand-in for Umeng social's com.umeng.socialize.controller.listener.SocializeListeners: the listener interfaces.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
    }

    public interface SocializeClientListener {
        void onStart();

        void onComplete(int status, SocializeEntity entity);
    }

    /** The sign-in listener; a(value, platform) is its onComplete. */
    public interface UMAuthListener {
        void a(Bundle value, SHARE_MEDIA platform);
    }
}
