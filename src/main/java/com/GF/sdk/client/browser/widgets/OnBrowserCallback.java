/*
 * Events a BrowserLayout reports: title, errors, close, token refetch, navigation and back/forward
 * availability.
 */
package com.gf.sdk.client.browser.widgets;

public interface OnBrowserCallback {

    void onReceiveTitle(String title);

    void onReceivedError(int errorCode, String description);

    void onClose();

    void onRefetchAccessToken();

    void onBack();

    void onForward();

    void onRefresh();

    void onChangeState(boolean backEnable, boolean forwardEnable);
}
