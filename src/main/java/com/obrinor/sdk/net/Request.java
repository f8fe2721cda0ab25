/*
 * Base for typed requests. It keeps the context and callback and creates its own
 * VolleyRequestExecutor, passing itself as the handler, so replies come back to these methods.
 * onError forwards to callback.error; onSuccess and onException do nothing unless a subclass
 * overrides them.
 */
package com.obrinor.sdk.net;

import android.content.Context;

import org.json.JSONObject;

public class Request<T> implements ResponseHandler
{
    protected Context context;
    protected ResponseCallback<T> callback;
    protected RequestExecutor executor;


    public Request(Context context, ResponseCallback<T> callback) {
        this.context = context;
        this.callback = callback;
        // The executor is built in the constructor, so any request can call execute right away.
        this.executor = new VolleyRequestExecutor(context, this);
    }

    @Override
    public void onSuccess(JSONObject json) {
        // nop
    }

    @Override
    public void onError(String error) {
        callback.error(error);
    }

    @Override
    public void onException(String exception) {
        // nop
    }

    public void execute(int method, String url, String body, String tag) {
        executor.execute(method, url, body, tag);
    }
}
