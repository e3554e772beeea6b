/*
 * Exposes Android runtime permissions to React Native JavaScript under the module name TAG.
 * request turns the JS array into strings, builds an EasyPermission request on the ProxyPool
 * context and resolves the promise with "success", "failed" or "needRational" from its callback.
 * check resolves with a boolean from ContextCompat. The latest request object is kept in the
 * companion field permission.
 */
package com.ft.plugin

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack

class TSRNAndroidPermissionBridge(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        /**
         * Public and replaced by each call to request.
         */
        var permission: EasyPermission? = null
        const val TAG = "TSRNAndroidPermissionBridge"
        /**
         * Request code attached to every request made from this module.
         */
        const val PUBLIC_REQUEST_TSRN_PERMISSION = 0x100
    }

    override fun getName(): String {
        return TAG
    }

    @ReactMethod
    fun request(permissions: ReadableArray, promise: Promise) {
        // This local shadows the companion field until it is stored there.
        val permission = EasyPermission.with(ProxyPool.getInstance().context, object: PermissionResultCallBack {
            override fun onBasicPermissionSuccess() {
                Debugger.info("onBasicPermissionSuccess", TAG)
                promise.resolve("success")
            }

            override fun onBasicPermissionFailed() {
                Debugger.info("onBasicPermissionFailed", TAG)
                promise.resolve("failed")
            }

            override fun onBasicPermissionFailedNeedRational() {
                Debugger.info("onBasicPermissionFailedNeedRational", TAG)
                promise.resolve("needRational")
            }

        })

        // Each entry must be a non-null string; a null entry makes the !! throw before any request
        // starts.
        val list = Array(permissions.size()) { permissions.getString(it)!! }
        permission
            .permissions(*list)
            .code(PUBLIC_REQUEST_TSRN_PERMISSION)
            .request()
        TSRNAndroidPermissionBridge.permission = permission
    }

    @ReactMethod
    fun check(permission: String, promise: Promise) {
        // True only for PERMISSION_GRANTED, checked against the ProxyPool context rather than the
        // React context.
        val result = ContextCompat.checkSelfPermission(ProxyPool.getInstance().context, permission) == PackageManager.PERMISSION_GRANTED
        promise.resolve(result)
    }

}
