package com.gf.sdk.client.browser.permission.wrapper;

/**
 * One permission request as it is built: the permissions, their request codes, the page type and
 * the listener, then request().
 */
public interface Wrapper {
    Wrapper requestPermissions(String... permissions);

    /**
     * codes[i] is the request code of permissions[i]; unmatched entries are ignored.
     */
    Wrapper requestCodes(int... codes);

    Wrapper requestPageType(int pageType);

    Wrapper requestListener(ListenerWrapper.PermissionRequestListener listener);

    void request();
}
