/*
 * Watches for the screen turning on, and each time marks a gesture check as pending on the
 * application object and re-sets the current activity to itself if there is one. register and
 * unregister keep a flag, so repeated calls add or remove the receiver at most once each. This
 * avoids the IllegalArgumentException that unregisterReceiver throws for a receiver that is not
 * registered.
 */
package com.weltemex.citizencard.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.weltemex.citizencard.MyApplication;

public class ScreenActionReceiver extends BroadcastReceiver {
    private boolean registered = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // back from a dark screen: the gesture lock opens over the screen that set itself current
            MyApplication.instance.gestureCheckPending = true;
            if (MyApplication.instance.getCurrentActivity() != null)
                MyApplication.instance.setCurrentActivity(MyApplication.instance.getCurrentActivity());
        }
    }

    public void register(Context context) {
        if (registered == false) {
            registered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            context.registerReceiver(this, intentFilter);
        }
    }

    public void unregister(Context context) {
        if (registered == true) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }
}
