package start

import android.Manifest
import android.content.pm.PackageManager
import com.GF.framework.SDKProxyManager
import com.alibaba.fastjson.JSON
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sdk.proxy.push.waitUntil
import sdk.proxy.rn.keepOneRegistration

/**
 * A Unity game's build, as the start command starts it with -Dengine=unity: the project's own start reads the game's
 * configuration (gameAssetsType 1), Unity's player activity hands the SDK its lifecycle, and the SDK answers the game
 * through UnitySendMessage.
 */
@RunWith(StartRunner.Unity::class)
class UnityStartTest {

    @Test
    fun aPermissionThatTheUnityGameAsksForIsAnsweredThroughUnitySendMessage() {
        // setup() takes the activity through create, start and resume, as a launch does.
        val game = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get()
        // each earlier start in this JVM registered the events again; a fresh process has one of each
        keepOneRegistration("controllEvent")
        keepOneRegistration("doRequestPermissions")
        // Emptied after the start, so only answers to the call below are searched.
        UnityPlayer.sentMessages.clear()
        Thread.sleep(1100) // the SDK ignores a game call within a second of the last
        SDKProxyManager.SendToSDKProxy("{\"eventName\":\"doRequestPermissions\",\"eventData\":\"{\\\"permission\\\":\\\"${Manifest.permission.CAMERA}\\\"}\"}")
        // The request may reach the activity after SendToSDKProxy returns, so it is awaited.
        waitUntil { shadowOf(game).lastRequestedPermission != null }
        val request = shadowOf(game).lastRequestedPermission
        // Granted before the result is delivered, so the SDK's own permission check agrees with
        // it.
        shadowOf(game.application).grantPermissions(Manifest.permission.CAMERA)
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        var sent: Array<String>? = null
        waitUntil {
            // Copied under the list's lock, as messages can be added while it is read.
            sent = synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.toList() }.firstOrNull {
                val event = JSON.parseObject(it[2])
                // Skips answers whose obj list is empty, which carry no permission status.
                event.getString("eventName") == "doRequestPermissions" && event.getJSONObject("eventData").getJSONArray("obj").isNotEmpty()
            }
            sent != null
        }
        val answer = sent!!
        assertEquals("SDKProxyManager OnMsgFromSDKProxy", "${answer[0]} ${answer[1]}")
        // Status "0" matches PackageManager.PERMISSION_GRANTED, which is 0.
        assertEquals("[{\"permissionName\":\"${Manifest.permission.CAMERA}\",\"status\":\"0\"}]",
            JSON.parseObject(answer[2]).getJSONObject("eventData").getJSONArray("obj").toJSONString())
    }
}
