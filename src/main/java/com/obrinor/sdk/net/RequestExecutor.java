/*
 * Sends a request given its method, URL, body text and tag.
 */
package com.obrinor.sdk.net;

public interface RequestExecutor
{
    void execute(int method, String url, String requestBodyStr, String tag);

}
