/*
 * Requests Android runtime permissions for the host activity and reports the outcomes to the game
 * layer and to event collection. On creation it asks once for READ_PHONE_STATE, but only if the
 * manifest declares it and it is not yet granted. Game calls arrive through doRequestPermissions
 * and doHasSelfPermissions, which parse Params, wrap a PermissionListener and answer through
 * gameProxyTool's Unity callback and onProxyToGame. Results arrive in onRequestPermissionsResult,
 * where the request code separates the startup phone-state request from other requests. The
 * package-named SharedPreferences record which permissions have been asked, and getStatus uses
 * that record to tell a plain denial ("1") from "don't ask again" ("2").
 */
package sdk.proxy.component

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.listener.PermissionListener
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.NewPermissionProtocol
import com.dratetor.router.utils.Params

class PermissionComponent : ExtendServiceComponent(), NewPermissionProtocol {

    companion object {

        private const val TAG = "Permission"

        // 读取手机信息权限
        private const val READ_PHONE_STATE_CODE = 1001
        /**
         * Preferences key that marks the startup request as done; it is separate from the
         * per-permission records, which are keyed by the permission name itself.
         */
        private const val READ_PHONE_STATE_KEY = "read_phone_state"

        // 申请其他权限
        private const val OTHER_PERMISSION_CODE = 1002

        // 权限被授予
        private const val PERMISSION_GRANTED = "0"

        // 权限被拒绝
        private const val PERMISSION_REJECTED = "1"

        // 权限被拒绝，且选择了不再询问
        private const val PERMISSION_REJECTED_NOT_SHOW = "2"

    }

    /**
     * Only the latest listener is kept: a second checkPermission(array) before the first result
     * arrives replaces it, so only the newer caller gets the OTHER_PERMISSION_CODE result.
     */
    private var permissionListener: PermissionListener? = null

    override fun onCreate(activity: Activity, params: Params) {
        // 判断是否在Manifest中声明了读取手机信息的权限
        if (!isHasPermissionInManifest(Manifest.permission.READ_PHONE_STATE)) {
            // isHasPermissionInManifest also returns false when the package lookup fails, so in
            // that case nothing is asked either.
            return
        }

        if (checkPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return
        }

        // The key is saved when any READ_PHONE_STATE_CODE result arrives, even a denial, so after
        // one answer the user is not asked again at startup; without an activity nothing is
        // requested, and the next onCreate will try again.
        if (!isPermissionRequested(READ_PHONE_STATE_KEY)) {
            uploadRequestPermissionEvent()

            // 申请权限
            requestPermissions(READ_PHONE_STATE_CODE, Manifest.permission.READ_PHONE_STATE)
        }
    }

    /**
     * The listener is called later from onRequestPermissionsResult with a JSON array of
     * {permissionName, status}; without an activity no request is made and the listener is never
     * called.
     */
    override fun checkPermission(permissions: Array<String>, listener: PermissionListener) {
        permissionListener = listener

        // 申请其他权限
        requestPermissions(OTHER_PERMISSION_CODE, *permissions.copyOf())
    }

    fun doRequestPermissions(params: Params) {
        val permissionStr = params.getString("permission")
        // Blank or whitespace-only input fails at once with an empty message, and no request is
        // made.
        if (permissionStr.trim().isEmpty()) {
            gameProxyTool()?.let {
                it.callUnity(it.createEventWithFail("doRequestPermissions", "").toString())
            }
            return
        }
        // Names are separated by backticks, so
        // "android.permission.CAMERA`android.permission.RECORD_AUDIO" gives two entries; spaces
        // are not trimmed.
        val permission = permissionStr.split("`").toTypedArray()
        checkPermission(permission, object : PermissionListener {
            override fun requestSuccess(msg: String) {
                Debugger.info("doRequestPermissions requestSuccess msg = $msg")
                gameProxyTool()?.let {
                    // msg is the JSON array text built in onRequestPermissionsResult; it is parsed
                    // so that Unity receives an array, while onProxyToGame receives the raw text.
                    val jsonArray = JSON.parseArray(msg)
                    it.callUnity(it.createEventWithSuccess("doRequestPermissions", jsonArray, "").toString())
                    it.onProxyToGame("event_request_permission", msg)
                }
            }

            override fun requestError(msg: String) {

            }
        })
    }

