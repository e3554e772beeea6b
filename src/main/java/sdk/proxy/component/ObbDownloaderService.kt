/*
 * Configures the expansion-file DownloaderService. The public key comes from the registered
 * ObbDownloaderComponent and the salt from a fixed byte array. Retry alarms go to the nested
 * AlarmReceiver, which restarts this service when the marshaller finds it needed.
 */
package sdk.proxy.component

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller
import com.google.android.vending.expansion.downloader.impl.DownloaderService
import com.dratetor.router.helper.ComponentHelper

class ObbDownloaderService : DownloaderService() {
    private val SALT =
        byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

    /**
     * Returns "" when the component is not registered, has another type, or the lookup throws;
     * otherwise it returns the component's publicKey(), which may be its fallback key.
     */
    override fun getPublicKey(): String = try {
        (ComponentHelper.getComponentByTitle(ObbDownloaderComponent::class.java.canonicalName!!) as? ObbDownloaderComponent)?.publicKey()
            ?: ""
    } catch (e: Exception) {
        ""
    }

    override fun getSALT(): ByteArray {
        return SALT
    }

    override fun getAlarmReceiverClassName(): String {
        return AlarmReceiver::class.java.name
    }

    /**
     * Receives the downloader's retry alarm and starts the download service again if needed.
     */
    class AlarmReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, ObbDownloaderService::class.java)
        }
    }
}
