/*
 * Describes a wrapper carrying one permission and its request code, with setters that return a
 * Wrapper for chaining.
 */
package com.gf.sdk.client.browser.permission.wrapper;

/**
 * @描述 权限
 */
public interface PermissionWrapper extends Wrapper {
    int getRequestCode();

    String getRequestPermission();

    Wrapper requestCode(int requestCode);

    Wrapper requestPermission(String requestPermission);
}
