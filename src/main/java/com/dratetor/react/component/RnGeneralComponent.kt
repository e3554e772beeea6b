/*
 * Runs Android permission requests and visits to the app settings page, and reports each outcome
 * to JavaScript as an integer on "sdk_permission_event". requestPermission creates an
 * EasyPermission with a callback and sends request code 77. onRequestPermissionsResult passes only
 * results with that code back to the same EasyPermission. The callback maps success to 0, failure
 * to 1 and failure needing a rationale to 2. goAppDetailPage sets a flag that makes the next
 * onResume emit 3.
 */
package com.dratetor.react.component

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.facebook.react.ReactInstanceManager
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack

class RnGeneralComponent : ExtendServiceComponent(), ReactBundleProtocol {

    companion object {
        const val REQUEST_CODE = 77
        private const val PERMISSION_EVENT = "sdk_permission_event"
    }

    /**
     * Holds the instance from the latest requestPermission, so a second request made before the
     * first result arrives replaces the handler for both.
     */
    private var easyPermission: EasyPermission? = null
    private var isGoAppDetail: Boolean = false

    fun requestPermission(permissions: Array<String>) {
        // With no activity attached nothing is requested, and no event is emitted.
        this.activity?.let { activitys ->
            easyPermission = EasyPermission.with(activitys, object : PermissionResultCallBack {
                override fun onBasicPermissionSuccess() {
                    emitEvent(0)
                }

                override fun onBasicPermissionFailed() {
                    emitEvent(1)
                }

                override fun onBasicPermissionFailedNeedRational() {
                    emitEvent(2)
                }
            })

            easyPermission?.requestPermissions(activitys, permissions, REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The base class sees every result first; the code filter below applies only to the
        // handling in this class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE) return
        this.activity?.let {
            easyPermission?.handleResult(it, requestCode, permissions, grantResults)
        }
    }

    fun goAppDetailPage() {
        // The activity is taken from the ProxyPool context, not from this.activity, and the cast
        // throws when that context is not an Activity.
        val activity = ProxyPool.getInstance().context as Activity
        val intent =  Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
        // The flag is set only after startActivity returns, so the next onResume counts as coming
        // back from the settings page.
        isGoAppDetail = true
    }

    override fun onResume() {
        if(isGoAppDetail) {
            // The flag is cleared before emitting, so each visit to the settings page produces
            // exactly one event with code 3.
            isGoAppDetail = false
            emitEvent(3)
        }
    }

    private fun emitEvent(code: Int) {
        // The helper is looked up again on each emit, and nothing is sent when no
        // ReactHelperProtocol is registered.
        val reactHelperProtocol: ReactHelperProtocol? =
            ComponentPool.getInstance().getComponent(
                ReactHelperProtocol::class.java.canonicalName.orEmpty()) as? ReactHelperProtocol
        reactHelperProtocol?.let {
            RnHelper.emitEvent(it.getReactInstanceManager() as ReactInstanceManager, PERMISSION_EVENT, code)
        }
    }

    override fun getReactPackage(): Any {
        return GenaralPackage()
    }

    override fun bundleName(): String? {
        return null
    }

    override fun moduleName(): String {
        return "GeneralComponent"
    }

}
