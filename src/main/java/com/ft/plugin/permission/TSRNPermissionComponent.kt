/*
 * Handles Android runtime permission checks and requests for a game layer and a JavaScript bridge.
 * In the main path, doRequestPermissions splits a backtick-separated list and rewrites the storage
 * names on API 33+. It then calls checkPermission, which stores one listener and asks the system
 * with OTHER_PERMISSION_CODE. onRequestPermissionsResult records each name in SharedPreferences
 * and builds a JSON status array for that listener. A second path, requestPermission2, goes
 * through EasyPermission with code 77 and emits numeric sdk_permission_event codes instead.
 * goAppDetailPage sets a flag that the next onResume turns into code 3.
 */
package com.ft.plugin.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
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
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.BridgeProtocol
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.NewPermissionProtocol
import com.dratetor.router.utils.Params
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack

class TSRNPermissionComponent : ExtendServiceComponent(), NewPermissionProtocol {

    companion object {
        private const val TAG = "Permission"
        /**
         * requestPermission2 passes the literal 77 rather than this constant, so the two must stay
         * equal for results to reach EasyPermission.handleResult.
         */
        const val REQUEST_CODE = 77 //请不要有重复的requestCode，否则不会被这个库,回调到这里！！！  77
        /**
         * getStatus returns these strings, and they go out as the "status" field of each JSON
         * entry.
         */
        private const val PERMISSION_GRANTED = "0" // 成功
        private const val PERMISSION_REJECTED = "1" // 拒绝
        private const val PERMISSION_REJECTED_NOT_SHOW = "2" // 彻底拒绝
        /**
         * These codes pick branches in onRequestPermissionsResult; checkPermission always requests
         * with OTHER_PERMISSION_CODE.
         */
        private const val READ_PHONE_STATE_CODE = 1001
        private const val OTHER_PERMISSION_CODE = 1002
        /**
         * Used both as a SharedPreferences key and as a case in getPermissionId, where it maps to
         * "p_100".
         */
        private const val READ_PHONE_STATE_KEY = "read_phone_state"
        /**
         * Same text as the event name emitEvent passes literally.
         */
        private const val PERMISSION_EVENT = "sdk_permission_event"
        private const val SCREEN_CAPTURE_EVENT = "doScreenCapture"
    }

    /**
     * Only one listener is held, so a second checkPermission before the first result replaces it,
     * and only the latest caller is answered.
     */
    private var permissionListener: PermissionListener? = null
    /**
     * Set by requestPermission2 and used only when a REQUEST_CODE result arrives; newActivity is
     * cleared after that result.
     */
    private var easyPermission: EasyPermission? = null
    private var newActivity: Activity? = null

    /**
     * The listener is stored first, because the answer arrives later through
     * onRequestPermissionsResult. If there is no activity, nothing is requested and the listener
     * is never called.
     */
    override fun checkPermission(permissions: Array<String>, listener: PermissionListener) {
        this.permissionListener = listener
        requestPermissions(OTHER_PERMISSION_CODE, *permissions)
    }

