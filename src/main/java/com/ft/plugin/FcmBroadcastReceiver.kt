/*
 * Handles a tap on a push notification by launching the game activity with the extra type=fcm and
 * then reporting the click for the notification's messageId. It first starts a fixed activity
 * class looked up by name. If anything on that path throws, it falls back to the first activity in
 * this package that answers ACTION_MAIN.
 */
package com.ft.plugin

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.bravivia.push.PushFactory
import com.bravivia.push.util.PushLog

class FcmBroadcastReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {


    // A missing extra gives an empty id, while an exception thrown while reading it gives "-1".
    val messageId = try {
      intent.getStringExtra("messageId") ?: ""
    } catch (e: Exception) {
      PushLog.d("Get MessageID Error:" + e.localizedMessage)
      "-1"
    }

    PushLog.d("玩家点击了通知栏,即将跳转游戏页面")

    try {
      val cls = Class.forName("org.zaltador.publish.PublishMainActivity")
      val intentToGame = Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      intentToGame.putExtra("type", "fcm")
      context.startActivity(intentToGame)
      // The click is reported only after startActivity returns. If the first launch throws, the
      // fallback path reports it instead.
      PushFactory.getPushApi().notificationClickEvent(messageId)

    } catch (e: Exception) {
      e.printStackTrace()

      val resolveIntent = Intent(Intent.ACTION_MAIN)
      resolveIntent.setPackage(context.packageName)
      val resolveInfoList = context.packageManager.queryIntentActivities(resolveIntent, 0)
      if (resolveInfoList.isNotEmpty()) {
        val packageName = resolveInfoList[0].activityInfo.packageName
        val activityName = resolveInfoList[0].activityInfo.name
        val mainIntent = Intent(Intent.ACTION_MAIN)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val cn = ComponentName(packageName, activityName)
        mainIntent.component = cn
        mainIntent.putExtra("type", "fcm")
        context.startActivity(mainIntent)
        PushFactory.getPushApi().notificationClickEvent(messageId)
      }
    }
  }
}
