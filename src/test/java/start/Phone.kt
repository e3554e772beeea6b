package start

import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.BatteryManager
import android.os.Environment
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import sdk.proxy.collect.Pictures
import java.io.File
import kotlin.math.PI
import kotlin.math.sin

/**
 * The phone that the start command plays beyond its screens: a microphone that hands out a 440 Hz tone at the pace
 * of real time (through Robolectric's recorder source), a battery, a media store with the screenshots that the player
 * takes, and the player's tap on a notification (`java start.Phone tapNotification`).
 */
object Phone {
    /** Each recording reads the tone at its sample rate, no faster than time passes. */
    fun microphone() = ShadowAudioRecord.setSourceProvider { record ->
        object : ShadowAudioRecord.AudioRecordSource {
            /**
             * Zero means no read yet: the clock starts at the first read, not when recording
             * starts.
             */
            var start = 0L
            var read = 0L

            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                if (start == 0L) start = System.nanoTime()
                // The time by which this block's samples are due. At 16000 Hz, after 16000 samples
                // read and with a block of 1600, that is start + 1.1 s; wait is what remains of
                // it.
                val wait = start + (read + sizeInShorts) * 1_000_000_000L / record.sampleRate - System.nanoTime()
                // Thread.sleep takes milliseconds plus a nanosecond part below 1,000,000; a reader
                // already late (wait ≤ 0) is not slowed.
                if (wait > 0) Thread.sleep(wait / 1_000_000, (wait % 1_000_000).toInt())
                for (i in 0 until sizeInShorts) {
                    // The phase counts from all samples read so far, so the tone runs on without a
                    // jump across reads; amplitude 8000 stays inside the Short range.
                    audioData[offsetInShorts + i] = (8000 * sin(2 * PI * 440 * (read + i) / record.sampleRate)).toInt().toShort()
                }
                read += sizeInShorts
                // The whole request is always filled, blocking or not.
                return sizeInShorts
            }
        }
    }

    /** Taps the notification shown last; returns its title and text. */
    @JvmStatic
    fun tapNotification(): String {
        val app = RuntimeEnvironment.getApplication()
        // Throws when no notification is shown.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        notification.contentIntent.send()
        return "tapped ${notification.extras.getString(Notification.EXTRA_TITLE)}: ${notification.extras.getString(Notification.EXTRA_TEXT)}"
    }

    /**
     * The battery's charge changes (`java start.Phone battery <level> <scale>`): Android's sticky ACTION_BATTERY_CHANGED
     * broadcast again, which a receiver registered later gets too. StartRunner charges the battery before the
     * application starts, when no app has a context yet.
     */
    @JvmStatic
    fun battery(level: Int, scale: Int): String {
        val changed = Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
        // Reached by reflection on Robolectric's instrumentation with an explicit context, since
        // no app context exists yet when StartRunner charges the battery.
        ReflectionHelpers.callInstanceMethod<Any>(shadowOf(ShadowInstrumentation.getInstrumentation()), "sendStickyBroadcast",
            from(Intent::class.java, changed), from(Context::class.java, RuntimeEnvironment.application))
        return "battery $level/$scale"
    }

    /**
     * The player takes a screenshot (`java start.Phone screenshot`): a picture of the screen's size under
     * Pictures/Screenshots, added to the phone's media store, which tells of the change. Returns the picture's path.
     */
    @JvmStatic
    fun screenshot(): String {
        val app = RuntimeEnvironment.getApplication()
        val screen = app.resources.displayMetrics
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots")
        val shot = Pictures.plain(folder, "Screenshot_${System.currentTimeMillis()}.png", screen.widthPixels, screen.heightPixels)
        app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, shot.path)
            // These keys match PictureStore's columns; any other key makes its insert return null.
            put("datetaken", System.currentTimeMillis())
            put("width", screen.widthPixels)
            put("height", screen.heightPixels)
        })
        return shot.path
    }

    /** The phone's media store of pictures (register it with Robolectric.setupContentProvider at MediaStore.AUTHORITY). */
    class PictureStore : ContentProvider() {
        private lateinit var images: SQLiteDatabase

        override fun onCreate(): Boolean {
            // A null path gives an in-memory database, so each new provider starts empty.
            images = SQLiteDatabase.create(null)
            images.execSQL("CREATE TABLE images (_data TEXT, datetaken INTEGER, width INTEGER, height INTEGER)")
            return true
        }

        /**
         * The uri is not looked at: every query reads the one images table.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            images.query("images", projection, selection, selectionArgs, null, null, sortOrder)

        /** A picture that the store keeps is told to the observers of [uri]; one with other columns is refused. */
        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            val id = images.insert("images", null, values)
            // SQLiteDatabase.insert returns -1 when the row can't be stored, and then no change is
            // told.
            if (id < 0) return null
            context!!.contentResolver.notifyChange(uri, null)
            return ContentUris.withAppendedId(uri, id)
        }

        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }
}
