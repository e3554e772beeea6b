/*
 * Sets up Firebase Cloud Messaging push for the game host. It initializes FirebaseApp, registers
 * the device token with the push service, keeps a language-based topic subscription and reports
 * taps on notifications. onCreate and onResume launch FirebaseApp initialization on the main
 * dispatcher, and init passes the launch intent to onNewIntent so a tap that opened the app is
 * counted. enterGame registers the token, using SpUtil to cache it under "fcmToken" and to cache
 * the subscribed topic under "push_tag". Two public methods let the game read the notification
 * switch state and open the app settings.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.Intent

import com.alibaba.fastjson.JSONObject

import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.utils.Params
import com.bravivia.push.PushFactory
import com.bravivia.push.result.RegisterResult
import com.bravivia.push.util.PushLog
import com.bravivia.push.util.PushTools

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import sdk.proxy.core.FcmManager
import sdk.proxy.core.SpUtil

class FcmComponent : ServiceComponent() {

    override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)

        PushLog.i("FCM Init")

        GlobalScope.launch(Dispatchers.Main) {
            FirebaseApp.initializeApp(context)
        }

    }

    override fun init(params: Params) {
        super.init(params)

        PushLog.i("init")

        // 处理通知推送
        val intent = activity!!.intent
        onNewIntent(intent)

    }

    override fun enterGame(params: Params) {

        val pushApi = PushFactory.createPushApi(context)
        val switchState = pushApi.checkNotificationPermission("F")
        // A state of 1 from the "F" permission check stops everything before any token lookup, so
        // no token is cached or registered.
        if (switchState == 1) {
            PushLog.i("Notification switch not on, do not register push token")
            return
        }

        try {
            // Tokens are tried in order: FcmManager's token, then FirebaseInstanceId, then the
            // cached "fcmToken" value when both earlier ones are null or empty.
            var token: String? = FcmManager.getInstance().token
            if (token.isNullOrEmpty()) {
                val instanceId = FirebaseInstanceId.getInstance()
                token = instanceId.token
            }
            PushLog.i("FCM PUSH TOKEN FROM FIRE BASE:$token")
            if (!token.isNullOrEmpty()) {
                // The token is cached even when it is only whitespace, and the trim check below
                // then skips registration and tagging.
                SpUtil.setStringValue(context, "fcmToken", token)

                if (token.trim().length > 0) {
                    addPushTag()
                    // The result code from registration is not used.
                    pushApi.registerToken(token, "F", object : RegisterResult {

                        override fun result(code: Int) {

                        }
                    })
                }
            } else {
                val nativeToken = SpUtil.getStringValue(context, "fcmToken", "")
                val trimToken = nativeToken.trim()
                PushLog.i("FCM PUSH TOKEN FROM NATIVE:$trimToken")
                // When no source yields a non-blank token, the push service is told that
                // registration failed.
                if (trimToken.length == 0) {

                    PushLog.i("FCM PUSH TOKEN IS NULL")
                    pushApi.registerFailed("", "register FCM Error")
                } else {
                    if (trimToken.length > 0) {
                        addPushTag()
                        pushApi.registerToken(trimToken, "F", object : RegisterResult {

                            override fun result(code: Int) {

                            }
                        })
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // An exception during lookup or registration is reported the same way as a missing
            // token.
            pushApi.registerFailed("", "register FCM Error")
        }

    }

    /**
     * Example: with "TAG_en" stored and languageName "fr", it unsubscribes from "TAG_en", then
     * stores and subscribes to "TAG_fr". When the tag is unchanged, it only subscribes again.
     */
    private fun addPushTag() {
        val isoLanguage = projectInfo().languageName
        val tag = "TAG_$isoLanguage"
        val nativeTag = SpUtil.getStringValue(context, "push_tag", "")

        PushLog.i("Tag:$tag,NativeTag:$nativeTag")

        if (nativeTag != tag) {
            // An empty stored tag means there is no earlier topic to leave.
            if (nativeTag.length > 0) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(nativeTag)
            }
            SpUtil.setStringValue(context, "push_tag", tag)
        }
        FirebaseMessaging.getInstance().subscribeToTopic(tag)

    }

    override fun onNewIntent(intent: Intent) {

        PushLog.i("onNewIntent")

        val data = intent.extras
        data?.run {
            val keys = keySet()
            for (key in keys) {

                PushLog.i(key)

            }

            // Either key marks the extras as coming from an FCM message, which is then reported as
            // a notification click.
            if (keys.contains("google.sent_time") ||
                    keys.contains("google.message_id")) {
                // 处理通知推送

                val pushApi = PushFactory.createPushApi(context)
                // A "messageId" extra takes priority; otherwise the Firebase message id is sent,
                // or an empty string if that is missing too.
                val messageID = getString("messageId")
                if (!messageID.isNullOrEmpty()) {

                    pushApi.notificationClickEvent(messageID!!)
                } else {

                    val id = getString("google.message_id")
                    pushApi.notificationClickEvent(id ?: "")
                }

            }
        }
    }

    override fun onResume() {

        GlobalScope.launch(Dispatchers.Main) {
            FirebaseApp.initializeApp(context)
        }
    }

    fun doGetNotificationState() {

        val call = ToolHelper.gameProxyTool()
        // Without a game proxy tool there is no place to send the result, so the method returns.
        if (call == null) {
            return
        }

        // On success the try expression yields an event with state "1" or "0", and on any
        // exception a fail event; either one is sent to Unity as a JSON string.
        val createEvent = try {
            val enable = PushTools.notificationEnabled(context)
            val json = JSONObject()
            json["state"] = if (enable) "1" else "0"
            call.createEventWithSuccess("doGetNotificationState", json, "")
        } catch (e: Exception) {
            e.printStackTrace()
            call.createEventWithFail("doGetNotificationState", "")
        }
        val event = createEvent?.toJSONString()
        call.callUnity(event)

    }

    fun doJumpNotificationSetting() {

        // Skipped when no activity is attached.
        if (activity != null) {
            PushTools.openApplicationSetting(activity!!)
        }
    }
}