    fun doRequestPermissions(params: Params) {
        val permissionStr = params.getString("permission")
        // A blank parameter sends a failure event and requests nothing.
        if (permissionStr.trim().isEmpty()) {
            gameProxyTool()?.let {
                it.callUnity(
                    it.createEventWithFail(
                        "doRequestPermissions",
                        ""
                    ).toString()
                )
            }
            return
        }

        // Splitting "a`b" gives ["a","b"]. split never returns an empty list, so the list can only
        // become empty through the removals below.
        val permissions = permissionStr.split("`").toMutableList()

        // targetSdk >= 33 时去掉 WRITE_EXTERNAL_STORAGE，READ_EXTERNAL_STORAGE 换成 READ_MEDIA_IMAGES
        val isWriteExternalStoragePermission =
            if (getContext().inAndroid33OrHigher()) {
                // Example: [WRITE, READ] becomes [READ_MEDIA_IMAGES] with the flag true. remove
                // drops only the first match, so a duplicated name keeps one copy.
                Manifest.permission.WRITE_EXTERNAL_STORAGE.let {
                    val flag = permissions.remove(it)
                    if (permissions.remove(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                    }
                    flag
                }
            } else {
                false
            }

        // requestSuccess gets the JSON array string built for OTHER_PERMISSION_CODE. requestError
        // is never invoked in this flow.
        val listener = object : PermissionListener {
            override fun requestSuccess(msg: String) {
                Debugger.info("doRequestPermissions requestSuccess msg = $msg")
                gameProxyTool()?.let {
                    val jsonArray = JSON.parseArray(msg)
                    // WRITE_EXTERNAL_STORAGE was removed before asking, so a granted entry is
                    // appended here and the caller still sees a status for every name it sent.
                    if (isWriteExternalStoragePermission) {
                        jsonArray.add(
                            JSONObject().apply {
                                this["permissionName"] = Manifest.permission.WRITE_EXTERNAL_STORAGE
                                this["status"] = PERMISSION_GRANTED // 成功 0
                            }
                        )
                    }
                    it.callUnity(
                        it.createEventWithSuccess(
                            "doRequestPermissions",
                            jsonArray,
                            ""
                        ).toString()
                    )
                    // The game proxy gets the raw system result, without the appended WRITE entry.
                    it.onProxyToGame("event_request_permission", msg)
                }
            }

            override fun requestError(msg: String) {
            }
        }
        // This happens only when the input held nothing but WRITE_EXTERNAL_STORAGE on API 33+. The
        // answer is a single granted entry, with no system prompt.
        if (permissions.isEmpty()) {
            val jsonArray = JSONArray()
            jsonArray.add(
                JSONObject().apply {
                    this["permissionName"] = Manifest.permission.WRITE_EXTERNAL_STORAGE
                    this["status"] = PERMISSION_GRANTED // 成功 0
                }
            )
            listener.requestSuccess(jsonArray.toJSONString())
            return
        }
        checkPermission(permissions.toTypedArray(), listener)
    }

    //检验权限
    override fun checkPermission(permission: String): Int {
        // Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) and never
        // prompts.
        return ActivityCompat.checkSelfPermission(getContext(), permission)
    }

    /**
     * Reports a status without prompting: "0" when granted, otherwise "1" or "2" through
     * getStatus. On API 33+, WRITE_EXTERNAL_STORAGE is answered "0" directly.
     */
    override fun doHasSelfPermissions(
        permission: String,
        listener: PermissionListener
    ) {
        var realPermission = permission
        // targetSdk >= 33 时用 READ_MEDIA_IMAGES 代替 READ_EXTERNAL_STORAGE
        if (Manifest.permission.READ_EXTERNAL_STORAGE == realPermission && getContext().inAndroid33OrHigher()){
            Debugger.info("special handle READ_EXTERNAL_STORAGE to READ_MEDIA_IMAGES", TAG)
            realPermission = Manifest.permission.READ_MEDIA_IMAGES
        }
        Debugger.info("doHasSelfPermissions permission: $realPermission", TAG)
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE == realPermission && getContext().inAndroid33OrHigher()){
            // targetSdk >= 33 时 WRITE_EXTERNAL_STORAGE 直接视为已授权
            listener.requestSuccess(PERMISSION_GRANTED)
            return
        }
        // Both the status and the grant check use realPermission, which may be READ_MEDIA_IMAGES.
        listener.requestSuccess(getStatus(realPermission, checkPermission(realPermission)))
    }

    /**
     * 检验权限
     */
    fun doHasSelfPermissions(params: Params) {
        // The result echoes the name the caller passed, so a READ_EXTERNAL_STORAGE query answered
        // from READ_MEDIA_IMAGES still carries READ_EXTERNAL_STORAGE.
        val permission = params.getString("permission")
        doHasSelfPermissions(permission, object : PermissionListener {
            override fun requestSuccess(msg: String) {
                Debugger.info("doHasSelfPermissions requestSuccess msg = $msg")
                gameProxyTool()?.let {
                    val result = JSONObject().apply {
                        this["permissionName"] = permission
                        this["status"] = msg
                    }
                    it.callUnity(
                        it.createEventWithSuccess("doHasSelfPermissions", result, "")
                            .toString()
                    )
                    it.onProxyToGame("event_has_self_permission", result)
                }
            }

            override fun requestError(msg: String) {
            }
        })
    }

    /**
     * 打开权限设置
     */
    override fun doOpenPermissionSetting() {
        // Without an activity the call does nothing.
        val activity = getActivity() ?: return
        projectTool()?.openPermissionSettingActivity(activity)
    }

    fun requestPermission(permissions: Array<String>) {
        // Without an activity the call returns silently, and no event is emitted.
        val activity = getActivity() ?: return
        requestPermission2(activity, permissions)
    }

