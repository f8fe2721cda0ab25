/*
 * Volley request that sends an optional JSON body and yields a JSONObject. On the network thread,
 * parseNetworkResponse decodes the raw bytes with the charset named in the response headers, logs
 * the text and parses it. Volley then hands the result to deliverResponse, which passes it through
 * notifyListener to the listener. The five-argument constructor takes any method; the
 * four-argument one uses GET.
 */
package com.obrinor.sdk.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obrinor.sdk.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonRequest extends Request<JSONObject> {

    /**
     * Charset for request.
     */
    private static final String CHARSET = "utf-8";

    /**
     * The full class name is used as the log tag for every response body.
     */
    protected static final String TAG = JsonRequest.class.getName();

    /**
     * Content type for request.
     */
    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", CHARSET);

    /**
     * Receives each parsed response; errors go to the error listener given to the superclass.
     */
    private final Response.Listener<JSONObject> listener;
    private final String body;

    /**
     * notifyListener is kept separate so that a subclass can override it to intercept responses.
     */
    @Override
    protected void deliverResponse(JSONObject response) {

        notifyListener(response);
    }

    public JsonRequest(int method, String url, String body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = body;
    }

    public JsonRequest(String url, String body, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener) {
        this(Method.GET, url, body, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Volley uses its default charset when the headers name none.
            String jsonString =
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
            LogUtil.AppLogger.log(TAG, jsonString);
            // The cache entry is built from the response headers, so how long it stays cached
            // follows what the server sends.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when decoding or JSON parsing threw; the stack trace has been printed and
        // null is returned.
        return null;

    }

    protected void notifyListener(JSONObject response) {

        listener.onResponse(response);
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null or empty body means no body bytes are sent.
            return TextUtils.isEmpty(body) ? null : body.getBytes(CHARSET);
        } catch (UnsupportedEncodingException uee) {
            // Java guarantees that UTF-8 is supported, so this branch is not expected to run.
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, CHARSET);
            return null;
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map is built on each call; it holds only these two headers.
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Accept", "application/json");
        headerParams.put("Content-Type", "application/json; charset=UTF-8");
        return headerParams;
    }

}
