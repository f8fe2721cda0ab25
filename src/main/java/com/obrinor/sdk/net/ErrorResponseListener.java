/*
 * Turns a Volley failure into a message for the executor's handler, then logs the error under the
 * request tag.
 */
package com.obrinor.sdk.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrinor.sdk.utils.LogUtil;

class ErrorResponseListener implements Response.ErrorListener
{
    final VolleyRequestExecutor executor;
    private final String tag;

    ErrorResponseListener(VolleyRequestExecutor executor, String tag) {
        this.executor = executor;
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        try {
            // If the cause is null, or its class has no public no-argument constructor, the
            // exception lands in the catch and the generic failure message is sent; a
            // NullPointerException cause is shown as the no-more-data message.
            Object o = Class.forName(e.getCause().getClass().getName()).newInstance();
            if (o instanceof NullPointerException) {

                executor.handler.onError("没有更多数据");

            } else {
                executor.handler.onError(e.getMessage());
            }
        } catch (Exception e1) {
            e1.printStackTrace();

            executor.handler.onError("获取数据失败");
        }
        LogUtil.AppLogger.log(tag, e.getMessage());
    }
}
