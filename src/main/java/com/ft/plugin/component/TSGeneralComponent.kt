/*
 * Saves a captured image into the device gallery and settles a React Native promise with the
 * outcome. On Android 10 and later it copies the file at once. On older versions it first asks for
 * external-storage write access through EasyPermission and copies only if access is granted. The
 * EasyPermission instance is kept in a field so that onRequestPermissionsResult, matched by
 * request code 145, can pass the system's answer back to it.
 */
package com.ft.plugin.component

import android.Manifest
import android.os.Build
import com.facebook.react.bridge.Promise
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack

class TSGeneralComponent : ExtendServiceComponent() {

    private var easyPermission: EasyPermission? = null

    companion object {
        private const val REQUEST_CODE_SCREENCAPTURE = 145
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for request code 145 are forwarded, and only while an activity is attached.
        when (requestCode) {
            REQUEST_CODE_SCREENCAPTURE -> {
                activity?.let {
                    easyPermission?.handleResult(it, requestCode, permissions, grantResults)
                }
            }
        }
    }

    fun doScreenCapture(imagePath: String, promise: Promise) {
        val activity = activity ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // android 10以上根本就不用申请权限
            moveFileToDCIM(imagePath, promise)
        } else {
            easyPermission = EasyPermission.with(activity, object : PermissionResultCallBack {

                override fun onBasicPermissionFailed() {
                    notifyScreenCaptureResultToGame(false, promise, "")
                }

                override fun onBasicPermissionFailedNeedRational() {
                    notifyScreenCaptureResultToGame(false, promise, "")
                }

                override fun onBasicPermissionSuccess() {
                    moveFileToDCIM(imagePath, promise)
                }
            })

            easyPermission?.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_CODE_SCREENCAPTURE
            )
        }
    }

    fun moveFileToDCIM(imagePath: String, promise: Promise) {
        // 先保存到本地再回调
        try {
            val applicationInfo = activity?.applicationInfo
            // The gallery folder is named after the app's label from labelRes, falling back to
            // projectInfo().appTitle when no activity info is available.
            val appLabel =
                applicationInfo?.let { activity?.resources?.getString(it.labelRes) } ?: projectInfo().appTitle
            TSGeneralHelper.moveFileToDCIM(context, imagePath, appLabel, object : TSGeneralHelper.MoveFileListener {
                override fun success() {
                    notifyScreenCaptureResultToGame(true, promise, "")
                }

                override fun error() {
                    notifyScreenCaptureResultToGame(false, promise, "")
                }
            })
        } catch (ex: Exception) {
            // Errors the helper throws synchronously, such as a missing source file, reject the
            // promise here.
            ex.printStackTrace()
            notifyScreenCaptureResultToGame(false, promise, "")
        }
    }

    /**
     * Every caller passes an empty msg, so a rejection carries an Exception with an empty message.
     */
    private fun notifyScreenCaptureResultToGame(result: Boolean, promise: Promise, msg: String) {
        if (result) {
            promise.resolve("")
        } else {
            promise.reject(Exception(msg))
        }
    }
}
