/*
 * Callback that receives either the raw response text or the request's exception.
 */
package com.dratetor.ServerInteraction;

abstract class HttpResultCallback {
    public abstract void onResponse(String content);

    public abstract void onException(Exception e);
}
