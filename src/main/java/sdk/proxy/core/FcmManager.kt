/*
 * Holds the latest push token in one lazily created instance shared across the process; Java
 * callers reach it through obtainInstance().
 */
package sdk.proxy.core

class FcmManager {
    companion object {
        const val FCM_TAG = "push_tag"
        const val FCM_DATA = "fcmToken"
        @JvmStatic
        @JvmName("obtainInstance")
        fun getInstance(): FcmManager = instance

        val instance: FcmManager by lazy {
            FcmManager()
        }
    }

    var token = ""
}
