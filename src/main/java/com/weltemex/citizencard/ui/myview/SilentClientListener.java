/*
 * A client listener with empty start and completion callbacks, which ShareDialog registers for all
 * six platforms.
 */
package com.weltemex.citizencard.ui.myview;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SilentClientListener implements SocializeListeners.SocializeClientListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(int status, SocializeEntity entity) {

    }
}
