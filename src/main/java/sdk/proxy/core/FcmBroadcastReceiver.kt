/*
 * Handles a tap on a push notification by opening the game and reporting the click. It first
 * starts the activity class named by its string through reflection. If that lookup or launch
 * throws, it instead starts the first activity in this package that answers ACTION_MAIN. Either
 * way the launch carries the extra type=fcm, and the click event is reported with the message id
 * only after a start call returns.
 */
package sdk.proxy.core

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.bravivia.push.PushFactory
import com.bravivia.push.util.PushLog

class FcmBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Stays "-1" only if reading the extra throws; a missing extra yields an empty string.
        var messageId = "-1"
        try {
            messageId = intent.getStringExtra("messageId") ?: ""
        } catch (e: Exception) {
            PushLog.d("Get MessageID Error:${e.localizedMessage}")
        }
        PushLog.d("玩家点击了通知栏,即将跳转游戏页面")
        try {
            var cls = Class.forName("org.zaltador.publish.PublishMainActivity")
            // NEW_TASK is required because the receiver's context is not an activity.
            val it = Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.putExtra("type", "fcm")
            context.startActivity(it)
            PushFactory.getPushApi().notificationClickEvent(messageId)
        } catch (e: Exception) {
            e.printStackTrace()
            val intent = Intent(Intent.ACTION_MAIN)
            intent.`package` = context.packageName
            val resolveInfos = context.packageManager.queryIntentActivities(intent, 0)


            // If no activity matches, nothing is launched and no click event is reported.
            if (resolveInfos.isNotEmpty()) {
                val packageName = resolveInfos[0].activityInfo.packageName
                val activityName = resolveInfos[0].activityInfo.name

                val intent3 = Intent(Intent.ACTION_MAIN)
                intent3.addCategory(Intent.CATEGORY_LAUNCHER)
                intent3.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent3.component = (ComponentName(packageName, activityName))
                intent3.putExtra("type", "fcm")
                context.startActivity(intent3)
                PushFactory.getPushApi().notificationClickEvent(messageId)
            }
        }
    }
}
