package sdk.proxy.protocol

import android.app.Activity

/**
 * Device and app information helpers used across the SDK.
 */
interface AppToolProtocol {
    fun getTargetSdkVersion(): Int

    fun openHardwareAccelerated(activity: Activity)

    fun isServiceRunning(serviceName: String): Boolean

    fun getCurrentAppPackageName(): String

    fun getMetaData(key: String): String

    fun getAppVersionCode(): String

    fun getAppVersionName(): String

    fun toastError()

    fun toast(msg: String)

    fun getAppName(): String

    fun getNumber(): String

    fun getSimOperatorName(): String

    fun getSimOperator(): String

    fun getSystemLanguage(): String

    /**
     * Nullable, unlike getSystemLanguage, so callers must handle a missing area.
     */
    fun getSystemArea(): String?

    fun getSystemLanguageWithArea(): String

    fun getUniqueId(): String

    /**
     * Nullable: callers must handle a missing IMEI.
     */
    fun getDeviceImei(): String?

    fun getSystemVersion(): String?

    fun getModel(): String

    /**
     * Nullable: callers must handle a missing address.
     */
    fun getMac(): String?

    fun getCurNetworkType(): String

    fun isEmulator(): Boolean

    fun getStackTrace(throwable: Throwable?): String

    fun getCurProcessName(): String?
}
