/*
 * The post listener that ShareDialog registers and passes with every post. Both callbacks are
 * empty, so share start and results trigger nothing here.
 */
package com.weltemex.citizencard.ui.myview;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SharePostListener implements SocializeListeners.SnsPostListener {

    SharePostListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }

    final ShareDialog dialog;

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {

    }
}
