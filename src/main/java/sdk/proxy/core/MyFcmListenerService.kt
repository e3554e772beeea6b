/*
 * Turns incoming push messages into notifications and keeps the push token current. A data payload
 * with a message key takes the older path: one normal notification is posted and handling stops.
 * Otherwise the optional image URL and message id are read from the data. If a notification
 * payload is present, it is posted as a big-image notification for an https image URL or as a
 * normal one otherwise. Taps on either kind are routed to FcmBroadcastReceiver, and new tokens are
 * stored in FcmManager and passed to the Appsflyer component when one is registered.
 */
package sdk.proxy.core

import android.text.TextUtils

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.AppsflyerProtocol
import com.bravivia.push.notification.HwyNotification
import com.bravivia.push.notification.NotificationImpl
import com.bravivia.push.util.PushLog

class MyFcmListenerService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        try {
            var imageUrl = ""
            // These defaults are used when the data payload is empty or lacks the keys; "-1" later
            // means no custom id was sent.
            var messageId = "-1"
            val data = message.data
            if (null != data && data.isNotEmpty()) {
                PushLog.i("Notification has other Message")
                val titleMes = data["message"]
                if (titleMes != null) {
                    //老版本推送的消息
                    (NotificationImpl.Builder(ProxyPool.instance.context)
                        .setSmallIcon(NotificationImpl.NotificationUtil.getIcon(applicationContext))
                        .setMessgae(data["message"])
                        .setTitle(NotificationImpl.NotificationUtil.getAppName(applicationContext))
                        .setBannerState(true)
                        .setMessageId(message.messageId ?: "").build() as HwyNotification)
                        .notificationForNormal(
                            FcmBroadcastReceiver::class.java,
                            "com.bravivia.push.broadcast"
                        )
                    PushLog.i("Show Notification Of Old Flow")
                    return
                }
                imageUrl = data["media_url"] ?: ""
                messageId = data["msg_id"] ?: "-1"
                PushLog.d("ImageUrl:${imageUrl}")
                PushLog.d("MessageId:${messageId}")
            }

            val notification = message.notification
            // A message that has neither a message key in its data nor a notification payload ends
            // here without any notification.
            if (null != notification) {
                //新版本推送的消息
                PushLog.i("Show Notification Of New Flow")
                // A null or empty title falls back to the app name; for example, a title of ""
                // shows the application's name.
                val appName =
                    (if (TextUtils.isEmpty(notification.title)) NotificationImpl.NotificationUtil.getAppName(
                        applicationContext
                    ) else notification.title) ?: ""
                // The id from msg_id wins; when it is absent, FCM's own message id is used, or an
                // empty string if that is null too.
                val result = NotificationImpl.Builder(ProxyPool.instance.context)
                    .setBannerState(true)
                    .setTitle(appName)
                    .setSmallIcon(NotificationImpl.NotificationUtil.getIcon(applicationContext))
                    .setMessgae(notification.body)
                    .setMessageId(
                        if (messageId == "-1") message.messageId ?: "" else messageId
                    ).build() as HwyNotification
                // Only a URL whose first five characters are https selects the big-image layout,
                // so an http URL gets the normal notification.
                if (imageUrl.isNotEmpty() && imageUrl.substring(0, 5) == "https") {
                    //有图片
                    result.notificationForBigImage(
                        imageUrl,
                        FcmBroadcastReceiver::class.java,
                        "com.bravivia.push.broadcast"
                    )
                } else {
                    //普通通知栏
                    result.notificationForNormal(
                        FcmBroadcastReceiver::class.java,
                        "com.bravivia.push.broadcast"
                    )
                }
            }
        } catch (e: Exception) {
            // Any failure while reading or posting is logged and swallowed, so the message is
            // dropped without a notification.
            e.printStackTrace()
            PushLog.d("Get Push Message Failed:${e.message}")
        }
    }

    override fun onNewToken(token: String) {
        PushLog.d("Token:$token")
        // The token is kept only in memory, in the shared FcmManager instance.
        FcmManager.instance.token = token
        // After the superclass call the Appsflyer component is notified; the safe cast means a
        // missing or differently typed component is skipped without error.
        super.onNewToken(token)
        (ComponentPool.instance.getComponent(AppsflyerProtocol::class.java.canonicalName ?: "") as? AppsflyerProtocol)
            ?.uninstallListener(token)
    }
}
