package com.obbedex.bugfly

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.CrashRoutes
import standin.server.GameServer
import java.util.function.Consumer
import java.util.function.Supplier

/**
 * Drives the crash reporter through ReporterStart, which loads its classes anew on each start, and
 * reads the reports that GameServer's crash routes received.
 */
@RunWith(RobolectricTestRunner::class)
class CrashReportingTest {

    private lateinit var app: Application
    private val url = "http://127.0.0.1:${GameServer.PORT}/bugfly"
    /** Crashes and requests that the server got before this test. */
    private val earlierCrashes = CrashRoutes.crashes().size
    private val earlierRequests = CrashRoutes.requests().size
    /**
     * Put back in tearDown, because setUp and the reporter both replace the process-wide default
     * handler.
     */
    private val savedHandler = Thread.getDefaultUncaughtExceptionHandler()

    /** The handler the game had before the reporter: it receives every crash after the reporter. */
    private val gameHandler = object : Thread.UncaughtExceptionHandler {
        @Volatile var caught: Throwable? = null
        override fun uncaughtException(t: Thread, e: Throwable) { caught = e }
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // The game's manifest: its version and the reporter's id.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
            versionName = "2.4.0"
            applicationInfo.metaData = Bundle().apply { putString("BUGFLY_APPID", "bugfly_local") }
        }
        Thread.setDefaultUncaughtExceptionHandler(gameHandler)
        GameServer.start()
    }

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler)
        // Started again in case the test stopped it, so that later tests find it running.
        GameServer.start()
        // Drops the hook that holds this test's list.
        CrashRoutes.onCrash = Consumer {}
    }

    @Test
    fun javaCrashOnActivityIsStoredAndUploaded() {
        val activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        val start = ReporterStart(activity)
        // Hooked before any crash, so the stored state is read at the moment each report reaches
        // the server.
        val storedAtUpload = serve(start)

        start.agent("setUploadUrl", url)
        // The crash has to come after the reporter's handler is installed; before that, only
        // gameHandler would see it.
        await("crash listener") { start.listensForCrashes() }
        // Uncaught exception handlers run on the dying thread, so the join returns only after both
        // handlers have run.
        activity.loadLevelInBackground().join(20_000)

        assertTrue("passed on to the game's handler", gameHandler.caught is IllegalStateException)
        val crash = crashes().single()
        assertEquals("100", crash.type)
        assertEquals("java.lang.IllegalStateException", crash.name)
        assertEquals("level data missing", crash.message)
        assertTrue(crash.thread.startsWith("level-loader("))
        // The 830 request carries the app id from the BUGFLY_APPID meta-data set in setUp.
        assertEquals("bugfly_local", CrashRoutes.requests().drop(earlierRequests).first { it.cmd == 830 }.prodId)
        assertNotNull("stored before the upload", storedAtUpload.single())
        assertNull("removed once delivered", uploadState(crash.uuid))
    }

    @Test
    fun postedExceptionIsStoredAndReachesServer() {
        val start = ReporterStart(app)
        val storedAtUpload = serve(start)

        start.agent("setUploadUrl", url)
        // The report type comes out as 100 plus the first argument: 4 gives "104", and 6 gives
        // "106" in the next test.
        start.agent("postException", 4, "NullReferenceException", "Object reference not set",
            "Player.Update () (at Assets/Player.cs:42)", false)
        await("posted exception at the server") { crashes().isNotEmpty() }

        val crash = crashes().single()
        assertEquals("104", crash.type)
        assertEquals("NullReferenceException", crash.name)
        assertEquals("Object reference not set", crash.message)
        assertEquals("Player.Update () (at Assets/Player.cs:42)", crash.stack)
        assertNotNull("stored before the upload", storedAtUpload.single())
        await("removed once delivered") { uploadState(crash.uuid) == null }
        await("crash listener") { start.listensForCrashes() }
    }

    @Test
    fun failedUploadIsSentOnNextStart() {
        // With the server down the upload fails, and the report stays stored with state 'l' for
        // the next start.
        GameServer.stop()
        val first = ReporterStart(app)
        first.agent("setUploadUrl", url)
        first.agent("postException", 6, "", "attempt to index a nil value",
            "stack traceback:\n\t[C]: in function 'error'\n\t[string \"main.lua\"]:7: in main chunk", false)
        await("kept for the next start") { pendingUploads().size == 1 }
        val stored = pendingUploads().single()
        await("crash listener") { first.listensForCrashes() }

        GameServer.start()
        // A new start with fresh classes, as after a restart, finds the stored report and sends
        // it.
        val next = ReporterStart(app)
        serve(next)
        next.agent("setUploadUrl", url)
        await("sent on the next start") { crashes().isNotEmpty() }

        val crash = crashes().single()
        // The same report id shows that the stored report was resent, not recreated.
        assertEquals(stored, crash.uuid)
        assertEquals("106", crash.type)
        assertEquals("attempt to index a nil value", crash.message)
        await("removed once delivered") { uploadState(crash.uuid) == null }
        await("crash listener") { next.listensForCrashes() }
    }

    /** Points the server at this start's key; gives the upload state of each crash as the server got it. */
    private fun serve(start: ReporterStart): List<String?> {
        // Each start has its own AES key, so the server is given the key of the start whose
        // uploads it receives.
        CrashRoutes.sessionKey = Supplier { start.sessionKey() }
        // Copy-on-write because onCrash may run on a different thread from the test that reads the
        // list.
        val storedAtUpload = java.util.concurrent.CopyOnWriteArrayList<String?>()
        CrashRoutes.onCrash = Consumer { storedAtUpload += uploadState(it.uuid) }
        return storedAtUpload
    }

    private fun crashes() = CrashRoutes.crashes().drop(earlierCrashes)

    private fun <T> database(read: (SQLiteDatabase) -> T): T =
        SQLiteDatabase.openDatabase(app.getDatabasePath("bugfly_db").path, null, SQLiteDatabase.OPEN_READONLY).use(read)

    /** The _st column of the stored upload with this report id, or null when there is none. */
    private fun uploadState(uuid: String): String? = database { db ->
        db.rawQuery("SELECT _st FROM t_upload WHERE _ui=?", arrayOf(uuid)).use { if (it.moveToFirst()) it.getString(0) else null }
    }

    /** Report ids of the uploads marked for the next start. */
    private fun pendingUploads(): List<String> = if (!app.getDatabasePath("bugfly_db").exists()) emptyList() else database { db ->
        db.rawQuery("SELECT _ui FROM t_upload WHERE _st='l'", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
    }

    /**
     * Polls every 20 ms for up to 20 seconds, and names what was awaited when it fails.
     */
    private fun await(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            if (System.currentTimeMillis() > end) {
                throw AssertionError("timed out waiting: $what")
            }
            Thread.sleep(20)
        }
    }
}
