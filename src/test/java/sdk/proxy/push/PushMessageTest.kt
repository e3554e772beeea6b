/*
 * Covers the push path end to end against the local game server. The first test hands
 * MyFcmListenerService a new token and then a message, and checks the notification it posts and
 * the broadcast its tap sends. It then checks that entering the game binds the token at the push
 * server, and that the game hears the notification state. The second test leaves only a cached
 * token in the preferences and lets the push server refuse the first bind. The next entry must
 * then bind the same token again. Each test starts the server and the HTTP channel itself, and
 * @After removes the recorder.
 */
package sdk.proxy.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.utils.Params
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.proxy.component.FcmComponent
import sdk.proxy.core.FcmBroadcastReceiver
import sdk.proxy.core.FcmManager
import sdk.proxy.core.MyFcmListenerService
import sdk.proxy.core.SpUtil
import standin.server.GameServer
import standin.server.PushRoutes

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {

    @Test
    fun pushedMessageShowsNotificationAndTokenIsBoundAtPushServer() {
        GameServer.start()
        val app = RuntimeEnvironment.getApplication()
        // The returned recorder keeps the messages sent to the game's unity side; the last of them
        // is read at the end of the test.
        val game = RecordingGameProxy.install()
        installHttpChannel()

        // FCM hands the app its token, then delivers a message with a notification part.
        Robolectric.buildService(MyFcmListenerService::class.java,
            Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fcm-token-1")).create().startCommand(0, 1)
        // The title and body travel in FCM's notification keys, while msg_id "42" is a plain data
        // field that comes back as the tap intent's messageId.
        Robolectric.buildService(MyFcmListenerService::class.java,
            Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("google.message_id", "0:100")
                .putExtra("gcm.n.title", "Castle")
                .putExtra("gcm.n.body", "Your troops are ready")
                .putExtra("msg_id", "42")).create().startCommand(0, 1)

        // single() fails on zero or several notifications, so the token event must not post one.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Castle", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Your troops are ready", notification.extras.getString(Notification.EXTRA_TEXT))
        // The saved intent is what a tap would broadcast: it goes to FcmBroadcastReceiver, with
        // the push action and the message's id.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(FcmBroadcastReceiver::class.java.name, tap.component?.className)
        assertEquals("com.bravivia.push.broadcast", tap.action)
        assertEquals("42", tap.getStringExtra("messageId"))

        // Entering the game registers the token with the push server.
        val fcm = ComponentPool.instance.getComponent(FcmComponent::class.java.canonicalName!!) as FcmComponent
        fcm.enterGame(Params())
        // The safe call yields null until a /reg.do request has arrived, and then until PushRoutes
        // holds a token under that request's mac.
        waitUntil { GameServer.last("/reg.do")?.let { PushRoutes.boundToken(it.param("mac")) } != null }
        val bind = GameServer.last("/reg.do")
        // The path is passed as the failure message, so a mismatch shows which address was called.
        assertTrue(bind.path, bind.path.startsWith("/npush/") && bind.path.endsWith("sign_tw_1/reg.do"))
        // The token sent is the FCM token with "`f" appended, and the server stored that same
        // value under the request's mac.
        assertEquals("fcm-token-1`f", bind.param("token"))
        assertEquals("fcm-token-1`f", PushRoutes.boundToken(bind.param("mac")))

        // The game asks whether notifications are on.
        Proxyer.instance.eventHandler("doGetNotificationState")
        // The answer to the game is a JSON object whose eventData.obj.state carries the state, "1"
        // in this run.
        val event = JSON.parseObject(game.unity.last())
        assertEquals("doGetNotificationState", event.getString("eventName"))
        assertEquals("1", event.getJSONObject("eventData").getJSONObject("obj").getString("state"))
    }

    @Test
    fun enterGameWithNoFreshTokenRegistersTheCachedOne() {
        GameServer.start()
        installHttpChannel()
        // The manager's token and FirebaseInstanceId's token are both emptied, leaving the
        // "fcmToken" preference as the only source, so any bind must send "cached-token-2".
        FcmManager.instance.token = ""
        FirebaseInstanceId.getInstance().setToken(null)
        SpUtil.setStringValue(RuntimeEnvironment.getApplication(), "fcmToken", "cached-token-2")

        val fcm = ComponentPool.instance.getComponent(FcmComponent::class.java.canonicalName!!) as FcmComponent
        // The push server refuses the first bind, so the next entry binds the same token again.
        val bindRoute = GameServer.route("/reg.do") { "{\"code\":\"1\"}" }
        try {
            fcm.enterGame(Params())
            val app = RuntimeEnvironment.getApplication()
            val cache = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
            // The wait needs both the cached token sent and "F_token" still empty in the app's
            // default preferences, so the refused bind must not be remembered as done.
            waitUntil { GameServer.last("/reg.do")?.param("token") == "cached-token-2`f" && cache.getString("F_token", "") == "" }
        } finally {
            GameServer.route("/reg.do", bindRoute)
        }
        fcm.enterGame(Params())
        // With the normal route back, the second entry sends the same cached token, and the server
        // now records it as bound.
        waitUntil { GameServer.last("/reg.do")?.let { PushRoutes.boundToken(it.param("mac")) } == "cached-token-2`f" }
    }

    @After
    fun takeOutRecorder() = RecordingGameProxy.uninstall()
}
