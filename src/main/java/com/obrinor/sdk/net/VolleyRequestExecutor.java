/*
 * Runs one request through Volley. It builds a JsonRequest whose success and error listeners both
 * point back at this executor's handler, sets a retry policy and queues the request under its tag
 * through RequestManager.
 */
package com.obrinor.sdk.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.obrinor.sdk.utils.RequestManager;

public class VolleyRequestExecutor implements RequestExecutor
{
    private Context context;
	ResponseHandler handler;

	public VolleyRequestExecutor(Context context,ResponseHandler handler) {
	    this.context = context;
        this.handler = handler;
    }

	@Override
	public void execute(int method, String url, String body, String tag)
	{

		JsonRequest jr = new JsonRequest(method, url,body,new SuccessListener(this),
				new ErrorResponseListener(this,tag));
        // The first attempt times out after 300000 ms (5*60*1000) and there is one retry; Volley
        // adds timeout times multiplier before retrying, so the retry waits 600000 ms.
        jr.setRetryPolicy(new DefaultRetryPolicy(
                5 * 60 * 1000,
                1,
                1.0F));
				// The tag lets RequestManager group the request, and the error listener also uses
				// it for logging.
				RequestManager.getInstance().addRequest(context, jr, tag);

	}
}
