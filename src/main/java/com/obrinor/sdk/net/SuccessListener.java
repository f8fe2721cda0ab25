/*
 * Volley success listener that casts the raw response to JSONObject and passes it to the
 * executor's handler through onSuccess.
 */
package com.obrinor.sdk.net;

import com.android.volley.Response;

import org.json.JSONObject;

class SuccessListener implements Response.Listener
{
    final VolleyRequestExecutor executor;

    SuccessListener(VolleyRequestExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void onResponse(Object response) {

		// The cast holds because JsonRequest only delivers JSONObject.
		handleSuccess((JSONObject) response);
	}

	public void handleSuccess(JSONObject response) {

		executor.handler.onSuccess(response);
	}
}
