package start

import android.app.Notification
import android.app.NotificationManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import kotlin.math.PI
import kotlin.math.sin

/**
 * The phone that the start command plays beyond its screens: a microphone that hands out a 440 Hz tone at the pace
 * of real time (through Robolectric's recorder source), and the player's tap on a notification
 * (`java start.Phone tapNotification`).
 */
object Phone {
    /** Each recording reads the tone at its sample rate, no faster than time passes. */
    fun microphone() = ShadowAudioRecord.setSourceProvider { record ->
        object : ShadowAudioRecord.AudioRecordSource {
            var start = 0L
            var read = 0L

            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                if (start == 0L) start = System.nanoTime()
                val wait = start + (read + sizeInShorts) * 1_000_000_000L / record.sampleRate - System.nanoTime()
                if (wait > 0) Thread.sleep(wait / 1_000_000, (wait % 1_000_000).toInt())
                for (i in 0 until sizeInShorts) {
                    audioData[offsetInShorts + i] = (8000 * sin(2 * PI * 440 * (read + i) / record.sampleRate)).toInt().toShort()
                }
                read += sizeInShorts
                return sizeInShorts
            }
        }
    }

    /** Taps the notification shown last; returns its title and text. */
    @JvmStatic
    fun tapNotification(): String {
        val app = RuntimeEnvironment.getApplication()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        notification.contentIntent.send()
        return "tapped ${notification.extras.getString(Notification.EXTRA_TITLE)}: ${notification.extras.getString(Notification.EXTRA_TEXT)}"
    }
}
