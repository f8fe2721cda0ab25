/*
 * Gets a request's outcome: a parsed result, an error message or exception text.
 */
package com.obrinor.sdk.net;

public interface ResponseCallback<T>
{
    void success(T t);

    void error(String error);

    void exception(String exception);

}
