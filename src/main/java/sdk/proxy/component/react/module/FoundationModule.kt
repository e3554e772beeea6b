/*
 * Bridges React Native JavaScript to the host SDK: each @ReactMethod either forwards its arguments
 * to an SDK helper singleton (analytics collection, preference storage, game and app info holders,
 * dialogs) or reads device, display and account state and answers through a Promise. Results cross
 * the bridge as strings, booleans or WritableMaps, with "", "0" or false standing for missing
 * data, so JS can compare without null checks. Many methods read currentActivity and only act
 * while an activity is in front; several dereference it with !! and throw without one.
 * Construction calls inject(this), and getConstants hands JS the orientation values it later
 * passes back to the orientation methods.
 */
package sdk.proxy.component.react.module

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.alibaba.fastjson.JSON

import com.zaltador.collect.ZaltadorCollect
import com.zaltador.collect.info.impl.CreateInfo
import com.zaltador.collect.info.impl.GameLoginInfo
import com.zaltador.collect.info.impl.SDKLoginInfo
import com.zaltador.collect.tools.AcquisitionTools
import com.zaltador.collect.utils.Utils
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.jalvivel.foundation.bean.AppGameInfo
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.bean.AreaInfo
import com.jalvivel.foundation.bean.PassPort
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.AccountSDFileUtil
import com.jalvivel.foundation.utils.AccountSharePUtils
import org.zaltador.foundation.BJMFoundationHelpler
import com.jalvivel.foundation.utils.SpUtil
import com.jalvivel.foundation.utils.StringUtility
import com.jalvivel.foundation.utils.Utility
import com.obbedex.ft_tipsdialog.TipsDialogUtil
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.protocol.function.react.ReactSdkProtocol
import com.dratetor.router.utils.NotFoundComponentException

import java.security.SecureRandom
import java.util.Locale
import java.util.TimeZone

import sdk.proxy.component.activity.ReactFoundationActivity
import sdk.proxy.component.react.widget.ProgressDialogUtil

