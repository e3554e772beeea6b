package sdk.proxy.rn.misc

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import com.dratetor.ServerInteraction.ServerInteraction
import com.dratetor.react.component.BatteryModule
import com.dratetor.react.component.FcmModule
import com.dratetor.react.component.RnSdkPermissionModule
import com.dratetor.react.component.VoiceModule
import com.dratetor.react.module.ForceUpdateModule
import com.dratetor.router.extra.gen.component.initAutowiredVoiceComponent
import com.dratetor.router.extra.gen.component.initVoiceComponent
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.utils.Params
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.ReactApplicationContext
import com.google.firebase.messaging.FirebaseMessagingService
import com.obbedex.ft_tipsdialog.FTDialog
import java.io.File
import java.math.BigInteger
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import org.zaltador.publish.PublishActivity
import sdk.proxy.component.BatteryComponent
import sdk.proxy.component.FcmComponent
import sdk.proxy.core.MyFcmListenerService
import sdk.proxy.push.installHttpChannel
import sdk.proxy.push.waitUntil
import sdk.proxy.rn.RnTestHost
import sdk.proxy.voice.RecordingGameProxyTool
import standin.server.GameServer
import standin.server.PushRoutes
import standin.server.VoiceRoutes

/**
 * JS's calls on voice, push, battery, permissions and force update, through the modules that the
 * React Native components register.
 */
@RunWith(RobolectricTestRunner::class)
class RnMiscModulesTest {

    @get:Rule
    val temp = TemporaryFolder()

    private lateinit var game: PublishActivity
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startGame() {
        game = RnTestHost.startGame()
    }

    /**
     * Unchecked: an unknown name or a wrong type fails at the cast.
     */
    private inline fun <reified T> module(name: String): T = RnTestHost.catalyst.getNativeModule(name) as T

    private val reactContext get() = RnTestHost.host.reactInstanceManager.currentReactContext as ReactApplicationContext

    /**
     * Each emit's arguments are (event name, payload); this keeps the payloads of one event, in
     * order.
     */
    private fun sentToJs(event: String) = RnTestHost.catalyst.jsCalls
        .filter { it.module == "RCTDeviceEventEmitter" && it.arguments.getString(0) == event }
        .map { (it.arguments as JavaOnlyArray).toArrayList()[1] }

