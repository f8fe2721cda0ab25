/*
 * Callback for the phone-info upload sent by PushReceiver, holding that receiver; both methods
 * have empty bodies, so nothing happens on either result.
 */
package com.weltemex.citizencard.broadcast;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.network.ResponseListener2;

class PushResponseListener implements ResponseListener2 {
    final PushReceiver receiver;

    PushResponseListener(PushReceiver pushReceiver) {
        super();
        receiver = pushReceiver;
    }

    @Override
    public void onSuccess(Object key, String response) {

    }

    @Override
    public void onError(final Object key, VolleyError error) {
    }
}
