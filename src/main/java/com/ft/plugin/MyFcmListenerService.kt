/*
 * Receives FCM messages and token updates, then shows local notifications or informs other
 * components. A data payload with a message key is shown at once, using that text and the app name
 * as title. Otherwise media_url and msg_id from the data feed the notification part, which becomes
 * a big-image notification for https image URLs and a normal one for anything else. Token
 * refreshes are stored in FcmManager and passed to both AppsFlyer components and to JavaScript
 * through the bridge.
 */
package com.ft.plugin

import android.text.TextUtils

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.AdAppsFlyerProtocol
import com.dratetor.router.protocol.function.AppsflyerProtocol
import com.dratetor.router.protocol.function.BridgeProtocol
import com.bravivia.push.notification.HwyNotification
import com.bravivia.push.notification.NotificationImpl
import com.bravivia.push.util.PushLog

class MyFcmListenerService : FirebaseMessagingService() {

  override fun onMessageReceived(message: RemoteMessage) {
    try {
      val data = message.data
      PushLog.d(message.toString())
      var imageUrl = ""
      var messageId = "-1"
      if (data.isNotEmpty()) {
        PushLog.i("Notification has other Message")
        // A message key in the data takes priority, so any notification part of the same message
        // is ignored.
        if (data["message"] != null) {
          /*Old Way*/
          val notificationBuilder = NotificationImpl.Builder(ProxyPool.getInstance().context)
            .setSmallIcon_2(NotificationImpl.NotificationUtil.getIcon(applicationContext))
            .setMessgae(data["message"])
            .setTitle_2(NotificationImpl.NotificationUtil.getAppName(applicationContext))
            .setBannerState(true)
            .setMessageId_2(message.messageId ?: "")
            .build() as HwyNotification
          notificationBuilder.notificationForNormal(FcmBroadcastReceiver::class.java, "com.bravivia.push.broadcast")
          PushLog.i("Show Notification Of Old Flow")
          return
        }
        imageUrl = data["media_url"] ?: ""
        // "-1" marks that no msg_id was supplied.
        messageId = data["msg_id"] ?: "-1"
        PushLog.d("ImageUrl:$imageUrl")
        PushLog.d("MessageId:$messageId")
      }
      /*New Way*/
      val notification = message.notification
      // A message with no notification part and no message key shows nothing.
      if (notification != null) {
        PushLog.i("Show Notification Of New Flow")
        /*Handle The Title*/
        val title =
          (if (TextUtils.isEmpty(notification.title)) NotificationImpl.NotificationUtil.getAppName(applicationContext) else notification.title) ?: ""
        // The title falls back to the app name when the notification's title is null or empty; the
        // message id uses msg_id from the data when present and otherwise the FCM message id.
        val notificationBuilder = NotificationImpl.Builder(ProxyPool.getInstance().context)
          .setBannerState(true)
          .setTitle_2(title)
          .setSmallIcon_2(NotificationImpl.NotificationUtil.getIcon(applicationContext))
          .setMessgae(notification.body)
          .setMessageId_2(if (messageId == "-1") message.messageId ?: "" else messageId).build() as HwyNotification
        /*Handle Whether to show Big Pic or Normal*/
        if (imageUrl.isNotEmpty() && imageUrl.substring(0, 5) == "https") {
          // Chosen when imageUrl starts with https; a non-empty URL shorter than five characters
          // makes substring throw, which the catch logs, so nothing is shown.
          notificationBuilder.notificationForBigImage(imageUrl, FcmBroadcastReceiver::class.java, "com.bravivia.push.broadcast")
        } else {
          notificationBuilder.notificationForNormal(FcmBroadcastReceiver::class.java, "com.bravivia.push.broadcast")
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
      PushLog.d("Get Push Message Failed:" + e.message)
    }
  }

  override fun onNewToken(token: String) {
    PushLog.d("Token:$token")
    // The token is stored before the other components hear about it.
    FcmManager.getInstance().setToken(token)
    super.onNewToken(token)
    // Each component lookup may return null, and that recipient is then skipped.
    ComponentHelper.getComponentByClass<AppsflyerProtocol>()?.uninstallListener(token)
    ComponentHelper.getComponentByClass<AdAppsFlyerProtocol>()?.uninstallListener(token)
    ComponentHelper.getComponentByClass<BridgeProtocol>()
      ?.emitToJavaScript("onReceiveFcmToken", mutableMapOf("token" to token))
  }
}
