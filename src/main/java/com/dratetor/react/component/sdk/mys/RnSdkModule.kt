/*
 * Exposes a React Native native module whose @ReactMethod functions let JavaScript read and change
 * the locally stored login accounts, drive Facebook, Google and Twitter sign-in and sign-out, show
 * native dialogs, query device and screen metrics, and request storage permissions. Most methods
 * answer through the Promise passed last, resolving with plain strings or with maps built by
 * Arguments. Login state is shared through singletons: BaseSdkTools and BJMGFSDKTools hold the
 * current passport and online flags, which saveAccount, saveAccountForTry and switchAccount set,
 * while AccountUtil, AccountSDUtil and AccountSharePUtils hold the stored account records. The
 * ReactHelperProtocol fetched at construction is used only to reach the dock module in exitApp,
 * just before the process is killed.
 */
package com.dratetor.react.component.sdk.mys

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Process
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.alibaba.fastjson.JSON

import com.zaltador.collect.config.ViewConstants
import com.zaltador.collect.tools.AcquisitionTools
import com.zaltador.collect.utils.UpLoadUtils
import com.zaltador.collect.utils.Utils
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.bean.PassPort
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.AccountSharePUtils
import com.jalvivel.foundation.utils.AccountUtil
import com.jalvivel.foundation.utils.SpUtil as SPUtils
import com.jalvivel.foundation.utils.SpUtil
import com.jalvivel.foundation.utils.StringUtility
import com.jalvivel.foundation.utils.Utility
import com.obbedex.component.googlelogin.app.GoogleHelpSDK
import com.obbedex.component.googlelogin.utils.GoogleLoginPlusUtil
import com.obbedex.fb.FBHelper
import com.obbedex.ft_logger.LogProxy
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools
import com.obbedex.ft_sdk_tw.app.tools.DockTypeTools
import com.obbedex.ft_tipsdialog.TipsDialogUtil
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.react.component.utils.BaseJsSdkTools
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack
import com.twitter.sdk.TwitterLoginUtil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

import kotlin.system.exitProcess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Every storage and device call below uses the application context passed in here, while
 * currentActivity comes from the base class and is null when no activity is in front.
 */
class RnSdkModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    /**
     * Set once in init and left null if that lookup throws.
     */
    private var reactHelperProtocol: ReactHelperProtocol? = null

    companion object {
        val TAG: String = RnSdkModule::class.java.simpleName
    }

    /**
     * The component pool is keyed by the protocol's canonical class name; any exception, including
     * a failed cast, is printed and swallowed, so constructing the module still completes.
     */
    init {
        try {
            reactHelperProtocol =
                ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName)
                        as ReactHelperProtocol
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * JavaScript finds the module under this exact name, so changing it breaks every JS caller.
     */
    override fun getName(): String {
        return "RnSdkModule"
    }

    /**
     * Removes the key from the preference store named after the package name; saveAccountForTry
     * uses this to clear a per-uid "tryTime" entry.
     */
    @ReactMethod
    fun deleteStringValue(key: String) {
        SPUtils.remove(reactContext.packageName, reactContext, key)
    }

    @ReactMethod
    fun getInfo(key: String, promise: Promise) {
        Debugger.info("key = $key", TAG)
        // Each branch logs the value it found and resolves the promise with that same value.
        when (key) {
            "localPassport" -> {
                val list = AccountSharePUtils.getLocalAccountList(reactContext)
                if (list != null && list.size > 0) {
                    val uid = list[0].uid
                    val pp = list[0].pp
                    val token = list[0].token
                    val params = Arguments.createMap()
                    params.putString("uid", uid)
                    params.putString("pp", pp)
                    params.putString("token", token)
                    promise.resolve(params)
                } else {
                    promise.resolve("")
                }
            }
            "uniqueId" -> {
                Debugger.info("value = " + Utils.getUniqueId(reactContext), TAG)
                promise.resolve(Utils.getUniqueId(reactContext))
            }
            "uniqueIdForGame" -> {
                Debugger.info("value = " + Utils.getUniqueIdForGame(reactContext), TAG)
                promise.resolve(Utils.getUniqueIdForGame(reactContext))
            }
            "md5" -> {
                // The hash input is key itself, and this branch is only reached when key equals
                // "md5", so the same input is hashed on every call.
                Debugger.info("value = " + StringUtility.md5(key), TAG)
                promise.resolve(StringUtility.md5(key))
            }
            "model" -> {
                Debugger.info("value = " + Build.MODEL, TAG)
                promise.resolve(Build.MODEL)
            }
            "uuid" -> {
                // Reads the preference stored under the key "uuid", defaulting to an empty string.
                Debugger.info(
                    "value = " + SpUtil.getStringValue(reactContext, key, ""),
                    TAG
                )
                promise.resolve(SpUtil.getStringValue(reactContext, key, ""))
            }
            "mac" -> {
                Debugger.info("value = " + Utility.getBJMGFMac(reactContext), TAG)
                promise.resolve(Utility.getBJMGFMac(reactContext))
            }
        }
    }

    @ReactMethod
    fun getPpForPosition(position: Int, promise: Promise) {
        val list = AccountSharePUtils.getLocalAccountList(reactContext)
        var pp = ""
        if (list != null && list.size > 0) {
            pp = list[position].pp
        }
        promise.resolve(pp)
    }

    @ReactMethod
    fun saveAccountForTry(passPortStr: String, pp: String) {
        // Parses the passport JSON and makes it the current passport. It then rewrites the stored
        // record for its uid, refreshes AccountSDUtil's list, marks the user online and clears the
        // per-uid try timer. It sets only the BaseSdkTools online flag, not the one in
        // BJMGFSDKTools, and returns nothing to JS.
        val passPort = JSON.parseObject(
            passPortStr, PassPort::class.java
        )
        BaseSdkTools.getInstance().currentPassPort = passPort
        // Any record AccountUtil holds for this uid is removed before the fresh JSON is saved
        // under the same uid.
        AccountUtil.remove(reactContext, passPort.uid)
        AccountUtil.saveAccount(
            reactContext,
            passPort.uid, JSON.toJSONString(passPort)
        )
        AccountSDUtil.getInstance().updateAccountList(reactContext)
        BaseSdkTools.getInstance().isCurrUserStatusOnLine = true
        // The key is "tryTime" joined to the uid, so uid 1001 clears "tryTime1001".
        deleteStringValue("tryTime" + passPort.uid)
    }

    @ReactMethod
    fun sdkInitSuccess() {
        // Only logs the event; no state changes.
        LogProxy.d(TAG, "sdkInitSuccess")
    }

    @ReactMethod
    fun saveAccount(passPortStr: String, loginType : String, promise: Promise) {
        // Runs the same storing steps as saveAccountForTry, but it also sets the BJMGFSDKTools
        // online flag, does not refresh AccountSDUtil's list, and resolves an empty string once
        // the record is saved.
        val passPort = JSON.parseObject(
            passPortStr, PassPort::class.java
        )
        // Only an "autoLogin" whose uid already has a stored passport takes the password from that
        // stored record; every other login keeps whatever password the incoming JSON carried.
        if ("autoLogin" == loginType && AccountUtil.getPassportByUid(
                reactContext,
                passPort.uid
            ) != null
        ) {
            // 自动登录时沿用本地已保存的密码
            val accountF =
                AccountUtil.getPassportByUid(
                    reactContext,
                    passPort.uid
                )
            passPort.passWord = accountF.passWord
        }

        // The current passport and both online flags are set before the stored record is
        // rewritten.
        BaseSdkTools.getInstance().currentPassPort = passPort
        BaseSdkTools.getInstance().isCurrUserStatusOnLine = true
        BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(true)
        AccountUtil.remove(reactContext, passPort.uid)
        AccountUtil.saveAccount(
            reactContext,
            passPort.uid, JSON.toJSONString(passPort)
        )
        promise.resolve("")
    }

    @ReactMethod
    fun initFacebookLogin(permissions: String, promise: Promise) {
        // When BaseJsSdkTools holds no login button, the method returns at once and no Facebook
        // callback is registered.
        val loginButton =
            BaseJsSdkTools.getInstance().loginButton ?: return
        FBHelper.getDefaultInstance()
            .initFacebookLogin(permissions, loginButton, object : FacebookCallback<LoginResult> {
                // The full access token object is kept in BaseJsSdkTools, but only its token
                // string is sent to JavaScript; a null result resolves null.
                override fun onSuccess(loginResult: LoginResult?) {
                    val token = loginResult?.accessToken
                    BaseJsSdkTools.getInstance().fbAccessToken = loginResult?.accessToken
                    promise.resolve(token?.token)
                }

                override fun onCancel() {
                    // Cancel rejects with code "onCancel" and records the event twice: as a
                    // network error with code "98", and as a splash-page click event whose last
                    // argument is "1" when the Facebook app package is installed and empty
                    // otherwise.
                    promise.reject("onCancel", "")
                    AcquisitionTools.getInstance().collectNetWorkError(
                        reactContext, "callfacebooklogin",
                        "98", "", ViewConstants.sdk_event_Facebook_cancel
                    )
                    AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(
                        reactContext,
                        ViewConstants.bjmgf_sdk_splash_page,
                        ViewConstants.sdk_event_Facebook_cancel,
                        ViewConstants.sdk_event_Facebook_cancel,
                        if (Utility.isAppInstall(
                                reactContext,
                                "com.facebook.katana"
                            )
                        ) "1" else ""
                    )
                }

                override fun onError(error: FacebookException?) {
                    // Errors follow the same path as cancel, but pass the exception message, which
                    // may be null, as the detail.
                    error?.printStackTrace()
                    promise.reject("onError", "")
                    AcquisitionTools.getInstance().collectNetWorkError(
                        reactContext, "callfacebooklogin",
                        "98", "", error?.message
                    )
                    AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(
                        reactContext,
                        ViewConstants.bjmgf_sdk_splash_page,
                        ViewConstants.sdk_event_Facebook_failure,
                        error?.message,
                        if (Utility.isAppInstall(
                                reactContext,
                                "com.facebook.katana"
                            )
                        ) "1" else ""
                    )
                }
            })
    }

    @ReactMethod
    fun logout(){
        // Signs out of Google only when the current user's platform check for "@gg" passes;
        // sessions on other platforms are left as they are.
        if (BaseSdkTools.getInstance().getCurrUserPlatform(
                reactContext,
                "@gg"
            )
        ) {
            GoogleLoginPlusUtil.getInstance().signOut()
        }
    }

    @ReactMethod
    fun switchAccount(){
        // Signs out of Facebook for "@fb" users and of Google for "@gg" users. The steps after
        // that run for every user: both online flags are cleared, Twitter is exited and session
        // info is cleared. Here Google goes through GoogleHelpSDK, while logout uses
        // GoogleLoginPlusUtil.
        if (BaseSdkTools.getInstance().getCurrUserPlatform(
                reactContext, "@fb"
            )
        ) {
            LoginManager.getInstance().logOut()
        }

        if (BaseSdkTools.getInstance().getCurrUserPlatform(
                reactContext, "@gg"
            )
        ) {
            GoogleHelpSDK.getInstance().signOut()
        }

        BaseSdkTools.getInstance().isCurrUserStatusOnLine = false
        BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(false)

        // 退出tw 登录
        TwitterLoginUtil.getInstance().exitTwitter()

        //清除session 信息
        BaseSdkTools.getInstance().clearSessionInfo(reactContext)
    }

    @ReactMethod
    fun isGoogleLogin(promise: Promise) {
        // Looks only at the first stored account. One whose type and openId are both non-empty
        // counts as a third-party login and resolves "1"; the last line supplies "0".
        val list = AccountSharePUtils.getLocalAccountList(reactContext)
        if (list != null && list.size > 0) {
            val type = list[0].type
            val openId = list[0].openId
            if (!type.isNullOrEmpty() && !openId.isNullOrEmpty()) {
                promise.resolve("1")
            }
        }
        promise.resolve("0")
    }

    @ReactMethod
    fun exitGame(title: String, msg: String, nMsg: String, pMsg: String) {
        // The dialog is tagged "DIALOG_SDK_EXIT". Its negative button calls exitApp and its
        // positive button does nothing.
        TipsDialogUtil.getInstance().showBaseDialog(reactContext.currentActivity, title, msg,
            nMsg, pMsg, "DIALOG_SDK_EXIT", true)
        // The listener is set on the shared TipsDialogUtil singleton after the dialog is shown, so
        // it replaces any listener set earlier by another dialog.
        TipsDialogUtil.getInstance().setChoiceButton(
            object : TipsDialogUtil.ChoiceButton {
                override fun postiveChoice() {}
                override fun negativeChoice() {
                    exitApp()
                }
            })
    }

    @ReactMethod
    fun exitApp() {
        // The log is closed and the dock removed first, because killProcess ends the process and
        // nothing after it can be relied on; exitProcess(0) follows it.
        UpLoadUtils.getInstance().closeXLog()
        getRnSdkDockModule()?.removeDock()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    @ReactMethod
    fun doFBLogout() {
        LoginManager.getInstance().logOut()
    }

    @ReactMethod
    fun removeAccountByPp(currentPp: String){
        // The argument is used as the uid key for AccountUtil. The passport is looked up and
        // removed from AccountSDUtil's list before AccountUtil's record under that key is deleted,
        // because the lookup needs that record.
        val currentPassPort = AccountUtil.getPassportByUid(reactContext, currentPp)
        AccountSDUtil.getInstance().removeAccount(reactContext, currentPassPort)
        AccountUtil.remove(reactContext, currentPp)
    }

    @ReactMethod
    fun collectLoginErrors(
        requestSessionEvent: Int,
        msg: String
    ){
        // Forwards the event code and message to CollectHelper unchanged.
        CollectHelper.collectLoginErrors(reactContext, requestSessionEvent, msg)
    }

    @ReactMethod
    fun collectErrorToEventHelper(
        requestSessionEvent: Int,
        msg: String
    ){
        // Forwards the event code and message to AcquisitionTools unchanged.
        AcquisitionTools.getInstance()
            .collectErrorToEventHelper(reactContext, requestSessionEvent, msg)
    }

    @ReactMethod
    fun showNativeDialogWithCollect(
        title: String,
        content: String,
        leftMsg: String,
        rightMsg: String,
        pageId: String,
        promise: Promise
    ){
        // rightMsg is passed before leftMsg, and pageId tags the dialog. The positive button
        // resolves "left" and the negative button resolves "right".
        TipsDialogUtil.getInstance().showBaseDialog(reactContext.currentActivity, title, content, rightMsg, leftMsg, pageId)
        TipsDialogUtil.getInstance().setChoiceButton(
            object : TipsDialogUtil.ChoiceButton {
                override fun postiveChoice() {
                    promise.resolve("left")
                }

                override fun negativeChoice() {
                    promise.resolve("right")
                }
            })
    }

    @ReactMethod
    fun showNativeDialog(
        title: String,
        content: String,
        leftMsg: String,
        rightMsg: String,
        promise: Promise
    ) {
        // runBlocking on Dispatchers.Main shows the dialog on the main thread and blocks the
        // calling bridge thread until the dialog is shown and its listener set; the page id is
        // empty.
        runBlocking(Dispatchers.Main) {
            showNativeDialogWithCollect(title, content, leftMsg, rightMsg, "", promise)
        }
    }

    @ReactMethod
    fun getUserAccount(promise: Promise) {
        // Reads "userAccount" from the private "loginUser" preferences and resolves an empty
        // string when it is absent.
        val userSp: SharedPreferences = reactContext.getSharedPreferences(
            "loginUser", Activity.MODE_PRIVATE
        )
        val userAccount = userSp.getString("userAccount", "")
        promise.resolve(userAccount)
    }

    /**
     * Builds the text of an 8-digit number from generateNumber(10000000, 99999999), returning an
     * empty string if that call throws.
     */
    fun generateRandomNumbers(): String {
        var randomName = ""
        try {
            randomName =
                generateNumber(10000000, 99999999).toString() + ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return randomName
    }

    fun generateNumber(min: Int, max: Int): Int {
        val random = Random()
        // nextInt(max) yields 0 to max-1, which is reduced modulo max-min+1 and shifted by min.
        // For the 8-digit range the modulus is 90000000: a draw of 95000000 gives 5000000 +
        // 10000000 = 15000000, and a draw of 3 gives 10000003.
        return random.nextInt(max) % (max - min + 1) + min
    }

    @ReactMethod
    fun getLocalAccountList(promise: Promise) {
        // A null list resolves "[]" and any other list is serialized by fastjson, so JS always
        // receives a JSON array string.
        val list: List<PassPort?>? = AccountSharePUtils.getLocalAccountList(reactContext)
        if(list==null){
            promise.resolve("[]")
        } else {
            promise.resolve(JSON.toJSONString(list))
        }
    }

    @ReactMethod
    fun removeAccount(account : String) {
        // account is PassPort JSON and is removed only from AccountSDUtil. AccountUtil's record
        // stays, and removeInAccountUtil clears that side.
        AccountSDUtil.getInstance().removeAccount(reactContext, JSON.parseObject(account, PassPort::class.java))
    }

    @ReactMethod
    fun removeInAccountUtil(uid: String) {
        AccountUtil.remove(reactContext, uid)
    }

    @ReactMethod
    fun initAccountInfo(promise: Promise){
        // Requires a current activity; with none, the !! throws before the promise resolves.
        AccountSDUtil.getInstance().initAccountInfo(currentActivity!!)
        promise.resolve("")
    }

    @ReactMethod
    fun sdkLoginSuccess() {
        // Refreshes AccountSDUtil's account list after JS reports a login.
        AccountSDUtil.getInstance().updateAccountList(reactContext)
    }

    @ReactMethod
    fun hideKeyboard() {
        // toggleSoftInput flips the keyboard state, so it is called only when isSoftShowing
        // reports the keyboard open; otherwise it would open the keyboard instead of hiding it.
        val manager = reactContext.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        Debugger.info(isSoftShowing().toString(), TAG)
        if (isSoftShowing()) {
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    @ReactMethod
    fun getMetaData(key: String, promise: Promise) {
        // Null or empty meta-data becomes "", so JS always receives a string.
        promise.resolve(Utility.getMetaDataString(reactContext, key).let {
            if(it.isNullOrEmpty()) "" else it
        })
    }

    /**
     * Treats the keyboard as showing when the bottom of the visible frame sits above two thirds of
     * the decor view height. With a height of 2400 the limit is 1600: a bottom of 1400 counts as
     * showing, and a bottom of 2300 does not. It needs a current activity, because the height uses
     * !!.
     */
    private fun isSoftShowing(): Boolean {
        // 获取当屏幕内容的高度
        val screenHeight: Int = currentActivity?.window?.decorView?.height!!
        // 获取View可见区域的bottom
        val rect = Rect()
        currentActivity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        return screenHeight * 2 / 3 > rect.bottom
    }

    @ReactMethod
    fun setDockType(type: Int) {
        // Passes the dock type through to DockTypeTools unchanged.
        DockTypeTools.getInstance().setSdkType(type)
    }

    @ReactMethod
    fun setWapRecharge(wapRecharge: Int) {
        // Passes the wap recharge value through to BJMGFSDKTools unchanged.
        BJMGFSDKTools.getInstance().setWapRecharge(wapRecharge)
    }

    private fun getRnSdkDockModule(): RnSdkDockModule? {
        // Reaches the dock module through the React context currently held by the helper's
        // instance manager; the method returns null when that context does not exist yet.
        val instanceManager = reactHelperProtocol?.reactInstanceManager as ReactInstanceManager
        val reactContext = instanceManager.currentReactContext
        return reactContext?.getNativeModule(RnSdkDockModule::class.java)
    }

    @ReactMethod
    fun setSdkLanguage(language: String) {
        // The language is applied on the main thread, and the bridge thread blocks until the call
        // returns.
        runBlocking(Dispatchers.Main) {
            BJMGFSdk.getDefault().setLanguage(currentActivity, language)
        }
    }

    @ReactMethod
    fun getTimeStamp(time: String, promise: Promise) {
        // Resolves the parsed date as epoch milliseconds in string form; an unparsable date gives
        // the string "null", because toString on a null Long yields that.
        val date: Date?
        date = getDate(time)
        promise.resolve(date?.time.toString())
    }

    /**
     * The pattern is yyyy-MM-dd in the default locale and time zone, so the result is midnight
     * local time. A ParseException is printed and the method returns null.
     */
    private fun getDate(dateStr: String): Date? {
        var date: Date? = null
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        try {
            return sdf.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }

    @ReactMethod
    fun getNavigationBarHeight(promise: Promise) {
        Debugger.info("checkNavigationBar = " + BaseSdkTools.checkDeviceHasNavigationBar(reactContext), TAG)
        if (BaseSdkTools.checkDeviceHasNavigationBar(reactContext)) {
            val nav = BaseSdkTools.getInstance().getNavigationBarHeight(currentActivity)
            val scale = reactContext.resources.displayMetrics.density
            // Pixels are divided by the density and the result truncated, so 126 px at density
            // 3.0 gives 42 and at 2.75 gives 45.
            val height = (nav / scale).toInt()
            Debugger.info("nav = $nav, scale =$scale, height = $height", TAG)
            promise.resolve(height.toString())
        } else {
            promise.resolve("0")
        }
    }

    @ReactMethod
    fun getFullScreenRatio(promise: Promise) {
        val wm: WindowManager =
            reactContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = wm.defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        try {
            //PC 的高度是包含虚拟按键的高度
            val displayClass = Class.forName("android.view.Display")
            val realMetrics =
                displayClass.getMethod("getRealMetrics", DisplayMetrics::class.java)
            realMetrics.invoke(defaultDisplay, realDisplayMetrics)
            val scale = reactContext.resources.displayMetrics.density
            // These two values are computed only for the log line below; the map recomputes them.
            val width = realDisplayMetrics.widthPixels / scale.toDouble()
            val height = realDisplayMetrics.heightPixels / scale.toDouble()
            Debugger.info("width = $width, height = $height", TAG)
            val map = Arguments.createMap()
            // google 带有 cutout 获取
            if (hasDisplayCutout()) {
                // With a cutout, the resources' display metrics are used instead of the real
                // metrics.
                map.putDouble("screenWidth", reactContext.resources.displayMetrics.widthPixels / scale.toDouble())
                map.putDouble("screenHeight", reactContext.resources.displayMetrics.heightPixels / scale.toDouble())
            } else {
                map.putDouble("screenWidth", realDisplayMetrics.widthPixels / scale.toDouble())
                map.putDouble("screenHeight", realDisplayMetrics.heightPixels / scale.toDouble())
            }
            promise.resolve(map)
        } catch (e: Exception) {
            e.printStackTrace()
            promise.resolve(Arguments.createMap())
        }
    }

    /**
     * 是否刘海屏
     * return true:有刘海
     */
    fun hasDisplayCutout(): Boolean {
        // Looks up the platform string resource config_mainBuiltInDisplayCutout. The result is
        // true only when that resource exists and is non-empty; a missing resource or any
        // exception gives false.
        var ret = false
        try {
            val res: Resources = reactContext.resources
            val resId: Int = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
            var spec: String? = null
            if (resId > 0) {
                spec = res.getString(resId)
            }
            Debugger.info("spec = $spec", TAG)
            ret = if (spec == null || spec.isEmpty()) false else true
        } catch (e: Exception) {
            Debugger.info("Can not update hasDisplayCutout. $e", TAG)
        }
        return ret
    }

    @ReactMethod
    fun setPermission(promise: Promise) {
        Debugger.info("setPermission start", TAG)
        // The EasyPermission builder is stored in BaseSdkTools before request is called. The
        // callback resolves "success", "failed" or "needRational", so JS receives a status string
        // rather than a rejection.
        BaseSdkTools.getInstance().permission =
            EasyPermission.with(
                currentActivity!!,
                object : PermissionResultCallBack {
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
        // Requests write and read external storage together under request code 3156.
        BaseSdkTools.getInstance().permission.permissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).code(3156).request()
    }
}
