/*
 * Process-wide holder of a single Volley queue. The queue is created lazily on the first
 * addRequest, from the application context.
 */
package com.obrinor.sdk.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** Volley 请求队列: one queue, requests tagged so a screen can cancel its own. */
public class RequestManager {

    private static RequestManager instance;
    private RequestQueue queue;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public synchronized void addRequest(Context context, Request<?> request, String tag) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // cancelAll drops every request that shares this tag, so both calls must be given the same
        // string.
        request.setTag(tag);
        queue.add(request);
    }

    public synchronized void cancelAll(String tag) {
        // Does nothing before any request has been added, or when the tag is null.
        if (queue != null && tag != null) {
            queue.cancelAll(tag);
        }
    }
}
