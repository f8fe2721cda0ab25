package com.weltemex.citizencard.network;

import com.android.volley.VolleyError;

/**
 * Gets a request's answer parsed into a bean. RequestSender calls onSuccess and onError; an
 * implementer overrides either onSuccess or onResponse, and either onError or onErrorResponse.
 */
public interface ResponseListener<T> {
    default void onSuccess(Object tag, T response) {
        onResponse(tag, response);
    }

    default void onResponse(Object tag, T response) {
    }

    default void onError(Object tag, VolleyError error) {
        onErrorResponse(tag, error);
    }

    default void onErrorResponse(Object tag, VolleyError error) {
    }
}
