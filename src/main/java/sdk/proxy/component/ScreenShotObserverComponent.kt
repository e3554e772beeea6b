/*
 * Bridges system screenshot detection to Unity. A doSystemScreenShot call either unregisters the
 * observer or requests storage-read permission, and only the permission-granted callback registers
 * the observer. The observer then reports through onScreenShot or onReceiveScreenShotFailure. Each
 * of these launches a main-thread coroutine that builds a success or fail event named
 * doSystemScreenShot and hands its JSON to Unity. Lifecycle callbacks forward resume and pause to
 * the observer and unregister it on destroy, while permission results are routed through the
 * EasyPermission instance stored by the latest request.
 */
package sdk.proxy.component

import android.Manifest
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.utils.Params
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

class ScreenShotObserverComponent : ServiceComponent(), OnScreenShotListener {

    /**
     * Created on first access with this component as its listener, so an onResume or onPause call
     * constructs it even if monitoring was never requested.
     */
    private val screenShotObserver: ScreenShotObserver by lazy {
        ScreenShotObserver(context, this)
    }

    private var projectToolProtocol: ProjectToolProtocol? = null

    private var gameProxyToolProtocol: GameProxyToolProtocol? = null

    private var permission: EasyPermission? = null

    private var job: Job? = null

    companion object {

        private const val SCREEN_SHOT_EVENT_NAME = "doSystemScreenShot"

        private const val REQUEST_CODE_PERMISSIONS = 0x5D67;
    }

    /**
     *
     *   监听系统截屏回调
     *
     *   （系统截屏间接触发截屏成功回调）
     *
     *    "0"关闭
     */
    fun doSystemScreenShot(params: Params) {
        // Only the exact string "0" turns monitoring off; any other value, null included, starts a
        // permission request.
        val isOpenMonitor = params.getString("isOpenMonitor")
        if (isOpenMonitor == "0") {
            screenShotObserver?.unregister()
        } else {
            // A fresh EasyPermission is stored on every call, so onRequestPermissionsResult hands
            // the result to the most recent request's callback.
            val permission = EasyPermission.with(context, permissionResultCallBack)
            this.permission = permission
            permission?.requestPermissions(
                context,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                REQUEST_CODE_PERMISSIONS
            )
        }
    }

    /**
     * Only the granted path registers the observer; both failure paths report through
     * onReceiveScreenShotFailure, so Unity still receives a fail event.
     */
    private val permissionResultCallBack = object : PermissionResultCallBack {

        override fun onBasicPermissionSuccess() {
            screenShotObserver.register()
        }

        override fun onBasicPermissionFailed() {
            onReceiveScreenShotFailure("fail to request storage permission")
        }

        override fun onBasicPermissionFailedNeedRational() {
            // Asks the user to enable storage permission in settings before the failure is
            // reported.
            projectToolProtocol?.showToast("请去设置中开启存储权限")
            onReceiveScreenShotFailure("permission got failed")
        }

    }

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

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Throws NullPointerException when no activity is attached; otherwise the result goes to
        // the stored request, and nothing happens if none was made.
        permission?.handleResult(activity ?: throw NullPointerException(), requestCode, permissions, grantResults)
    }

    override fun onScreenShot(imagePath: String) {
        // The event is built and sent on the main dispatcher with the image path under key "path";
        // if no event is created, the literal "{}" is sent instead.
        job = GlobalScope.launch(Dispatchers.Main) {
            Debugger.info("screenShot imagePath = $imagePath")
            val obj = JSONObject()
            obj["path"] = imagePath
            val eve = gameProxyToolProtocol?.createEventWithSuccess(SCREEN_SHOT_EVENT_NAME, obj, "")
            gameProxyToolProtocol?.callUnity(eve?.toJSONString() ?: "{}")
            job?.cancel()
        }
    }

    override fun onReceiveScreenShotFailure(msg: String) {
        // Mirrors the success path but builds the event with createEventWithFail, carrying msg as
        // the failure reason.
        job = GlobalScope.launch(Dispatchers.Main) {
            val eve = gameProxyToolProtocol?.createEventWithFail(SCREEN_SHOT_EVENT_NAME, msg)
            gameProxyToolProtocol?.callUnity(eve?.toJSONString() ?: "{}")
            job?.cancel()
        }
    }

}
