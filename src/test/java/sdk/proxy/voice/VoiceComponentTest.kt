package sdk.proxy.voice

import android.Manifest
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.extra.gen.component.initAutowiredVoiceComponent
import com.dratetor.router.extra.gen.component.initVoiceComponent
import com.dratetor.router.extra.gen.component.voiceComponent
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.utils.Params
import io.dratetor.amr.AudioDecoder
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.PI
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import standin.server.GameServer
import standin.server.VoiceRoutes

@RunWith(RobolectricTestRunner::class)
class VoiceComponentTest {

    @get:Rule
    val temp = TemporaryFolder()

    private val proxyer = Proxyer.instance
    private val game = RecordingGameProxyTool()
    private val permissions = GrantedPermissions()

    /** One second of a 440 Hz tone, as the microphone hands it in, and as 16-bit little-endian PCM. */
    private val tone = ShortArray(16000) { (8000 * sin(2 * PI * 440 * it / 16000)).toInt().toShort() }
    /**
     * Low byte first, for example 8000 = 0x1F40 becomes 0x40, 0x1F.
     */
    private val toneBytes = ByteArray(tone.size * 2).also { bytes ->
        tone.forEachIndexed { i, s -> bytes[2 * i] = s.toByte(); bytes[2 * i + 1] = (s.toInt() shr 8).toByte() }
    }

