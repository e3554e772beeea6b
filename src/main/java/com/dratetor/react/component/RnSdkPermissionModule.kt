/*
 * Bridges Android runtime permissions to JavaScript under the name "SdkPermissionModule".
 * JavaScript reads permission strings from getConstants, checks them with checkPermission, and
 * asks for them through requestPermission. Checks run against the context from ProxyPool.
 * Requesting permissions and opening the app detail page are delegated to the RnGeneralComponent
 * held in ComponentPool.
 */
package com.dratetor.react.component

import android.Manifest
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool

/**
 * Description: SdkPermissionModule
 */
class RnSdkPermissionModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    @ReactMethod
    fun checkPermission(readableArray: ReadableArray, promise: Promise) {
        val context = ProxyPool.getInstance().context
        var checkPermissionResult = false
        // Null entries are skipped, and the loop stops at the first permission that is not
        // granted, resolving false. An empty array, or one holding only nulls, leaves the flag
        // false, so the promise also resolves false. Example: [READ_PHONE_STATE,
        // WRITE_EXTERNAL_STORAGE] with only the first granted resolves false after the second
        // check.
        for (i in 0 until readableArray.size()) {
            val permission = readableArray.getString(i) ?: continue
            checkPermissionResult = if (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                true
            } else {
                false
            }
            if (!checkPermissionResult) {
                promise.resolve(false)
                return
            }
        }

        promise.resolve(checkPermissionResult)
    }

    @ReactMethod
    fun isShowPermissionDialog(promise: Promise) {
        val context = ProxyPool.getInstance().context
        promise.resolve(BaseSdkTools.getInstance().isShowRequestReadAndWritePermissionDialogV2(context))
    }

    @ReactMethod
    fun requestPermission(readableArray: ReadableArray) {
        // Null entries become empty strings, so the array keeps its length and order when handed
        // to RnGeneralComponent.
        val permissions = Array(readableArray.size()) { "" }
        for (i in permissions.indices) {
            permissions[i] = readableArray.getString(i)?: ""
        }
        // The component is looked up by canonical class name. If none of that type is registered,
        // the request is dropped and nothing is sent back to JavaScript.
        val component = ComponentPool.getInstance().getComponent(RnGeneralComponent::class.java.canonicalName?: "")
        if(component is RnGeneralComponent) component.requestPermission(permissions)
    }

    @ReactMethod
    fun goAppDetailPage() {
        val component = ComponentPool.getInstance().getComponent(RnGeneralComponent::class.java.canonicalName?: "")
        if(component is RnGeneralComponent) component.goAppDetailPage()
    }

    override fun getConstants(): Map<String, Any> {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["READ_EXTERNAL_STORAGE"] = Manifest.permission.READ_EXTERNAL_STORAGE
        map["WRITE_EXTERNAL_STORAGE"] = Manifest.permission.WRITE_EXTERNAL_STORAGE
        map["READ_PHONE_STATE"] = Manifest.permission.READ_PHONE_STATE
        return map
    }

    override fun getName(): String {
        return "SdkPermissionModule"
    }

    companion object {
        private const val TAG = "SdkPermissionModule"
    }
}
