package org.zaltador.publish

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.cocos2dx.lib.Cocos2dxActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.zaltador.gui.BJMSystemDialogHelpler

@RunWith(RobolectricTestRunner::class)
class EngineLaunchTest {

    @Test
    fun launcherStartsTheEngineWhoseDialogAnswerReachesNative() {
        val url = "bjmgame://open?from=push"
        // The launcher passes the intent's URL on to PublishActivity and finishes itself.
        val main = Robolectric.buildActivity(PublishMainActivity::class.java, Intent(Intent.ACTION_MAIN, Uri.parse(url)))
            .setup().get()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(PublishActivity::class.java.name, started.component!!.className)
        assertTrue(main.isFinishing)

        // Built from the launcher's own intent, so the URL reaches nativeSetStartupUrl.
        val engine = Robolectric.buildActivity(PublishActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Cocos2dxActivity.nativeCallLog().contains("BJMFoundationHelpler.nativeSetStartupUrl($url)"))

        // The engine asks for the dialog from its GL thread, as the C++ side does.
        val asked = CountDownLatch(1)
        // Runs off the main thread; the latch confirms the call has returned before the test looks
        // for the dialog.
        engine.runOnGLThread {
            BJMSystemDialogHelpler.InvokeCreateSystemDialogMessage("Update", "A new version is ready.", "OK", "Later")
            asked.countDown()
        }
        assertTrue(asked.await(5, TimeUnit.SECONDS))
        // The dialog is created on the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("A new version is ready.", shadowOf(dialog).message.toString())

        // The negative button reports 2 to the native side.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Cocos2dxActivity.nativeCallLog().contains("BJMSystemDialogHelpler.nativeButtonClick(2)"))
    }
}
