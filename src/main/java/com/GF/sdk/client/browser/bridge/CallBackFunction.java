package com.gf.sdk.client.browser.bridge;

/**
 * Receives the answer to a bridge call: the page's answer to a native call, or the native answer
 * that goes back to the page.
 */
public interface CallBackFunction {
    /**
     * data may be null, e.g. for a return url with no data part.
     */
    void onCallBack(String data);
}
