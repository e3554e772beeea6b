/*
 * Declares the callbacks a host object exposes for a permission request, keyed by request code,
 * and a lookup that returns the proxy handling a given permission string.
 */
package com.gf.sdk.client.browser.permission.wrapper;

import android.content.Intent;

public interface AnnotationWrapper {
    interface PermissionsProxy<T> {
        boolean customRationale(T host, int requestCode);

        void rationale(T host, int requestCode);

        void denied(T host, int requestCode);

        void granted(T host, int requestCode);

        void intent(T host, int requestCode, Intent intent);

        void startSyncRequestPermissionsMethod(T host);
    }

    PermissionsProxy getProxy(String permission);
}
