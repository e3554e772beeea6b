package sdk.proxy.protocol

import java.io.Closeable
import java.io.InputStream

/**
 * Stream helpers; closeSilent accepts null input.
 */
interface IoToolProtocol {
    fun closeSilent(closeable: Closeable?)
    fun inputStreamToString(inputStream: InputStream): String?
}
