/*
 * Drives the update component through a whole forced-update flow against the local game server,
 * then checks that a download from a route that never answers ends in failure. The flow runs in
 * three steps: a check with no newer version, a forced check whose dialog must appear, and a press
 * of its button that must download the APK and ask for its install. The `initGoesOn` counter
 * records how often the listener's onSuccess ran, so it shows whether init was let through or held
 * back by the dialog. PushRoutes fields set what the server offers, and the @After step sets the
 * version back.
 */
package sdk.proxy.push

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Environment
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.listener.CheckUpdateListener
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.UpdateProtocol
import com.obbedex.ft_tipsdialog.FTDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import sdk.proxy.protocol.DownloadToolProtocol
import standin.server.GameServer
import standin.server.PushRoutes

@RunWith(RobolectricTestRunner::class)
class ForceUpdateTest {

    @Test
    fun initWithForcedUpdateShowsDialogDownloadsAndInstallsTheCheckedApk() {
        GameServer.start()
        // External storage is mounted, with an "sdcard" directory, before any check runs, because
        // the APK download in the second step happens inside this same test.
        ShadowEnvironment.addExternalDir("sdcard")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        RecordingGameProxy.install()
        installHttpChannel()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The pool's context is set to this activity before the component is fetched; the install
        // screen is later looked for among the activities this activity started.
        ProxyPool.instance.context = activity
        val update = ComponentPool.instance.getComponent(UpdateProtocol::class.java.canonicalName!!) as UpdateProtocol
        var initGoesOn = 0
        val listener = object : CheckUpdateListener {
            override fun onSuccess() { initGoesOn++ }
            override fun onFail() {}
        }
        // The before_doInit event, with is_use_https set to "0", is sent before the first check,
        // as an init would send it.
        Proxyer.instance.eventHandler("before_doInit", "{\"is_use_https\":\"0\"}")

        // No newer version: init goes on.
        PushRoutes.latestVersionCode = 0
        update.checkUpdate(listener)
        // The counter reaching 1 shows that onSuccess ran for this check and for nothing else.
        waitUntil { initGoesOn == 1 }

        // A newer version, forced: the dialog shows and init waits.
        PushRoutes.latestVersionCode = 2
        PushRoutes.updateMode = "1"
        PushRoutes.putFile("game-2.apk", "new game build 2".toByteArray())
        update.checkUpdate(listener)
        waitUntil { ShadowDialog.getLatestDialog() is FTDialog }
        val dialog = ShadowDialog.getLatestDialog() as FTDialog
        assertTrue(dialog.isShowing)
        // The last /checkVersion.do request carried the parameter gv as "1".
        assertEquals("1", GameServer.last("/checkVersion.do").param("gv"))

        // "Update now": the APK is downloaded, its MD5 matches, and the install screen is asked for.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The download and check run off the test thread, so this polls; peek leaves the intent in
        // place, so nextStartedActivity on the next line still returns it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is handed to the installer as a URI of the "sdk.bjm.provider" authority.
        assertEquals("sdk.bjm.provider", install.data?.authority)
        // After the install is asked for, the forced dialog stays up and onSuccess has not run
        // again, so init stays held.
        assertTrue(dialog.isShowing)
        assertEquals(1, initGoesOn)

        // A server that stops answering ends the download as a failure.
        GameServer.route("/update/stalled.apk") { Thread.sleep(12_000); "" }
        // This stays empty until loadError stores its message; any non-empty message ends the
        // wait.
        var failed = ""
        (ComponentPool.instance.getComponent(DownloadToolProtocol::class.java.canonicalName!!) as DownloadToolProtocol)
            .downloadApk("http://127.0.0.1:${GameServer.PORT}/update/stalled.apk", object : DownloadToolProtocol.LoadFileListener {
                override fun loadComplete(file: String) {}
                override fun loadError(msg: String) { failed = msg }
            })
        waitUntil(20) { failed.isNotEmpty() }
    }

    @After
    fun takeOutRecorder() {
        // Removes the recording proxy installed at the start.
        RecordingGameProxy.uninstall()
        // the update server offers nothing newer again: every init asks it (ignoreYCCheck 0)
        PushRoutes.latestVersionCode = 0
    }
}
