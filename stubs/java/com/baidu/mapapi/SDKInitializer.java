// Stand-in for Baidu map's com.baidu.mapapi.SDKInitializer: records that the map SDK was set up for the app.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
