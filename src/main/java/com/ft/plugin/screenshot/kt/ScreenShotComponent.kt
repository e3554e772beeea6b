/*
 * Forwards screenshot detection to JavaScript. doSystemScreenShot asks for read-storage
 * permission, and a grant registers a ScreenShotObserver that reports back to this component.
 * Lifecycle calls are passed on to the observer, and onDestroy or closeSystemScreenShot
 * unregisters it. Each screenshot is emitted as a "doSystemScreenShot" event with code "0" and the
 * image path, and each failure as the same event with code "1". doSystemScreenShot must run before
 * the permission result arrives, because only the EasyPermission it creates handles that result.
 */
package com.ft.plugin.screenshot.kt

import android.Manifest
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.BridgeProtocol
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import sdk.proxy.protocol.GameProxyToolProtocol
import sdk.proxy.protocol.ProjectToolProtocol
import sdk.proxy.screenshot.OnScreenShotListener
import sdk.proxy.screenshot.ScreenShotObserver

class ScreenShotComponent : ServiceComponent(), OnScreenShotListener {

    companion object {
        private const val SCREEN_SHOT_EVENT_NAME = "doSystemScreenShot"

        private const val REQUEST_CODE_PERMISSIONS = 23911
    }

    private var permission: EasyPermission? = null

    private var projectToolProtocol: ProjectToolProtocol? = null

    private var gameProxyToolProtocol: GameProxyToolProtocol? = null

    var job: Job? = null

    /**
     * Lazy, so the first onResume, onPause or onDestroy builds the observer even if
     * doSystemScreenShot was never called.
     */
    private val screenShotObserver by lazy { ScreenShotObserver(context, this) }

    fun doSystemScreenShot() {
        // Every call replaces the previous EasyPermission, and onRequestPermissionsResult hands
        // results only to the latest one.
        permission = EasyPermission.with(context, permissionResultCallBack)
        permission?.requestPermissions(context, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_CODE_PERMISSIONS)
    }

    fun closeSystemScreenShot() = screenShotObserver.unregister()

    override fun onResume() {
        super.onResume()
        screenShotObserver.onResume()
    }

    override fun onPause() {
        super.onPause()
        screenShotObserver.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        screenShotObserver.unregister()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE_PERMISSIONS -> {
                // Throws if activity is null at this point. Results with any other request code
                // are ignored.
                permission?.handleResult(activity!!, requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Declared after the methods, but it is only read when doSystemScreenShot runs, after
     * construction, so it is already initialised by then.
     */
    private val permissionResultCallBack = object : PermissionResultCallBack {

        override fun onBasicPermissionSuccess() {
            screenShotObserver.register()
        }

        override fun onBasicPermissionFailedNeedRational() {
            // The toast needs projectToolProtocol to be non-null. The failure event to JavaScript
            // is sent either way.
            projectToolProtocol?.showToast("请去设置中开启存储权限")
            onReceiveScreenShotFailure("permission got failed")
        }

        override fun onBasicPermissionFailed() {
            onReceiveScreenShotFailure("fail to request storage permission")
        }
    }

    override fun onScreenShot(imagePath: String) {
        // Each callback launches a main-thread coroutine and stores it in job, overwriting any
        // earlier one.
        job = GlobalScope.launch(Dispatchers.Main) {
            Debugger.info("screenShot imagePath = $imagePath")
            val map = mutableMapOf<String, Any>()
            map["code"] = "0"
            map["path"] = imagePath

            // If no BridgeProtocol component is found, the event is silently dropped.
            ComponentHelper.getComponent<BridgeProtocol?>()?.run {
                (this as? BridgeProtocol)?.emitToJavaScript(SCREEN_SHOT_EVENT_NAME, map)
            }
            job?.cancel()
        }
    }

    override fun onReceiveScreenShotFailure(msg: String) {
        job = GlobalScope.launch(Dispatchers.Main) {
            Debugger.info("screenShot onReceiveScreenShotFailure")
            val map = mutableMapOf<String, Any>()
            // The failure message msg is not forwarded; JavaScript receives only code "1".
            map["code"] = "1"
            ComponentHelper.getComponent<BridgeProtocol?>()?.run {
                (this as? BridgeProtocol)?.emitToJavaScript(SCREEN_SHOT_EVENT_NAME, map)
            }
            job?.cancel()
        }
    }
}
