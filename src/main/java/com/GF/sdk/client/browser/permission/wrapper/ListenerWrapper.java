package com.gf.sdk.client.browser.permission.wrapper;

/**
 * The listeners that Permissions4M tells of a request's outcome, each with the request code.
 */
public interface ListenerWrapper {
    /**
     * Each method gets the request code of the permission it concerns.
     */
    interface PermissionRequestListener {
        void permissionGranted(int requestCode);

        void permissionDenied(int requestCode);

        void permissionRationale(int requestCode);
    }
}
