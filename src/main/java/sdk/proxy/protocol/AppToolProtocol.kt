package sdk.proxy.protocol

import android.app.Activity

/**
 * Device and app information helpers used across the SDK.
 */
interface AppToolProtocol {
    val targetSdkVersion: Int

    fun openHardwareAccelerated(activity: Activity)

    fun isServiceRunning(serviceName: String): Boolean

    val currentAppPackageName: String

    fun getMetaData(key: String): String

    val appVersionCode: String

    val appVersionName: String

    fun toastError()

    fun toast(msg: String)

    val appName: String

    val number: String

    val simOperatorName: String

    val simOperator: String

    val systemLanguage: String

    /**
     * Nullable, unlike getSystemLanguage, so callers must handle a missing area.
     */
    val systemArea: String?

    val systemLanguageWithArea: String

    val uniqueId: String

    /**
     * Nullable: callers must handle a missing IMEI.
     */
    val deviceImei: String?

    val systemVersion: String?

    val model: String

    val mac: String

    val curNetworkType: String

    val isEmulator: Boolean

    fun getStackTrace(throwable: Throwable): String

    fun getCurProcessName(): String?

    /**
     * Call forms of the properties above, for callers that use getXxx(); the JVM names differ so
     * they do not clash with the property getters.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("appVersionNameOf")
    fun getAppVersionName(): String = appVersionName

    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("appVersionCodeOf")
    fun getAppVersionCode(): String = appVersionCode

    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("modelOf")
    fun getModel(): String = model

    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("systemVersionOf")
    fun getSystemVersion(): String? = systemVersion

    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("macOf")
    fun getMac(): String = mac

    /**
     * Whether the configuration comes from sdk.json (named keys) instead of sdk.xml (p1, p2, ...);
     * this project reads sdk.xml.
     */
    fun useSdkJson(): Boolean = false
}
