/*
 * Stream helpers: closeSilent closes a resource and swallows any close error, and
 * inputStreamToString drains a stream into a UTF-8 string, returning "" on any failure.
 */
package sdk.proxy.component

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.InputStream

import sdk.proxy.protocol.IoToolProtocol

class IoToolComponent: IoToolProtocol {

    /**
     * A null argument is ignored; errors from close are printed and not rethrown.
     */
    override fun closeSilent(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun inputStreamToString(inputStream: InputStream): String {
        return try {
            // use closes the stream on both success and failure.
            inputStream.use {
                // collect all bytes first so multi-byte characters are not split between reads
                val bytes = ByteArrayOutputStream()
                val buffer = ByteArray(1024)
                var bytesRead = inputStream.read(buffer)

                // read returns -1 at end of stream, which ends the loop; a 2500-byte stream takes
                // reads of 1024, 1024 and 452 bytes.
                while (bytesRead >= 0) {
                    bytes.write(buffer, 0, bytesRead)
                    bytesRead = inputStream.read(buffer)
                }
                String(bytes.toByteArray(), Charsets.UTF_8)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