    /** An AudioTrack on a device takes the time of what it is given: 20 ms a frame. */
    private val writes = AtomicInteger()
    private val played = ByteArrayOutputStream()
    private val pacedOutput = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ ->
        synchronized(played) { played.write(data) }
        writes.incrementAndGet()
        // Sleeping 20 ms a write makes playback take real time, so doVoicePlayStop can land
        // partway through.
        Thread.sleep(20)
    }

    @Before
    fun setUp() {
        // Robolectric starts the application anew for each test in the same JVM, and every start
        // registers the voice events once more: keep one registration of each.
        VOICE_EVENTS.forEach { EventMethodPool.instance.removeEvents(it) }
        // Registered again only after the old registrations are removed above.
        initVoiceComponent()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        initComponent(game, Int.MAX_VALUE)
        initComponent(permissions, Int.MAX_VALUE)
        initAutowiredVoiceComponent()
        GameServer.start()
        proxyer.init(mapOf("p1" to DOMAIN, "p2" to KEY, "p3" to "0"), voiceComponent)
        // The listener belongs to the shadow, not to this test; tearDown removes it, or it would
        // record and pace every later test.
        ShadowAudioTrack.addAudioDataListener(pacedOutput)
    }

    @After
    fun tearDown() {
        // Stops any playback a test left running before the listener is removed.
        AudioDecoder.getInstance().stop()
        ShadowAudioTrack.removeAudioDataListener(pacedOutput)
        ShadowAudioRecord.clearSource()
        ComponentPool.instance.remove(game)
        ComponentPool.instance.remove(permissions)
    }

    private fun params(vararg pairs: Pair<String, String>) = Params().apply { pairs.forEach { set(it.first, it.second) } }

    /** Records the tone into path through doVoiceRecordStart/Stop and returns the doVoiceRecord reply. */
    private fun record(path: String, encrypt: Boolean): JSONObject {
        // Released only once the whole tone has been handed out, so Stop never cuts the second
        // short and times comes out at exactly 1.0.
        val handedIn = CountDownLatch(1)
        var position = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                // Past the end it returns 0 and sleeps 5 ms, so the recording thread does not
                // spin.
                if (position == tone.size) {
                    handedIn.countDown()
                    Thread.sleep(5)
                    return 0
                }
                // The last read may be short: for example, a 4096-short buffer at 15000 gets only
                // the remaining 1000.
                val count = minOf(sizeInShorts, tone.size - position)
                System.arraycopy(tone, position, audioData, offsetInShorts, count)
                position += count
                return count
            }
        })
        proxyer.eventHandler("doVoiceRecordStart", params("path" to path, "encrypt" to if (encrypt) "1" else "0"))
        assertTrue("the microphone was not read", handedIn.await(10, TimeUnit.SECONDS))
        proxyer.eventHandler("doVoiceRecordStop")
        return game.next("doVoiceRecord")
    }

    @Test
    fun permissionCheckAnswers102WhenGrantedAnd101WhenNot() {
        proxyer.eventHandler("doVoicePermissionCheck")
        // 102 means granted, 101 denied, and both come under doVoiceRecord.
        assertEquals("102", game.next("doVoiceRecord").getString("code"))

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO)
        proxyer.eventHandler("doVoicePermissionCheck")
        assertEquals("101", game.next("doVoiceRecord").getString("code"))
    }

    @Test
    fun recordStartAndStopWriteAVoiceFileAndTellItsLength() {
        val path = File(temp.root, "voice/first.amr").path

        val reply = record(path, encrypt = false)

        assertEquals("100", reply.getString("code"))
        assertEquals(path, reply.getJSONObject("obj").getString("localPath"))
        // 16000 samples at 16000 Hz is 1.0 second.
        assertEquals(1.0f, reply.getJSONObject("obj").getFloatValue("times"), 0.0001f)
        // A plain recording starts with the 9-byte AMR-WB header, newline included.
        assertArrayEquals("#!AMR-WB\n".toByteArray(), File(path).readBytes().copyOf(9))
    }

    @Test
    fun uploadGivesAKeyAndDownloadByThatKeyGivesTheFileBack() {
        val path = File(temp.root, "up.amr").path
        record(path, encrypt = true)
        val recorded = File(path).readBytes()
        // With encrypt on, the first 9 bytes differ from the AMR-WB header.
        assertArrayEquals("#!BNS-XC\n".toByteArray(), recorded.copyOf(9))

        proxyer.eventHandler("doVoiceUpload", params("serviceSavePath" to "voice/role-1", "uploadUrl" to path))
        val upload = game.next("doVoiceRecordUpload")
        assertEquals("100", upload.getString("code"))
        val key = upload.getJSONObject("obj").getString("key")
        val downUrl = upload.getJSONObject("obj").getString("downUrl")
        assertEquals("http://$DOMAIN/voice/download?key=$key", downUrl)
        // the server holds the file with the plain AMR-WB header
        assertArrayEquals("#!AMR-WB\n".toByteArray() + recorded.copyOfRange(9, recorded.size), VoiceRoutes.file(key))

        val saveDir = File(temp.root, "save")
        proxyer.eventHandler("doVoiceDownload", params("path" to saveDir.path, "downloadUrl" to downUrl, "encrypt" to "1"))
        val download = game.next("doVoiceRecordDownload")
        assertEquals("100", download.getString("code"))
        val localPath = download.getJSONObject("obj").getString("localPath")
        // The file is saved under save/download, named after the last segment of the key.
        assertEquals(File(saveDir, "download/" + key.substringAfterLast('/')).absolutePath, localPath)
        // With encrypt "1", the file that comes back is byte for byte the encrypted recording.
        assertArrayEquals(recorded, File(localPath).readBytes())
    }

    @Test
    fun playPlaysARecordingToItsEndAndPlayStopEndsIt() {
        val path = File(temp.root, "play.amr").path
        record(path, encrypt = true)

        proxyer.eventHandler("doVoicePlay", params("path" to path))
        val end = game.next("doVoicePlay")
        assertEquals("100", end.getString("code"))
        assertEquals(path, end.getJSONObject("obj").getString("path"))
        // The first play runs to its end and hands the whole tone to the track.
        assertArrayEquals(toneBytes, synchronized(played) { played.toByteArray() })

        // Reset so the count below covers only the second play.
        writes.set(0)
        proxyer.eventHandler("doVoicePlay", params("path" to path))
        val deadline = System.currentTimeMillis() + 10_000
        // Five writes of 20 ms each: the second play is about 100 ms in.
        while (writes.get() < 5 && System.currentTimeMillis() < deadline) Thread.sleep(5)
        assertTrue("the second play did not start", writes.get() >= 5)
        proxyer.eventHandler("doVoicePlayStop")
        val stoppedAt = writes.get()
        // No end report arrives in 300 ms, and no write happens in that time either.
        assertNull("a stopped play was reported as played to its end", game.poll(300))
        assertEquals(stoppedAt, writes.get())
        // 320 samples (20 ms at 16 kHz) a write gives 16000 / 320 = 50 writes for the whole tone;
        // fewer means the play stopped early.
        assertTrue(stoppedAt < tone.size / 320)
    }

    @Test
    fun translateAnswersTheTextOfAnUploadedVoice() {
        val key = "voice/role-1/hello.amr"
        // 75 blocks of 640 bytes after the header, at 20 ms a block, give the 1.50 seconds
        // answered below.
        VoiceRoutes.putFile(key, "#!AMR-WB\n".toByteArray() + ByteArray(640 * 75))

        proxyer.eventHandler("doVoiceTranslate", params("key" to key))
        // The answer is posted to the main looper, so nothing has come back before it runs.
        assertNull(game.poll(0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val translated = game.next("doVoiceTranslate")
        assertEquals("100", translated.getString("code"))
        assertEquals("a voice of 1.50 seconds", translated.getJSONObject("obj").getString("result"))
        assertEquals(key, translated.getJSONObject("obj").getString("key"))

        // A key the server does not hold is answered with 101 and "voice not found".
        proxyer.eventHandler("doVoiceTranslate", params("key" to "voice/role-1/9_unknown.amr"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val unknown = game.next("doVoiceTranslate")
        assertEquals("101", unknown.getString("code"))
        assertEquals("voice not found", unknown.getJSONObject("obj").getString("errmsg"))
    }

    @Test
    fun downloadOfAKeyTheServerDoesNotHoldFails() {
        val saveDir = File(temp.root, "save")

        proxyer.eventHandler("doVoiceDownload",
            params("path" to saveDir.path, "downloadUrl" to "//$DOMAIN/voice/download?key=voice/role-1/5_none.amr", "encrypt" to "0"))

        val download = game.next("doVoiceRecordDownload")
        assertEquals("101", download.getString("code"))
        // On failure localPath is the save directory, and no file is left under it.
        assertEquals(saveDir.path, download.getJSONObject("obj").getString("localPath"))
        assertFalse(File(saveDir, "download/5_none.amr").exists())
    }

    private companion object {
        const val KEY = "voice-test-key"
        /**
         * Uses the same port that GameServer listens on.
         */
        const val DOMAIN = "127.0.0.1:${GameServer.PORT}"
        /**
         * Must list every event initVoiceComponent registers, or the duplicate registrations of
         * any missing event stay.
         */
        val VOICE_EVENTS = listOf("doVoiceTranslate", "doVoiceRecordStart", "doVoiceRecordStop", "doVoiceUpload",
            "doVoiceDownload", "doVoicePlay", "doVoicePlayStop", "doVoicePermissionCheck")
    }
}
