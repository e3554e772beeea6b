/*
 * Public callback that receives a CallbackResult on success or an exception on error.
 */
package com.dratetor.ServerInteraction;

public abstract class ResultCallback {
    public abstract void onResponse(CallbackResult result);

    public abstract void onError(Exception error);
}