    @Test
    fun voiceModuleInitPointsRecordingAndUploadAtItsServerAndPlayPlaysIt() {
        // Handlers left by other tests are dropped so each event reaches only the voice component
        // registered here.
        listOf("doVoiceRecordStart", "doVoiceRecordStop", "doVoiceUpload", "doVoicePlay").forEach { EventMethodPool.instance.removeEvents(it) }
        initVoiceComponent()
        val recorder = RecordingGameProxyTool()
        initComponent(recorder, Int.MAX_VALUE)
        initAutowiredVoiceComponent()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        GameServer.start()
        try {
            val voice = module<VoiceModule>("VoiceModule")
            // No settings from JS: the component gets none.
            voice.init(null)
            assertEquals("//", ServerInteraction.getInstance().serverDomain)
            // p1 points the component at the test server's port, and p2 is the key the upload is
            // signed with.
            voice.init("{\"p1\":\"127.0.0.1:${GameServer.PORT}\",\"p2\":\"rn-voice-key\",\"p3\":\"0\"}")

            // 3200 samples of a repeating ramp: 0, 100, … 7900, then back to 0 every 80 samples.
            val samples = ShortArray(3200) { (it % 80 * 100).toShort() }
            var position = 0
            val handedIn = CountDownLatch(1)
            ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
                override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                    // Once every sample is handed in, the latch opens; a short sleep before
                    // returning 0 keeps the reader from spinning until the stop arrives.
                    if (position == samples.size) { handedIn.countDown(); Thread.sleep(5); return 0 }
                    // Never copies past the end of samples, nor more than the reader asked for.
                    val count = minOf(sizeInShorts, samples.size - position)
                    System.arraycopy(samples, position, audioData, offsetInShorts, count)
                    position += count
                    return count
                }
            })
            val path = File(temp.root, "rn.amr").path
            Proxyer.instance.eventHandler("doVoiceRecordStart", Params().apply { set("path", path); set("encrypt", "0") })
            // Waits up to 10 s for all 3200 samples, so the stop comes after a full recording.
            assertTrue(handedIn.await(10, TimeUnit.SECONDS))
            Proxyer.instance.eventHandler("doVoiceRecordStop")
            assertEquals("100", recorder.next("doVoiceRecord").getString("code"))

            // The upload is signed with JS's key and goes to JS's server.
            Proxyer.instance.eventHandler("doVoiceUpload", Params().apply { set("serviceSavePath", "voice/rn"); set("uploadUrl", path) })
            val upload = recorder.next("doVoiceRecordUpload")
            assertEquals("100", upload.getString("code"))
            // The server holds a file under the key the upload returned.
            assertNotNull(VoiceRoutes.file(upload.getJSONObject("obj").getString("key")))

            Proxyer.instance.eventHandler("doVoicePlay", Params().apply { set("path", path) })
            assertEquals("100", recorder.next("doVoicePlay").getString("code"))
        } finally {
            // The audio source and the recorder are process-wide, so both are removed even when an
            // assertion fails.
            ShadowAudioRecord.clearSource()
            ComponentPool.instance.remove(recorder)
        }
    }

    @Test
    fun fcmModuleEnterGameBindsThePushTokenAtThePushServer() {
        GameServer.start()
        // The pool's channel is kept and put back below, because installHttpChannel replaces it.
        val channel = ComponentPool.instance.channelComponent
        installHttpChannel()
        // The new-token intent hands the service the token that enterGame will bind.
        Robolectric.buildService(MyFcmListenerService::class.java,
            Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "rn-token-7")).create().startCommand(0, 1)

        module<FcmModule>("FcmModule").enterGame()
        // The server receives the token with "`f" appended.
        waitUntil { GameServer.last("/reg.do")?.param("token") == "rn-token-7`f" }
        // The registration is keyed by the mac parameter, which the removal below needs.
        val mac = GameServer.last("/reg.do").param("mac")
        assertEquals("rn-token-7`f", PushRoutes.boundToken(mac))
        // The push server forgets the device, and the pool gets its channel back, for the tests after this one.
        URL("http://127.0.0.1:${GameServer.PORT}/npush/remove.do?mac=$mac").readText()
        ComponentPool.instance.channelComponent = channel

        // A module made while the push component is missing only logs JS's calls.
        val fcm = ComponentPool.instance.getComponent(FcmComponent::class.java.canonicalName!!) as FcmComponent
        ComponentPool.instance.remove(fcm)
        try {
            // Made directly while the component is missing; the test passes only if init throws
            // nothing.
            FcmModule(reactContext).init()
        } finally {
            // Put back under the same names so later tests find it.
            initComponent(fcm, 0, "android_push_fcm", "fcm")
        }
    }

    @Test
    fun batteryModuleInitStartsTheBatteryLevel() {
        // Level 33 on a scale of 50 is 66 percent: 33 * 100 / 50.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 33).putExtra("scale", 50))
        module<BatteryModule>("BatteryModule").init()
        // Runs what init posted to the main thread before the level is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("66", Proxyer.instance.eventHandler("BatteryLevel"))

        val battery = ComponentPool.instance.getComponent(BatteryComponent::class.java.canonicalName!!) as BatteryComponent
        ComponentPool.instance.remove(battery)
        try {
            // Made directly while the component is missing; the test passes only if init throws
            // nothing.
            BatteryModule(reactContext).init()
        } finally {
            initComponent(battery, 0, "android_battery")
        }
    }

    @Test
    fun permissionGrantedThenDeniedIsEmittedToJs() {
        val permissions = module<RnSdkPermissionModule>("SdkPermissionModule")
        val camera = arrayOf(Manifest.permission.CAMERA)

        permissions.requestPermission(JavaOnlyArray.of(Manifest.permission.CAMERA))
        // This request code is reused for the second answer below.
        val asked = shadowOf(game).lastRequestedPermission
        assertEquals(camera.toList(), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The system's answer ends the request on the activity, then reaches the SDK.
        ReflectionHelpers.setField(game, "mHasCurrentPermissionsRequest", false)
        // A granted answer is emitted to JS as 0.
        Proxyer.instance.onRequestPermissionsResult(asked.requestCode, camera, intArrayOf(PackageManager.PERMISSION_GRANTED))

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        permissions.requestPermission(JavaOnlyArray.of(Manifest.permission.CAMERA))
        Proxyer.instance.onRequestPermissionsResult(asked.requestCode, camera, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Denied, with no rationale to show: 2.
        assertEquals(listOf(0, 2), sentToJs("sdk_permission_event"))

        // An array of nulls checks nothing and answers false.
        val nothing = RnTestHost.RecordingPromise()
        permissions.checkPermission(JavaOnlyArray().apply { pushNull() }, nothing)
        assertEquals(false, nothing.await().value)
    }

    @Test
    fun forceUpdateInstallsTheApkWhoseMd5MatchesAndReportsOneThatDoesNot() {
        GameServer.start()
        // An external directory in the mounted state gives the download somewhere to be saved.
        ShadowEnvironment.addExternalDir("sdcard")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val apk = "rn game build 9".toByteArray()
        PushRoutes.putFile("rn-game-9.apk", apk)
        val url = "http://127.0.0.1:${GameServer.PORT}/update/rn-game-9.apk"
        // Hex MD5 of the bytes, zero-padded to 32 digits because BigInteger drops leading zeros.
        val md5 = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)))
        val update = module<ForceUpdateModule>("ForceUpdateModule")

        update.startUpdate("1", url, md5, "Version 9 is out.")
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as FTDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The download finishes asynchronously, so the install intent is polled for.
        waitUntil { shadowOf(game).peekNextStartedActivity() != null }
        assertEquals("application/vnd.android.package-archive", shadowOf(game).nextStartedActivity.type)

        // A download whose MD5 differs is not installed but reported to the collection server.
        update.startUpdate("1", url, "0".repeat(32), "Version 9 is out.")
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as FTDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitUntil { GameServer.received().any { it.path.endsWith("daq/networkError") && it.param("askType") == "128" } }
        // The install intent was already taken by the check above, so null means the mismatch
        // started nothing.
        assertEquals(null, shadowOf(game).nextStartedActivity)
    }
}
