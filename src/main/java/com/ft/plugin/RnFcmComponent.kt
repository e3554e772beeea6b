/*
 * Connects Firebase Cloud Messaging to the component lifecycle. onCreate records whether Google
 * Play services reports SUCCESS and initializes FirebaseApp on the main dispatcher, and onResume
 * repeats that initialization. enterGame checks the notification permission through the Push API,
 * then gets a token from FcmManager, Firebase or SpUtil in that order, subscribes a language topic
 * and registers the token. onNewIntent, also called from init with the activity's launch intent,
 * reports a notification click for intents carrying Firebase message keys. Helpers report
 * notification state through the game proxy or open app settings, and the React module is named
 * "FcmComponent".
 */
package com.ft.plugin

import android.app.Activity
import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.Game
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import com.bravivia.push.Push
import com.bravivia.push.PushFactory
import com.bravivia.push.result.RegisterResult
import com.bravivia.push.util.PushLog
import com.bravivia.push.util.PushTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import sdk.proxy.protocol.GameProxyToolProtocol

class RnFcmComponent: ExtendServiceComponent(), ReactBundleProtocol {
    /**
     * Starts true and is overwritten in onCreate with whether GoogleApiAvailability returns
     * ConnectionResult.SUCCESS for this context.
     */
    var isGooglePlayServicesAvailable = true

