package com.weltemex.citizencard.network;

import com.android.volley.VolleyError;

/**
 * Gets a request's answer as text. RequestSender calls onSuccess and onError; an implementer
 * overrides one of onSuccess, onDataReceived or onResponse, and onError or onErrorResponse.
 */
public interface ResponseListener2 {
    default void onSuccess(Object tag, String response) {
        onDataReceived(tag, response);
    }

    default void onDataReceived(Object tag, String response) {
        onResponse(tag, response);
    }

    default void onResponse(Object tag, String response) {
    }

    default void onError(Object tag, VolleyError error) {
        onErrorResponse(tag, error);
    }

    default void onErrorResponse(Object tag, VolleyError error) {
    }
}
