/*
 * Lazy singleton holding one default-configured Gson, shared by every caller of getGson; Gson
 * instances can be shared across threads.
 */
package com.obrinor.sdk.utils;

import com.google.gson.Gson;

/** 共用的 Gson */
public class YTGsonUtils {

    private static YTGsonUtils instance;
    private final Gson gson = new Gson();

    public static synchronized YTGsonUtils getInstance() {
        if (instance == null) {
            instance = new YTGsonUtils();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
