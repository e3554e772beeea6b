package com.gf.sdk.client.browser.bridge;

/**
 * A native handler that the page calls by name through the bridge.
 */
public interface BridgeHandler {
    /**
     * Calling function sends an answer only if the page asked for one.
     */
    void handler(String data, CallBackFunction function);
}
