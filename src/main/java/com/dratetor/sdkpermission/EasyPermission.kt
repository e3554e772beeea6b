/*
 * Builds and runs a runtime-permission request and reports the outcome through a callback. with
 * stores the callback in the companion, so it is shared by all instances and each call to with
 * replaces it. A request checks which permissions are still denied and asks the system for only
 * those. handleResult must then be given the activity's result so the callback is reached. Below
 * Marshmallow, or when nothing is denied, success is reported at once.
 */
package com.dratetor.sdkpermission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

import androidx.core.app.ActivityCompat

import com.dratetor.sdkpermission.util.findDeniedPermissions
import com.dratetor.sdkpermission.util.getPermissions
import com.dratetor.sdkpermission.util.isOverMarshmallow

import kotlin.jvm.JvmStatic

class EasyPermission private constructor(private val context: Context) {

    companion object {
        private lateinit var permissionResultCallBack: PermissionResultCallBack

        @JvmStatic
        fun with(context: Context, callBack: PermissionResultCallBack): EasyPermission {
            permissionResultCallBack = callBack
            return EasyPermission(context)
        }
    }

    private var needRequestPermissions: Array<out String>? = null

    /**
     * Matched against the code passed to handleResult; results with another code are ignored.
     */
    private var requestCode: Int = 222

    fun permissions(vararg permissions: String): EasyPermission {
        needRequestPermissions = permissions
        return this
    }

    fun code(requestCode: Int): EasyPermission {
        this.requestCode = requestCode
        return this
    }

    fun request() {
        request(context)
    }

    fun request(context: Context) {
        // With no permissions set, it requests the ones returned by context.getPermissions().
        if (needRequestPermissions.isNullOrEmpty()) {
            needRequestPermissions = context.getPermissions().toTypedArray()
        }

        requestPermissions(context, needRequestPermissions!!, requestCode)
    }

    fun requestPermissions(context: Context, permissions: Array<out String>, requestCode: Int = 222) {
        if (!isOverMarshmallow()) {
            permissionResultCallBack.onBasicPermissionSuccess()
            return
        }
        this.requestCode = requestCode

        val deniedPermissions = context.findDeniedPermissions(*permissions)
        Log.i("EasyPermission", "deniedPermissions = $deniedPermissions")
        if (deniedPermissions.isNotEmpty()) {
            // The context is cast to Activity here, so this path needs an Activity context.
            ActivityCompat.requestPermissions(context as Activity,
                deniedPermissions.toTypedArray(), requestCode)
        } else {
            permissionResultCallBack.onBasicPermissionSuccess()
        }
    }

    fun handleResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != this.requestCode) {
            return
        }
        val deniedPermissions = mutableListOf<String>()
        val rationalePermissions = mutableListOf<String>()

        // An empty grantResults means the request was interrupted, so it is reported as failed.
        if (grantResults.isEmpty()) {
            permissionResultCallBack.onBasicPermissionFailed()
            return
        }
        for (i in grantResults.indices) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // Each refused permission is sorted by whether the system still allows showing a
                // rationale; those where it does not go to deniedPermissions.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    deniedPermissions.add(permissions[i])
                } else {
                    rationalePermissions.add(permissions[i])
                }
            }
        }
        Log.i("EasyPermission", "rationalePermissions = $deniedPermissions")
        Log.i("EasyPermission", "deniedPermissions = $rationalePermissions")
        // deniedPermissions is checked first, so when both lists have entries,
        // onBasicPermissionFailedNeedRational is called rather than onBasicPermissionFailed.
        if (deniedPermissions.isNotEmpty()) {
            permissionResultCallBack.onBasicPermissionFailedNeedRational()
            return
        }

        if (rationalePermissions.isNotEmpty()) {
            permissionResultCallBack.onBasicPermissionFailed()
            return
        }

        // Reached only when every entry in grantResults was granted.
        permissionResultCallBack.onBasicPermissionSuccess()
    }
}
