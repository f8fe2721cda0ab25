package com.weltemex.citizencard.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;

/**
 * Posts an app request (JSON body) through one Volley queue and hands the answer to the listener
 * on the main thread, with the caller's tag unchanged. Every address is sent to the configured
 * server (UrlBuilder.base()): a full address on another host keeps only its path.
 */
public class RequestSender {
    private static final Gson GSON = new Gson();
    private static RequestQueue queue;

    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    /** Answer as text. */
    public static void send(final Object tag, String url, JsonObject params,
            final ResponseListener2 listener) {
        String base = UrlBuilder.base();
        String target = url.startsWith(base) ? url : url.replaceFirst("^https?://[^/]+", base);
        Request<String> request = new JsonRequest<String>(Request.Method.POST, target,
                params.toString(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onSuccess(tag, response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(tag, error);
                    }
                }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // JSON text is UTF-8; no cache entry, answers are never cached
                return Response.success(new String(response.data, StandardCharsets.UTF_8), null);
            }
        };
        request.setShouldCache(false);
        queue().add(request);
    }

    /** Answer parsed by Gson into cls; an answer that does not parse goes to onError. */
    public static <T> void send(Object tag, String url, final Class<T> cls, JsonObject params,
            final ResponseListener<T> listener) {
        send(tag, url, params, new ResponseListener2() {
            @Override
            public void onSuccess(Object tag, String response) {
                T bean;
                try {
                    bean = GSON.fromJson(response, cls);
                } catch (JsonParseException e) {
                    listener.onError(tag, new ParseError(e));
                    return;
                }
                listener.onSuccess(tag, bean);
            }

            @Override
            public void onError(Object tag, VolleyError error) {
                listener.onError(tag, error);
            }
        });
    }
}