    override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)
        PushLog.i("FCM Init")
        isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        PushLog.i("FCM Init googleplayservicesAvailable:$isGooglePlayServicesAvailable")
            // Initialization runs as a coroutine on the main dispatcher instead of inline in
            // onCreate.
            GlobalScope.launch(context = Dispatchers.Main) {
            FirebaseApp.initializeApp(context)
        }
    }

    override fun init(params: Params) {
        super.init(params)
        PushLog.i("init")
        // Feeds the launch intent through the same click handling as later intents, so a tap that
        // started the app is reported too; activity must be non-null or the !! throws.
        onNewIntent(activity!!.intent)
    }

    override fun enterGame(params: Params) {
        val push: Push = PushFactory.createPushApi(context)
        // A status of 1 ends enterGame before any token lookup, so neither topic subscription nor
        // registration happens.
        val status = push.checkNotificationPermission("F")
        if (status == 1) {
            PushLog.i("Notification switch not on, do not register push token")
            return
        }
        try {
            // Only when this token is empty is Firebase asked; a non-empty token here is
            // registered directly.
            var token = FcmManager.getInstance().token.trim()
            PushLog.i(
                "googleservices:" + GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(context)
            )
            (if (token.isEmpty()) FirebaseMessaging.getInstance().token else Tasks.forResult(token)).let { tokenTask ->
                tokenTask.addOnCompleteListener { task ->
                    token = (task.result ?: "").trim()
                    // A cached FcmManager token is wrapped in Tasks.forResult, so both sources
                    // reach this listener the same way; a null result becomes an empty string.
                    PushLog.i("FCM PUSH TOKEN FROM FIRE BASE:$token")
                    if (token.isNotEmpty()) {
                        // Storing each non-empty token lets a later empty Firebase result fall
                        // back to it.
                        SpUtil.setStringValue(context, "fcmToken", token)
                    } else {
                        // Example: Firebase yields " ", which trims to empty, so a token "abc"
                        // stored on an earlier run is used instead.
                        token = SpUtil.getStringValue(context, "fcmToken", "")
                        token = token.trim()
                        PushLog.i("FCM PUSH TOKEN FROM NATIVE:$token")
                    }
                    if (token.isEmpty()) {
                        PushLog.i("FCM PUSH TOKEN IS NULL")
                        // Failure is reported with an empty token when neither Firebase nor
                        // storage gives one.
                        push.registerFailed("", "register FCM Error")
                    } else {
                        if (token.isNotEmpty()) {
                            addPushTag()
                            // The third argument is "1" only when isOldTWPalaceGame is true,
                            // otherwise empty; the result callback ignores its code.
                            push.registerToken(
                                token,
                                "F",
                                if (isOldTWPalaceGame()) "1" else "",
                                object : RegisterResult {
                                    override fun result(code: Int) {}
                                })
                            // Integration registration is an extra step taken only when
                            // isPreStatus holds; appTool must be non-null and appId must be
                            // numeric text for toInt.
                            if (proxyPool().isPreStatus) {
                                push.registerTokenToIntegration(
                                    token,
                                    ToolHelper.appTool()!!.appName,
                                    projectInfo().appId.toInt(),
                                    projectInfo().channel,
                                    roleInfo().name,
                                    roleInfo().serverName,
                                    "fcm",
                                    "pushId",
                                    "pushKey",
                                    projectInfo().appTitle + projectInfo().extraSign,
                                    context.packageName
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Failures here are reported the same way as an empty token.
            e.printStackTrace()
            push.registerFailed("", "register FCM Error")
        }
    }

    private fun addPushTag() {
        // Example: languageName "en" gives topic "TAG_en".
        val tag = "TAG_" + projectInfo().languageName
        val nativeTag: String = SpUtil.getStringValue(context, "push_tag", "")
        PushLog.i("Tag:$tag,NativeTag:$nativeTag")
        // The stored tag is written whenever it differs from the current one; an empty store has
        // nothing to unsubscribe.
        if (nativeTag != tag) {
            if (nativeTag.isNotEmpty()) FirebaseMessaging.getInstance().unsubscribeFromTopic(nativeTag)
            SpUtil.setStringValue(context, "push_tag", tag)
        }
        // Subscription runs on every call, even when the tag is unchanged; e.g. stored "TAG_en"
        // and current "TAG_fr" unsubscribes TAG_en, stores TAG_fr, then subscribes TAG_fr.
        FirebaseMessaging.getInstance().subscribeToTopic(tag)
    }

    override fun onNewIntent(intent: Intent) {
        PushLog.i("onNewIntent")
        val bundle = intent.extras
        if (bundle != null) {
            val set = bundle.keySet()
            for (key: String in set) {
                PushLog.i(key)
            }
            // Only intents whose extras include "google.sent_time" or "google.message_id" count as
            // notification clicks; every extra key is logged first.
            if (set.contains("google.sent_time") || set.contains("google.message_id")) {
                val push: Push = PushFactory.createPushApi(context)
                val messageId = bundle.getString("messageId")
                // A non-empty "messageId" extra takes precedence; otherwise the Firebase message
                // id is sent, or an empty string if that is absent too.
                if (!messageId.isNullOrEmpty()) {
                    push.notificationClickEvent(messageId)
                } else {
                    push.notificationClickEvent(bundle.getString("google.message_id") ?: "")
                }
            }
        }
    }

    override fun onResume() {
        GlobalScope.launch(context = Dispatchers.Main) {
            FirebaseApp.initializeApp(context)
        }
    }

    /**
     * 获取系统是否开启了通知
     */
    fun doGetNotificationState() {
        val proxy: GameProxyToolProtocol? = ToolHelper.gameProxyTool()
        // Without a game proxy tool nothing is reported back.
        if (null != proxy) {
            var resultStr: JSONObject?
            try {
                val isOpen: Boolean = PushTools.notificationEnabled(context)
                val resultData = JSONObject()
                // "1" when notifications are enabled, "0" otherwise.
                resultData.put("state", if (isOpen) "1" else "0")
                resultStr = proxy.createEventWithSuccess("doGetNotificationState", resultData, "")
            } catch (exception: Exception) {
                exception.printStackTrace()
                // An exception while reading the state or building the event sends a fail event
                // instead, so callUnity gets one result whenever the proxy exists.
                resultStr = proxy.createEventWithFail("doGetNotificationState", "")
            }
            proxy.callUnity(resultStr.toJSONString())
        }
    }

    /**
     * 跳转到系统设置通知管理页面
     */
    fun doJumpNotificationSetting() {
        // Does nothing when no activity is attached.
        if (activity != null) {
            PushTools.openApplicationSetting(activity!!)
        }
    }

    private fun isOldTWPalaceGame(): Boolean {
        val channel = projectInfo().channel
        // True only when the channel has one of these three prefixes and appTitle equals one of
        // the four Game constants; any other channel gives false.
        if (channel.startsWith("sj_") || channel.startsWith("tg_") || channel.startsWith("pg_")) {
            val appTitle = projectInfo().appTitle
            if (appTitle == Game.XFZ || appTitle == Game.GTJ || appTitle == Game.JMFY || appTitle == Game.XFQZ) {
                return true
            }
        }
        return false
    }

    override fun getReactPackage(): FcmPackage {
        // A new FcmPackage is created on each call.
        return FcmPackage()
    }

    override fun bundleName(): String? {
        return null
    }

    override fun moduleName(): String? {
        return "FcmComponent"
    }
}
