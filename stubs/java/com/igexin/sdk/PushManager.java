// Stand-in for Getui push's com.igexin.sdk.PushManager: keeps a client id and the push switch, and delivers the client id to the app.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    /** The action the app's receiver listens for. */
    static final String ACTION = "com.igexin.sdk.action.citycard";
    /** Action code of a client-id message. */
    static final int GET_CLIENTID = 10002;

    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    /** Registers the device (its client id stays the same across starts) and broadcasts the id to the app. */
    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", GET_CLIENTID);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("pushOn", true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("pushOn", false).apply();
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean("pushOn", true);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("igexin_push", Context.MODE_PRIVATE);
    }
}