class FoundationModule(private val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    /**
     * lateinit with no assignment in this class, so it must be filled by the inject(this) call in
     * init before sdkLoginFinish, activate or start run; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var collectionProtocol: CollectionProtocol

    private var reactHelperProtocol: ReactHelperProtocol? = null

    companion object {
        /**
         * Log tag, the class's simple name "FoundationModule".
         */
        val TAG = FoundationModule::class.java.simpleName;
    }

    init {
        inject(this)
    }

    /**
     * Exposed to JS as module constants, so scripts can pass these ActivityInfo values back into
     * setRequestedOrientation or startReactActivityWithOrientation instead of hard-coding numbers.
     */
    override fun getConstants(): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["SCREEN_ORIENTATION_LANDSCAPE"] = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        map["SCREEN_ORIENTATION_PORTRAIT"] = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return map;
    }

    /**
     * 打开reat activity
     */
    @ReactMethod
    fun startReactActivity() {
        Debugger.info("startReactActivity", TAG)
        // The safe call makes this a no-op when no ReactSdkProtocol component is registered,
        // because reactSdkProtocol() returns null then.
        reactSdkProtocol()?.startReactActivity()
    }

    /**
     * 关闭 react activity
     */
    @ReactMethod
    fun finishReactActivity() {
        Debugger.info("finishReactActivity", TAG)
        reactSdkProtocol()?.finishReactActivity()
    }

    /**
     * 判断rn布局是否可见
     */
    @ReactMethod
    fun isRNViewShow(promise: Promise) {
        // Resolves false when no foundation component is available, so JS always gets a boolean.
        promise.resolve(ComponentHelper.foundationComponent()?.isRNViewShow() ?: false)
    }

    /**
     * Looks the component up by its canonical class name; a NotFoundComponentException is
     * swallowed and turned into null so callers can chain with ?.
     */
    private fun reactSdkProtocol(): ReactSdkProtocol? {
        var reactSdkProtocol: ReactSdkProtocol? = null
        try {
            reactSdkProtocol = ComponentPool.getInstance()
                .getComponent(ReactSdkProtocol::class.java.canonicalName!!) as ReactSdkProtocol
        } catch (e: NotFoundComponentException) {
        }

        return reactSdkProtocol
    }

    /**
     * 设置String值
     * @param key
     * @param value
     */
    @ReactMethod
    fun setStringValue(key: String, value: String) {
        SpUtil.setStringValue(context, key, value)
    }

    /**
     * 获取String值
     * @param key
     */
    @ReactMethod
    fun getStringValue(key: String, promise: Promise) {
        // A missing key resolves "" rather than null.
        promise.resolve(SpUtil.getStringValue(context, key, ""))
    }

    /**
     * 隐藏键盘
     */
    @ReactMethod
    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        Debugger.info("------hideKeyboard------", TAG)
        // Checked first because toggleSoftInput flips the current state: called while the keyboard
        // is hidden it would show it instead.
        if (isSoftShowing()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 键盘是否显示
     */
    @ReactMethod
    fun isSoftShowing(promise: Promise) {
        promise.resolve(isSoftShowing())
    }

    /**
     * Compares the decor view height with the bottom of the visible frame: an 1800 px decor view
     * gives a 1200 px threshold, so a visible bottom of 1000 px returns true and 1750 returns
     * false. The !! calls throw NullPointerException when there is no current activity.
     */
    private fun isSoftShowing(): Boolean {
        //获取当前屏幕的大小
        val screenHeight: Int = currentActivity!!.window.decorView.height
        //获取View可见区域的bottom
        val rect = Rect()
        currentActivity!!.window.decorView.getWindowVisibleDisplayFrame(rect)
        //若相差超过三分之一屏幕高度，则表示键盘弹出
        return screenHeight * 2 / 3 > rect.bottom
    }

    /**
     * 获取值
     * @param key
     * @param promise
     */
    @ReactMethod
    fun getInfo(key: String?, promise: Promise) {
        // Starts as "" so an unknown or null key, or a "currentPassPort" request with no passport,
        // resolves an empty string.
        var value: String? = ""
        when (key) {
            "model" -> {
                value = android.os.Build.MODEL
                Debugger.info("value =" + value, "getInfo")
            }

            "newTrykey" -> {
                value = BaseSdkTools.getInstance().getNewTryKey(context)
            }

            "uuid" -> {
                // Passes the key itself, "uuid", to dealSDKInfo.
                value = AccountSDFileUtil.getInstance().dealSDKInfo(context, key)
            }

            "mac" -> {
                Debugger.info("value =" + Utility.getBJMGFMac(context), "getInfo")
                value = Utility.getBJMGFMac(context)
            }

            "uniqueId" -> {
                Debugger.info("value =" + Utils.getUniqueId(context), "getInfo")
                value = Utils.getUniqueId(context)
            }

            "uniqueIdForGame" -> {
                Debugger.info("value =" + Utils.getGAID(context), "getInfo");
                value = Utils.getGAID(context)
            }

            "device" -> {
                value = Utils.getHwyChannelDevicesId(context)
            }

            "md5" -> {
                Debugger.info("value =" + StringUtility.md5(key), "getInfo")
                value = StringUtility.md5(key)
            }

            "appVersion" -> {
                value = Utility.getVersionName(context)
            }

            "buildVersionRelease" -> {
                value = Build.VERSION.RELEASE
            }

            "networkInfo" -> {
                value = Utils.getSimCardCourtryCodeAndWorkCode(context)
            }

            "currentPassPort" -> {
                if (BaseSdkTools.getInstance().getCurrentPassPort() != null) {
                    value = BaseSdkTools.getInstance().getCurrentPassPort().toString()
                }
            }

            "language" -> {
                val locale = context.resources.configuration.locale // 获取选择的语言
                value = locale.language
            }

            "timezone" -> {
                val name =
                    TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) // 获取手机系统的时区的名称
                // Result is the short zone name, a colon, then the zone ID such as "Europe/Paris".
                value = "$name:${TimeZone.getDefault().id}"
            }
        }
        promise.resolve(value)
    }


    @ReactMethod
    fun getMacForCN(channel: String?, promise: Promise) {
        // The channel and the device ID fetched here go to getDaqImeiParams, and its result is
        // resolved unchanged.
        promise.resolve(Utils.getDaqImeiParams(channel, Utils.getHwyChannelDevicesId(context)))
    }


    /**
     * 设置值
     * @param value
     */
    @ReactMethod
    fun setAppInfoDataValue(key: String?, value: String?, promise: Promise) {
        // Keys not listed fall through silently; the promise resolves "" either way so JS can
        // await completion.
        when (key) {
            "isShowCS" -> {
                // Only the exact string "1" turns this on; null, "0" or "true" all give false.
                AppInfoData.setIsShowCS("1".equals(value))
            }

            "hb" -> {
                AppInfoData.setHuabeiAmortization(value)
            }

            "uuid" -> {
                AppInfoData.setUuid(value)
            }

            "fbUrl" -> {
                AppInfoData.setFbUrl(value)
            }

            "glUrl" -> {
                AppInfoData.setGlUrl(value)
            }

            "closeSdkEvent" -> {
                AppInfoData.setCloseSdkEvent(value)
            }
            "groupUrl" -> {
                AppInfoData.setGroupUrl(value)
            }

            "isOpenNewLogin" -> {
                AppInfoData.setIsOpenNewLogin(value)
            }

            "isOpenSelfSdkEvent" -> {
                AppInfoData.setIsOpenSelfSdkEvent(value)
            }
        }
        promise.resolve("")
    }

    /**
     * 显示加载
     */
    @ReactMethod
    fun showProgressDialog(promise: Promise) {
        // The promise is handed on, so the dialog helper decides when JS is answered; if
        // getInstance() returns null nothing resolves it.
        ProgressDialogUtil.getInstance()?.showProgressDialog(context.currentActivity, promise)
    }

    /**
     * 销毁加载
     */
    @ReactMethod
    fun dismissProgressDialog(promise: Promise) {
        ProgressDialogUtil.getInstance()?.dismissProgressDialog(promise)
    }

    /**
     * 获取本地账号
     */
    @ReactMethod
    fun getLocalAccountList(promise: Promise) {
        // A null list resolves "[]" so JS always parses a JSON array; otherwise fastjson
        // serialises the PassPort list.
        var list: List<PassPort>? = AccountSharePUtils.getLocalAccountList(context)
        if (null == list) {
            promise.resolve("[]")
        } else {
            promise.resolve(JSON.toJSONString(list))
        }
    }


    /**
     * 新采集注册登陆页面的内部行为
     */
    @ReactMethod
    fun collectAccountRegisterAndLoginClickEvent(pageId: String?, buttonId: String?, info: String?) {
        AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, pageId, buttonId, info)
    }

    /**
     * Same as the method above but forwards an extra ext string to the collector's overload.
     */
    @ReactMethod
    fun collectAccountRegisterAndLoginClickEventWithExt(pageId: String?, buttonId: String?, info: String?, ext: String?) {
        AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, pageId, buttonId, info, ext)
    }


    /**
     * 采集登陆相关的报错
     */
    @ReactMethod
    fun collectLoginErrors(event: String?, msg: String?) {
        try {
            // event must be numeric text: null (via !!) or non-numeric input throws, the catch
            // logs it, and nothing is collected.
            AcquisitionTools.collectLoginErrors(context, Integer.valueOf(event!!), msg)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 采集网络请求相关错误
     */
    @ReactMethod
    fun collectNetWorkError(apiName: String?, type: String?, errorCode: String?, errorMsg: String?) {
        AcquisitionTools.getInstance().collectNetWorkError(context, apiName, type, errorCode, errorMsg)
    }


    /**
     * 采集充值相关错误
     */
    @ReactMethod
    fun collectRechargeError(apiName: String?, type: String?, errorCode: String?, errorMsg: String?, extendParams: ReadableMap) {
        // The ReadableMap becomes a HashMap, cast unchecked to Map<String, String> for the
        // collector's extended overload.
        AcquisitionTools.getInstance().collectNetWorkError(context, apiName, type, errorCode, errorMsg, extendParams.toHashMap() as Map<String, String>)
    }

    /**
     * 采集充值相关行为数据
     */
    @ReactMethod
    fun collectRechargeBehavior(pageId: String, buttonId: String, info: String) {
        Debugger.info("collectRechargeBehavior|pageId:${pageId},buttonId:${buttonId},info:${info}")
        AcquisitionTools.getInstance().collectRechargeBehavior(context, pageId, buttonId, info)
    }

    /**
     * 新的采集入口（公共自定义数据）
     */
    @ReactMethod
    fun collectEvent(moduleId: String?, pageId: String?, buttonId: String?, info: String?) {
        AcquisitionTools.getInstance().collectEvent(context, moduleId, pageId, buttonId, info)
    }

    /**
     * 判断应用是否已安装
     */
    @ReactMethod
    fun isAppInstall(packageName: String?, promise: Promise) {
        val isInstall = Utility.isAppInstall(context, packageName)
        // Answers "1" for installed and "" otherwise, matching the string-flag style used
        // elsewhere.
        promise.resolve(if (isInstall) "1" else "")
    }

    @ReactMethod
    fun initCollect(mainXLogSwitch: String?, openBehaviourSwitchForInitApi: String?, openSdkBehaviourSwitch: String?, openGameBehaviourList: String?, openGameStartAppList: String?, openGameDownloadAppList: String?, currentAppId: String?, xLogTimeTaskRule: String?) {
        // Forwards all eight switch and config strings unchanged, in this order, to the
        // collector's init.
        ZaltadorCollect.getInstance().init(context, mainXLogSwitch, openBehaviourSwitchForInitApi, openSdkBehaviourSwitch, openGameBehaviourList, openGameStartAppList, openGameDownloadAppList, currentAppId, xLogTimeTaskRule)
    }

    /**
     * 检测域名
     */
    @ReactMethod
    fun checkDomain(isOpenCheckDomain: String?, checkDomainList: String?, sdkVersion: String?) {
        ZaltadorCollect.getInstance().checkDomain(context, isOpenCheckDomain, checkDomainList, sdkVersion)
    }

    /**
     * 采集第三方登录成功数据
     */
    @ReactMethod
    fun sdkLoginFinish(writableMap: ReadableMap?) {
        val channelInfo = ChannelInfo()
        // The !! throws on a null map before anything reaches the protocol; only uid, loginType
        // and pp are copied.
        channelInfo.uid = ReactMapUtils.getMapStringValue(writableMap!!, "uid")
        channelInfo.loginType = ReactMapUtils.getMapStringValue(writableMap!!, "loginType")
        channelInfo.pp = ReactMapUtils.getMapStringValue(writableMap!!, "pp")
        collectionProtocol.sdkLoginFinish(channelInfo)
    }

    /**
     * 激活
     */
    @ReactMethod
    fun activate() {
        collectionProtocol.activate()
    }

    /**
     * 初始化完成
     */
    @ReactMethod
    fun start() {
        collectionProtocol.start()
    }

    @ReactMethod
    fun collectCreateRole(infoJson: String?) {
        // fastjson maps the JSON fields onto CreateInfo; the activity passed on is null when none
        // is in front.
        val createInfo = JSON.parseObject(infoJson, CreateInfo::class.java)
        ZaltadorCollect.getInstance().collectCreateRole(currentActivity, createInfo)
    }

    @ReactMethod
    fun collectSDKLogin(infoJson: String?) {
        val sdkLoginInfo = JSON.parseObject(infoJson, SDKLoginInfo::class.java)
        ZaltadorCollect.getInstance().collectSDKLogin(currentActivity, sdkLoginInfo)
    }

    @ReactMethod
    fun collectGameLogin(infoJson: String?) {
        val gameLoginInfo = JSON.parseObject(infoJson, GameLoginInfo::class.java)
        ZaltadorCollect.getInstance().collectGameLogin(currentActivity, gameLoginInfo)
    }

    /**
     * 设置值
     * @param value
     */
    @ReactMethod
    fun setSdkValue(key: String, value: String) {
        // When spTool() returns null the write is dropped, and getSdkValue then resolves null.
        ToolHelper.spTool()?.setString(key, value)
    }

    /**
     * 获取值
     * @param key
     */
    @ReactMethod
    fun getSdkValue(key: String, promise: Promise) {
        promise.resolve(ToolHelper.spTool()?.getString(key))
    }

    /**
     * 设置本地语言
     * @param language
     */
    @ReactMethod
    fun setLanguage(language: String) {
        Log.i("FoundationModule", "setLanguage = " + language)
        // Unknown codes fall to Chinese, e.g. "es" gives Locale.CHINESE; "us"/"en" and "ko"/"kr"
        // are aliases. "de" maps to Locale.GERMANY, which carries a country, while the others are
        // language-only.
        val locale = when (language) {
            "ko" -> Locale.KOREAN
            "us" -> Locale.ENGLISH
            "tw" -> Locale.TRADITIONAL_CHINESE
            "en" -> Locale.ENGLISH
            "kr" -> Locale.KOREAN
            "de" -> Locale.GERMANY
            "fr" -> Locale.FRENCH
            "ja" -> Locale.JAPANESE
            else -> Locale.CHINESE
        }
        BJMFoundationHelpler.setGameLocale(context, locale)
    }

    /**
     * 初始化采集
     */
    @ReactMethod
    fun initCollectWithOneParams(gcState: String?) {
        // Single-argument init overload, separate from initCollect's eight-argument one.
        ZaltadorCollect.getInstance().init(context,gcState)
    }

    /**
     *生成随机guest账号
     */
    @ReactMethod
    fun generateAccount(promise: Promise) {
        // Builds a name of normally eleven characters: three random letters, four digits from the
        // clock, then a four-digit random number.
        val fm = StringBuilder();
        try {
            var i = 0
            while (i < 3) {
                // generateNumber(97, 122) yields character codes a through z; drawing i, l or o
                // skips the increment, so the loop retries until three other letters are appended.
                val value: Int = generateNumber(97, 122)
                if (value == 105 || value == 108 || value == 111) { //跳过i,l,o
                    continue
                }
                i++
                fm.append(value.toChar())
            }
            val timeStamp: String = System.currentTimeMillis().toString() + ""
            // Takes characters 9 to 12 of the millisecond timestamp, e.g. "1234567890123" gives
            // "0123", the last four digits of a 13-digit value. A shorter string would throw, the
            // catch logs, and fm keeps what was built so far.
            val sTime: String = timeStamp.substring(9, 13); //取时间戳下标9到12的4位
            fm.append(sTime);
            // Range 1000..9999 always adds exactly four digits.
            fm.append(generateNumber(1000, 9999))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Result is wrapped as {generateAccount: "..."} rather than a bare string.
        val writableMap: WritableMap = Arguments.createMap()
        writableMap.putString("generateAccount", fm.toString())
        promise.resolve(writableMap)
    }

    /**
     *生成随机guest密码
     */
    @ReactMethod
    fun generatePassword(promise: Promise) {
        // Eight characters alternating digit and letter: even positions get a digit 1..9, odd
        // positions a letter, giving a shape like "3k7m2x9a".
        val fm = StringBuilder();
        var i = 0
        while (i < 8) {
            try {
                // Drawn every pass but used only on odd positions; on even ones the digit branch
                // continues first.
                val value: Int = generateNumber(97, 122)
                if (i % 2 == 0) {
                    fm.append(generateNumber(1, 9)) //4位数字
                    i++
                    continue //给4位字母
                }
                // A rejected letter leaves i unchanged, so the same odd slot is retried with a
                // fresh draw.
                if (value == 105 || value == 108 || value == 111) { //跳过i,l,o
                    continue
                }
                i++
                fm.append(value.toChar())
            } catch (e: Exception) {
                // Any exception stops the loop and the partial string is returned.
                e.printStackTrace()
                break
            }
        }
        val writableMap: WritableMap = Arguments.createMap()
        writableMap.putString("generatePassword", fm.toString())
        promise.resolve(writableMap)
    }

    /**
     * Folds nextInt(max) into [min, max] with a modulo: for (97, 122) nextInt gives 0..121, mod 26
     * gives 0..25, plus 97 gives 97..122; for (1, 9) it gives 0..8 plus 1; for (1000, 9999) it
     * gives 0..9998, mod 9000 is 0..8999, plus 1000. A new SecureRandom is built per call.
     */
    private fun generateNumber(min: Int, max: Int): Int {
        return SecureRandom().nextInt(max) % (max - min + 1) + min
    }

    /**
     * 截屏
     */
    @ReactMethod
    fun screenShot() {
        // Passes the root view on screen; a newly created one only when none is found.
        Utility.screenShot(context, findReactRootView(currentActivity?.window?.decorView) ?: ReactRootView(context))

    }

    /**
     * Depth-first search in child order; returns the first ReactRootView reached, or null when the
     * tree has none or view is null.
     */
    private fun findReactRootView(view: View?): ReactRootView? {
        if (view is ReactRootView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findReactRootView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    @ReactMethod
    fun getNavigationBarHeight(promise: Promise) {
        Debugger.info(
            "RnSdkModule",
            "checkNavigationBar = " + BaseSdkTools.checkDeviceHasNavigationBar(context)
        )
        // Without a detected navigation bar the answer is "0" and nothing is measured.
        if (BaseSdkTools.checkDeviceHasNavigationBar(context)) {
            val nav: Int = BaseSdkTools.getInstance().getNavigationBarHeight(getCurrentActivity())
            val scale: Float = context.getResources().getDisplayMetrics().density
            // Converts pixels to dp and truncates: 126 px at density 3.0 gives "42", and 130 px
            // gives 43.33, sent as "43".
            val height = (nav / scale).toInt()
            Debugger.info(
                "getNavigationBarHeight",
                "nav = $nav ,scale = $scale ,height = $height"
            )
            promise.resolve(height.toString())
        } else {
            promise.resolve("0")
        }
    }

    /**
     * 是否是google账户
     */
    @ReactMethod
    fun isGoogleAccount(promise: Promise) {
        // With no current passport nothing resolves inside the try, and the final resolve answers
        // true; the same happens after an exception.
        try {
            if (BaseSdkTools.getInstance().getCurrentPassPort() != null) {
                val pp: String = BaseSdkTools.getInstance().getCurrentPassPort().getPp()
                // A passport pp containing "@gg" counts as a Google account.
                if (pp.contains("@gg")) {
                    promise.resolve(true)
                } else {
                    promise.resolve(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(true)
    }

    //获取屏幕宽高(dp)及是否为刘海屏
    @ReactMethod
    fun getFullScreenRatio(promise: Promise) {
        // Both raw sizes are read up front even though the cutout branch uses the app display
        // metrics instead.
        val width: Int = getRawScreenRatio(true)
        val height: Int = getRawScreenRatio(false)
        val scale: Float = context.getResources().getDisplayMetrics().density
        val writableMap: WritableMap = Arguments.createMap()
        // With a cutout the size comes from getDisplayMetrics, otherwise from the real display
        // size; both are divided by density, so 1080 px at 2.75 gives about 392.7 dp.
        if (hasDisplayCutout()) {
            writableMap.putDouble(
                "screenWidth",
                context.getResources().getDisplayMetrics().widthPixels / scale.toDouble()
            )
            writableMap.putDouble(
                "screenHeight",
                context.getResources().getDisplayMetrics().heightPixels / scale.toDouble()
            )
            writableMap.putBoolean("hasDisplayCutout", true)
        } else {
            writableMap.putDouble("screenWidth", width / scale.toDouble())
            writableMap.putDouble("screenHeight", height / scale.toDouble())
            writableMap.putBoolean("hasDisplayCutout", false)
        }
        promise.resolve(writableMap)
    }

    /**
     * @param isWidth true 获取屏幕真实宽度/ false 获取屏幕真实高度
     */
    private fun getRawScreenRatio(isWidth: Boolean): Int {
        // Reads the full physical display size by calling Display.getRealMetrics through
        // reflection; if lookup or call fails, width and height stay 0 and 0 is returned.
        val defaultDisplay: Display =
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val realMetrics = DisplayMetrics()
        var width = 0
        var height = 0
        try {
            val clazz: Class<*> = Class.forName("android.view.Display")
            val method = clazz.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(defaultDisplay, realMetrics)
            width = realMetrics.widthPixels
            height = realMetrics.heightPixels
            Log.i(TAG, "width = $width" + "height = " + height)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return if (isWidth) width else height
    }

    private fun hasDisplayCutout(): Boolean {
        try {
            val res: Resources = context.getResources()
            // Looks up a framework string resource by name; a resId of 0 means the platform does
            // not define it.
            val resId: Int = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
            var spec: String? = null
            if (resId > 0) {
                spec = res.getString(resId)
            }
            Log.i(TAG, "spec = $spec")
            // A non-empty cutout spec means the device declares a cutout; a missing or empty spec,
            // or any exception, yields false.
            return spec?.isNotEmpty() ?: false
        } catch (e: Exception) {
            Log.w(TAG, "Can not update hasDisplayCutout. $e")
        }
        return false
    }

    @ReactMethod
    fun setFcmLanguage(language: String) {
        Debugger.info(TAG, "language = $language")
        // Kept on the shared ProxyPool, not in this module.
        ProxyPool.getInstance().currentLanguageName = language
    }

    @ReactMethod
    fun showBaseDialog(title: String?,message: String?,negativeMsg: String?,positiveMsg: String?,pageID: String?,isCancelable: String, promise: Promise) {
        // Only "1" lets a touch outside cancel the dialog; "" and any other value give false.
        val isWillOutSide = if (isCancelable.isNotEmpty()){
            ("1" == isCancelable)
        }else{
            false
        }
        // Dialog work runs on the UI thread; the !! throws if there is no current activity.
        currentActivity!!.runOnUiThread {
            TipsDialogUtil.getInstance().showBaseDialog(
                currentActivity,
                title,
                message,
                negativeMsg,
                positiveMsg,
                pageID,
                isWillOutSide
            )
            // The promise resolves only when the user presses a button, with "negative" or
            // "positive"; the listener is set in the same UI-thread task right after showing,
            // before any click can be handled.
            TipsDialogUtil.getInstance().setChoiceButton(object :
                TipsDialogUtil.ChoiceButton {
                override fun negativeChoice() {
                    promise.resolve("negative");
                }

                override fun postiveChoice() {
                    promise.resolve("positive");
                }
            })
        }
    }

    @ReactMethod
    fun isTipsDialogShow(promise: Promise) {
        val instance = TipsDialogUtil.getInstance()
        // "1" while the tips dialog is showing, else "0".
        if (instance.isShow()){
            promise.resolve("1")
        }else{
            promise.resolve("0")
        }
    }

    @ReactMethod
    fun checkDomainV2(isOpenCheckDomain: String?, checkDomainList: String?, sdkVersion: String?) {
        ZaltadorCollect.getInstance().checkDomainV2(currentActivity, isOpenCheckDomain, checkDomainList, sdkVersion)
    }

    @ReactMethod
    fun copyToClipboard(content: String?){
        val clipboard = currentActivity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The content serves as both the clip label and its text.
        val clip = ClipData.newPlainText(content, content)
        clipboard.setPrimaryClip(clip)
    }

    @ReactMethod
    fun isConnected(promise: Promise) {
        val mConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network resolves false, the same as a network that is present but not
        // connected.
        val mNetworkInfo = mConnectivityManager.activeNetworkInfo
        // 当前网络是连接的
        if (mNetworkInfo != null && mNetworkInfo.isConnected) {
            promise.resolve(true)
        } else {
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun isHaveSimCard(promise: Promise) {
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Only SIM_STATE_READY counts as having a SIM; locked, unknown or absent states give
            // false. The final resolve(false) covers a throwing telephony call.
            when (telephonyManager.simState) {
                TelephonyManager.SIM_STATE_UNKNOWN -> promise.resolve(false)
                TelephonyManager.SIM_STATE_ABSENT -> promise.resolve(false)
                TelephonyManager.SIM_STATE_READY -> promise.resolve(true)
                else -> promise.resolve(false)
            }
        }catch (e:Exception) {
            e.printStackTrace()
        }
        promise.resolve(false)
    }


    /***判断是否模拟器*/
    @ReactMethod
    fun isEmulator(promise: Promise) {
        Log.e("DEBUG-WCL", "Build.FINGERPRINT: " + Build.FINGERPRINT + ", Build.MODEL: "
                + Build.MODEL + ", Build.MANUFACTURER: " + Build.MANUFACTURER
                + ", Build.BRAND: " + Build.BRAND + ", Build.DEVICE: "
                + Build.DEVICE + ", Build.PRODUCT: " + Build.PRODUCT)
        // True when any one check matches; since && binds tighter than ||, brand and device must
        // both start with "generic" to count together.
        var b = (Build.FINGERPRINT.startsWith("generic") // 指纹
                || Build.FINGERPRINT.toLowerCase().contains("vbox") || Build.FINGERPRINT.toLowerCase()
            .contains("test-keys") // 硬件测试
                || Build.MODEL.contains("google_sdk") // 模型
                || Build.MODEL.contains("Emulator") || Build.MODEL
            .contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion") // 手机制造商
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") // 品牌与设备
                || "google_sdk" == Build.PRODUCT)
        promise.resolve(b)
    }

    @ReactMethod
    fun setAppGameInfo(map: ReadableMap) {
        // JS keys map to differently named fields: "id" to roleId, "level" to roleLevel,
        // "profession" to professionId, "partyId" to unionId, "party" to unionName.
        AppGameInfo.getInstance().serverId = ReactMapUtils.getMapStringValue(map,"serverId")
        AppGameInfo.getInstance().serverName = ReactMapUtils.getMapStringValue(map,"serverName")
        AppGameInfo.getInstance().roleId = ReactMapUtils.getMapStringValue(map,"id")
        AppGameInfo.getInstance().roleName = ReactMapUtils.getMapStringValue(map,"roleName")
        AppGameInfo.getInstance().roleLevel = ReactMapUtils.getMapStringValue(map,"level")
        AppGameInfo.getInstance().professionId = ReactMapUtils.getMapStringValue(map,"profession")
        AppGameInfo.getInstance().unionId = ReactMapUtils.getMapStringValue(map,"partyId")
        AppGameInfo.getInstance().unionName = ReactMapUtils.getMapStringValue(map,"party")
    }

    @ReactMethod
    fun setSingleAppGameInfo(key:String,value:String) {
        // Only these two keys are handled; areaInfoList must be JSON array text that fastjson
        // parses into AreaInfo objects, and other keys are ignored.
        when(key){
            "currAreaId"-> AppGameInfo.getInstance().currAreaId = value
            "areaInfoList"-> AppGameInfo.getInstance().areaInfoList = JSON.parseArray(value,AreaInfo::class.java)
        }
    }

    @ReactMethod
    fun clearAppGameInfo() {
        AppGameInfo.getInstance().clearCurrGameInfo()
    }

    @ReactMethod
    fun isGoogleConnected(promise: Promise) {
        Debugger.info(TAG,"AppInfoData.isConnectGoogle = "+AppInfoData.isConnectGoogle())
        promise.resolve(AppInfoData.isConnectGoogle())
    }

    @ReactMethod
    fun collectEventByCollectInfo(map: ReadableMap) {
        val collectInfo = CollectInfo()
        // Copies the seven listed keys from the JS map into a CollectInfo before handing it to
        // CollectionHelper.
        collectInfo.ep = ReactMapUtils.getMapStringValue(map,"ep")
        collectInfo.em = ReactMapUtils.getMapStringValue(map,"em")
        collectInfo.eb = ReactMapUtils.getMapStringValue(map,"eb")
        collectInfo.ppi = ReactMapUtils.getMapStringValue(map,"ppi")
        collectInfo.eone = ReactMapUtils.getMapStringValue(map,"eone")
        collectInfo.au = ReactMapUtils.getMapStringValue(map,"au")
        collectInfo.adCode = ReactMapUtils.getMapStringValue(map,"adCode")
        CollectionHelper.collectEvent(collectInfo)
    }

    @ReactMethod
    fun setRequestedOrientation(requestedOrientation: Int, promise: Promise) {
        // Without a current activity nothing changes, but the promise still resolves "".
        currentActivity?.requestedOrientation = requestedOrientation
        promise.resolve("")
    }


    @ReactMethod
    fun startReactActivityWithOrientation(requestedOrientation: Int) {
        currentActivity?.let {
            // The current activity is the launch origin; nothing happens when there is none.
            ReactFoundationActivity.navToActivitiy(it, requestedOrientation)
        }
    }

    @ReactMethod
    fun finishOrientationReactActivity() {
        Log.i("FoundationModule =","finishOrientationReactActivity")
        // Ends through ReactFoundationActivity's static finishActivity rather than through
        // currentActivity.
        ReactFoundationActivity.finishActivity()
    }

    @ReactMethod
    fun setPreStatus(preStatus: String) {
        ProxyPool.getInstance().setPreStatus(preStatus)
    }

    override fun getName(): String {
        // JS reaches this module under this name, so renaming it breaks every NativeModules lookup
        // of FoundationModule.
        return "FoundationModule"
    }


}
