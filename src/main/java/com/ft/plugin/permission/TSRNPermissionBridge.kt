/*
 * Exposes Android permission handling to React Native JavaScript as a native module registered
 * under the name returned by getName. checkPermission answers through a promise, while the request
 * and settings-page calls forward to a TSRNPermissionComponent looked up in ComponentPool by its
 * canonical class name, and silently do nothing when no such component is registered. Both request
 * methods run on the UI thread through ThreadExecutors. When there is no current activity, the
 * ProxyPool context is used and must then be an Activity for the cast to succeed.
 */
package com.ft.plugin.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool

class TSRNPermissionBridge(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    @ReactMethod
    fun checkPermission(readableArray: ReadableArray, promise: Promise) {
        val context = ProxyPool.instance.context
        // Stays false for an empty array or one holding only nulls, so those cases resolve false;
        // otherwise it ends true only if every checked entry passed.
        var flag = false
        for (i in 0 until readableArray.size()) {
            // Null entries are skipped and do not affect the result.
            var permission: String = readableArray.getString(i) ?: continue
            // When context.inAndroid33OrHigher() holds, a request for READ_EXTERNAL_STORAGE is
            // checked as READ_MEDIA_IMAGES instead.
            if (permission == Manifest.permission.READ_EXTERNAL_STORAGE && context.inAndroid33OrHigher()) {
                permission = Manifest.permission.READ_MEDIA_IMAGES
            }
            // WRITE_EXTERNAL_STORAGE is treated as granted on Android 13+
            flag = (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE && context.inAndroid33OrHigher()) || ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
            // Resolves false on the first failing permission, so later entries are never checked.
            if (!flag) {
                promise.resolve(false)
                return
            }
        }
        promise.resolve(flag)
    }

    @ReactMethod
    fun requestPermission(readableArray: ReadableArray) {
        ThreadExecutors.run(object : ExecRunnable() {
            override fun execute() {
                // Null entries become empty strings, so the array keeps the same length and order
                // as the JavaScript input.
                val tmp = Array(readableArray.size()) { readableArray.getString(it) ?: "" }
                (ComponentPool.instance.getComponent(TSRNPermissionComponent::class.java.canonicalName ?: "") as? TSRNPermissionComponent)
                    ?.requestPermission(tmp)
            }
        }, ThreadToken.UI)
    }

    @ReactMethod
    fun goAppDetailPage() {
        // Forwards to the component's goAppDetailPage2, the same call that goAppDetailPage2 below
        // makes.
        val cur = currentActivity
            ?: ProxyPool.instance.context as Activity
        (ComponentPool.instance.getComponent(TSRNPermissionComponent::class.java.canonicalName ?: "") as? TSRNPermissionComponent)
            ?.goAppDetailPage2(cur)

    }

    @ReactMethod
    fun requestPermission2(readableArray: ReadableArray) {
        ThreadExecutors.run(object : ExecRunnable() {
            override fun execute() {
                val tmp = Array(readableArray.size()) { readableArray.getString(it) ?: "" }
                // Resolved inside the UI-thread task, at execution time rather than at call time.
                val cur = currentActivity
                    ?: ProxyPool.instance.context as Activity

                (ComponentPool.instance.getComponent(TSRNPermissionComponent::class.java.canonicalName ?: "") as? TSRNPermissionComponent)
                    ?.requestPermission2(cur, tmp)
            }
        }, ThreadToken.UI)
    }

    @ReactMethod
    fun goAppDetailPage2() {
        val cur = currentActivity
            ?: ProxyPool.instance.context as Activity
        (ComponentPool.instance.getComponent(TSRNPermissionComponent::class.java.canonicalName ?: "") as? TSRNPermissionComponent)
            ?.goAppDetailPage2(cur)

    }


    /**
     * Lets JavaScript pass these platform permission strings back into checkPermission and the
     * request methods.
     */
    override fun getConstants(): MutableMap<String, Any> = mutableMapOf(
        "READ_EXTERNAL_STORAGE" to Manifest.permission.READ_EXTERNAL_STORAGE,
        "WRITE_EXTERNAL_STORAGE" to Manifest.permission.WRITE_EXTERNAL_STORAGE,
        "READ_PHONE_STATE" to Manifest.permission.READ_PHONE_STATE,
        "CAMERA" to Manifest.permission.CAMERA,
        "RECORD_AUDIO" to Manifest.permission.RECORD_AUDIO,
        "VIBRATE" to Manifest.permission.VIBRATE,
    )

    override fun getName(): String = "TSRNPermissionBridge"
}