    /**
     * 通用的请求权限方法
     */
    fun requestPermission2(activity: Activity, permissions: Array<String>) {
        // Same storage rewrite as doRequestPermissions. Here an emptied list emits code 0 without
        // asking the system.
        var permissionList = permissions.toMutableList()
        if (activity.inAndroid33OrHigher()){
            permissionList.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permissionList.remove(Manifest.permission.READ_EXTERNAL_STORAGE)){
                // 申请 READ_MEDIA_IMAGES
                permissionList.add(Manifest.permission.READ_MEDIA_IMAGES)
            }
            if (permissionList.isEmpty()){
                emitEvent(0)
                return
            }
        }
        // Each call replaces the previous EasyPermission instance and activity, so only the latest
        // request's result is handled.
        newActivity = activity
        easyPermission = EasyPermission.with(
            activity,
            object : PermissionResultCallBack {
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
        easyPermission?.requestPermissions(activity, permissionList.toTypedArray(), 77)
    }

    /**
     * 到设置页
     */
    fun goAppDetailPage() {
        // The context must be an Activity; otherwise the unchecked cast throws ClassCastException.
        val activity = ProxyPool.instance.context as Activity
        goAppDetailPage2(activity)
    }

    /**
     * 到设置页
     */
    fun goAppDetailPage2(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        // The flag is set only after startActivity returns. If startActivity throws, no code 3
        // follows.
        activity.startActivity(intent)
        isGoAppDetail = true
    }

    private var isGoAppDetail = false

    /**
     * Emits code 3 once per visit to the settings page, then clears the flag so later resumes stay
     * silent.
     */
    override fun onResume() {
        if (isGoAppDetail){
            isGoAppDetail = false
            emitEvent(3)
        }
    }

    private fun emitEvent(code: Int) {
        // The bridge is looked up by canonical class name at each call. If no component is
        // registered, the event is dropped.
        val bridgeProtocol = ComponentPool.instance
            .getComponent(BridgeProtocol::class.java.canonicalName.orEmpty()) as? BridgeProtocol
        bridgeProtocol?.emitToJavaScript(
            "sdk_permission_event",   // event
            mutableMapOf("code" to code) //data
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results for REQUEST_CODE go only to EasyPermission and are not recorded in preferences.
        // Clearing newActivity makes a later duplicate result do nothing.
        if (requestCode == REQUEST_CODE){
            newActivity?.let { activity ->
                easyPermission?.handleResult(activity, requestCode, permissions, grantResults)
            }
            newActivity = null
            return
        }

        // Recording happens before getStatus runs below, so a just-denied permission already
        // counts as requested when getStatus decides between "1" and "2".
        permissions.forEach { permission ->
            if (!isPermissionRequested(permission)) {
                savePermissionRequestRecord(permission)
            }
        }

        // Any other request code stops after recording.
        if (requestCode != READ_PHONE_STATE_CODE && requestCode != OTHER_PERMISSION_CODE) {
            return
        }

        (ComponentPool.instance.getComponent(
            CollectionProtocol::class.java.canonicalName.orEmpty()
        ) as? CollectionProtocol)?.onRequestPermissionsResult(permissions, grantResults)

        // The system returns grantResults in the same order as permissions. Any non-zero result
        // uploads a denial event. READ_PHONE_STATE also gets its own yes/no event either way.
        permissions.forEachIndexed { index, s ->
            if (grantResults[index] != 0) {
                uploadPermissionEvent(s)
            }

            if (Manifest.permission.READ_PHONE_STATE == permissions[index]) {
                uploadPermissionEventOfReadPhoneState(grantResults[index])
            }
        }

        // Sets the READ_PHONE_STATE_KEY flag, and the OTHER_PERMISSION_CODE listener is not
        // called.
        if (requestCode == READ_PHONE_STATE_CODE) {
            savePermissionRequestRecord(READ_PHONE_STATE_KEY)
            return
        }

        if (requestCode == OTHER_PERMISSION_CODE) {
            val array = JSONArray()
            // READ_MEDIA_IMAGES is renamed back to READ_EXTERNAL_STORAGE, but its status still
            // comes from READ_MEDIA_IMAGES. Example: a grant gives {"permissionName":
            // READ_EXTERNAL_STORAGE, "status": "0"}.
            permissions.forEachIndexed { index, s ->
                val obj = JSONObject().apply {
                    this["permissionName"] =
                        if (Manifest.permission.READ_MEDIA_IMAGES == permissions[index]) Manifest.permission.READ_EXTERNAL_STORAGE else permissions[index]
                    this["status"] = getStatus(permissions[index], grantResults[index])
                }
                array.add(obj)
            }
            permissionListener?.requestSuccess(array.toJSONString())
        }
    }

    /**
     * Checks in this order: a granted result returns "0"; with no activity, the rationale cannot
     * be queried and "0" is returned; otherwise the rationale flag and the preference record
     * decide.
     */
    private fun getStatus(permission: String, grantResult: Int): String {
        Debugger.info("permission = $permission, grantResult = $grantResult", TAG)

        val activity = getActivity()
        return when {
            grantResult == PackageManager.PERMISSION_GRANTED -> // 已授权
                PERMISSION_GRANTED

            activity == null -> PERMISSION_GRANTED

            else -> {
                // showRequestPermissionRationale为true，只拒绝，点击弹框中的取消
                val shouldShowRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                Debugger.info("shouldShowRequestPermissionRationale $shouldShowRequest", TAG)
                // "1" when the system would show a rationale or the name was never recorded. "2"
                // only when there is no rationale and a record exists. Example: denied, rationale
                // false, recorded gives "2".
                if (shouldShowRequest || !isPermissionRequested(permission)) {
                    PERMISSION_REJECTED
                } else {
                    PERMISSION_REJECTED_NOT_SHOW
                }
            }
        }
    }

    /**
     * With no activity nothing is requested, and any stored listener waits without being answered.
     */
    private fun requestPermissions(requestCode: Int, vararg permissions: String) {
        getActivity()?.let {
            ActivityCompat.requestPermissions(it, permissions, requestCode)
        }
    }

    private fun isPermissionRequested(permissionKey: String): Boolean {
        // Any non-empty stored value counts as requested. Keys are permission names or
        // READ_PHONE_STATE_KEY.
        return getSharedPreferences().getString(permissionKey, "").orEmpty().isNotEmpty()
    }

    private fun savePermissionRequestRecord(permissionKey: String) {
        // apply() updates the in-memory preferences at once and writes to disk later, so getStatus
        // in the same callback sees the record.
        getSharedPreferences().edit().apply {
            putString(permissionKey, "1")
            apply()
        }
    }

    private fun getSharedPreferences(): SharedPreferences {
        // The preference file is named after the package and shared with any code that opens the
        // same name.
        return getContext().getSharedPreferences(getContext().packageName, Context.MODE_PRIVATE)
    }

    private fun uploadPermissionEvent(permission: String) {
        val collectInfo = CollectInfo().apply {
            em = "sdk"
            ep = "permission"
            eb = getPermissionId(permission)
        }
        CollectionHelper.collectEvent(collectInfo)
    }

    /**
     * Only the listed names get a specific id; anything else, READ_MEDIA_IMAGES included, falls to
     * "p_999".
     */
    private fun getPermissionId(permission: String): String =
        when (permission) {
            READ_PHONE_STATE_KEY -> {
                "p_100"
            }

            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            -> {
                "p_101"
            }

            Manifest.permission.ACCESS_FINE_LOCATION -> {
                "p_102"
            }

            Manifest.permission.RECORD_AUDIO -> {
                "p_103"
            }

            Manifest.permission.CAMERA -> {
                "p_104"
            }

            else -> {
                "p_999"
            }
        }

    private fun uploadPermissionEventOfReadPhoneState(grantResult: Int) {
        Debugger.debug("uploadPermissionEventOfReadPhoneState")
        val collectInfo = CollectInfo().apply {
            em = "sdk"
            ep = "read_phonestate_permission"
            // The result is "yes" only for PackageManager.PERMISSION_GRANTED; any other code is
            // "no".
            eb = if (grantResult == PackageManager.PERMISSION_GRANTED) "yes" else "no"
        }
        CollectionHelper.collectEvent(collectInfo)
    }
}

/**
 * Both the device API and the app's targetSdkVersion must be at least 33. Example: device 34 with
 * target 31 gives false, and the storage names are kept.
 */
fun Context.inAndroid33OrHigher(): Boolean{
    /** 33 Build.VERSION_CODES.TIRAMISU */
    return Build.VERSION.SDK_INT >= 33 && applicationInfo.targetSdkVersion >= 33
}