    /**
     * 检测权限
     */
    override fun checkPermission(permission: String): Int {
        // Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), and shows no
        // prompt.
        return ActivityCompat.checkSelfPermission(context, permission)
    }

    override fun doHasSelfPermissions(permission: String, listener: PermissionListener) {
        Debugger.info("doHasSelfPermissions permission: $permission", TAG)
        // Answers synchronously from the current grant state; a denied permission is classified
        // through getStatus without asking the user.
        listener.requestSuccess(getStatus(permission,
                                          checkPermission(permission)))
    }

    fun doHasSelfPermissions(params: Params) {
        val permissionName = params.getString("permission")
        doHasSelfPermissions(permissionName, object : PermissionListener {
            override fun requestSuccess(msg: String) {
                Debugger.info("doHasSelfPermissions requestSuccess msg = $msg")
                gameProxyTool()?.let {
                    // Has the same shape as each element of the array that
                    // onRequestPermissionsResult builds, so both game calls report status the same
                    // way.
                    val result = JSONObject()
                    result["permissionName"] = permissionName
                    result["status"] = msg
                    it.callUnity(it.createEventWithSuccess("doHasSelfPermissions", result, "").toString())
                    it.onProxyToGame("event_has_self_permission", result)
                }
            }

            override fun requestError(msg: String) {

            }
        })
    }

    override fun doOpenPermissionSetting() {
        val activity = activity
        if (activity != null) {
            // Does nothing if there is no activity or no projectTool.
            projectTool()?.openPermissionSettingActivity(activity)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // 记录一下是否询问过某个权限了
        for (permission in permissions) {
            isPermissionRequested(permission)
            savePermissionRequestRecord(permission)
        }

        if (requestCode == READ_PHONE_STATE_CODE || requestCode == OTHER_PERMISSION_CODE) {
            // The collection component is looked up by its canonical name, and the forward is
            // skipped if no such component is registered.
            val comp = ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName
                                                                        ?: "")
            if (comp is CollectionProtocol) {
                comp.onRequestPermissionsResult(permissions, grantResults)
            }

            // 打点收集
            for (i in permissions.indices) {
                // permissions and grantResults are read at the same index; an interrupted request
                // gives empty arrays, so neither loop runs.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    uploadPermissionEvent(permissions[i])
                }
                // A denied READ_PHONE_STATE therefore sends two events: p_100 from the check
                // above, plus the yes/no event.
                if (permissions[i] == Manifest.permission.READ_PHONE_STATE) {
                    uploadPermissionEventOfReadPhoneState(grantResults[i])
                }
            }
        }
        if (requestCode == READ_PHONE_STATE_CODE) {
            // 记录已申请过读取手机状态权限
            savePermissionRequestRecord(READ_PHONE_STATE_KEY)
        } else if (requestCode == OTHER_PERMISSION_CODE) {
            val permissionResults = JSONArray()
            for (i in permissions.indices) {
                val result = JSONObject()
                result["permissionName"] = permissions[i]
                result["status"] = getStatus(permissions[i], grantResults[i])
                permissionResults.add(result)
            }
            // After an interrupted request the listener receives "[]".
            if (permissionListener != null) {
                permissionListener!!.requestSuccess(permissionResults.toJSONString())
            }
        }
    }

    /**
     * Traced: grantResult 0 gives "0" without looking at the rationale; a denial with rationale
     * true gives "1"; a denial with rationale false on an already recorded permission gives "2".
     */
    private fun getStatus(permission: String, grantResult: Int): String {
        Debugger.info("permission = $permission, grantResult = $grantResult", TAG)
        var status = PERMISSION_GRANTED
        val activity = activity

        // 如果没有同意,进一步的判断原因
        if (grantResult != PackageManager.PERMISSION_GRANTED && activity != null) {
            val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            Debugger.info("shouldShowRequestPermissionRationale $showRationale", TAG)
            status = if (!showRationale && isPermissionRequested(permission)) {
                //showRationale为false && 权限询问过 ==> 权限被拒绝，且选择了不再询问
                PERMISSION_REJECTED_NOT_SHOW
            } else {
                //showRationale为false && ((权限未询问过 && 被拒绝)  或者showRationale为true) ==> 权限被拒绝，尚未选择不再询问
                PERMISSION_REJECTED
            }
        }
        return status
    }

    /**
     * 申请权限
     *
     * @param requestCode 申请码
     * @param permissions 要申请的权限
     */
    private fun requestPermissions(requestCode: Int, vararg permissions: String) {
        val activity = activity
        // Without an activity no request is made, so onRequestPermissionsResult never fires for
        // this call.
        activity?.let { ActivityCompat.requestPermissions(it, permissions, requestCode) }
    }

    /**
     * 判断该权限是否已经询问过用户
     *
     * @param permissionName 权限名字
     */
    private fun isPermissionRequested(permissionName: String): Boolean {
        val sp: SharedPreferences = sharedPreferences
        // Any non-empty stored value counts as asked; savePermissionRequestRecord always writes
        // "1".
        return (sp.getString(permissionName, "")?.length ?: 0) > 0
    }

    /**
     * 保存对某个权限的询问记录
     *
     * @param permissionName 权限名字
     */
    private fun savePermissionRequestRecord(permissionName: String) {
        val edit = sharedPreferences.edit()
        edit.putString(permissionName, "1")
        // apply writes to disk in the background but updates the in-memory map at once, so
        // getStatus, which runs right after in onRequestPermissionsResult, already sees the
        // record.
        edit.apply()
    }

    private val sharedPreferences: SharedPreferences
        get() = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    /**
     * 判断Manifest中是否添加了该权限的声明
     *
     * @param permissionName 权限名字
     * @return 是否声明
     */
    private fun isHasPermissionInManifest(permissionName: String): Boolean {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            // If the manifest declares no permissions, requestedPermissions is null and this
            // non-null assignment throws, which the catch turns into false.
            val permissions: Array<String> = packageInfo.requestedPermissions
            return permissions.contains(permissionName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun uploadPermissionEvent(permission: String) {
        val collectInfo = CollectInfo()
        collectInfo.em = "sdk"
        collectInfo.ep = "permission"
        // eb carries the coarse permission code from getPermissionId.
        collectInfo.eb = getPermissionId(permission)
        CollectionHelper.collectEvent(collectInfo)
    }

    private fun getPermissionId(permission: String): String {
        // Any permission not listed below reports p_999; read and write storage share p_101.
        var result = "p_999"

        when (permission) {
            Manifest.permission.READ_PHONE_STATE -> result = "p_100"
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> result = "p_101"
            Manifest.permission.ACCESS_FINE_LOCATION -> result = "p_102"
            Manifest.permission.RECORD_AUDIO -> result = "p_103"
            Manifest.permission.CAMERA -> result = "p_104"
        }

        return result
    }

    private fun uploadPermissionEventOfReadPhoneState(status: Int) {
        Debugger.debug("uploadPermissionEventOfReadPhoneState")
        val collectInfo = CollectInfo()
        collectInfo.em = "sdk"
        collectInfo.ep = "read_phonestate_permission"
        collectInfo.eb = if (status == PackageManager.PERMISSION_GRANTED) "yes" else "no"

        CollectionHelper.collectEvent(collectInfo)
    }

    private fun uploadRequestPermissionEvent() {
        Debugger.debug("uploadRequestPermissionEvent")
        val collectInfo = CollectInfo()
        collectInfo.em = "sdk"
        // This uses the same ep as the result event but leaves eb unset, which marks that the
        // request was issued rather than answered.
        collectInfo.ep = "read_phonestate_permission"

        CollectionHelper.collectEvent(collectInfo)
    }

}
