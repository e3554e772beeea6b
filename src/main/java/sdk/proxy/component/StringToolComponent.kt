/*
 * Provides string helpers: emptiness checks, MD5 and hex encoding, first-letter capitalisation,
 * and conversion between streams and strings using the platform default charset. MD5 builds on
 * bytesToHex and lowercases its result.
 */
package sdk.proxy.component

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.security.MessageDigest
import java.util.Locale

import sdk.proxy.protocol.StringToolProtocol

class StringToolComponent : StringToolProtocol {

    override fun isEmpty(str: CharSequence?): Boolean {
        // The literal text "null", in any letter case, also counts as empty.
        return if (str == null || str.length == 0) { true } else { "null" == str.toString().lowercase() }
    }

    override fun MD5(value: String): String {
        var s = ""
        try {
            MessageDigest.getInstance("MD5").run {
                digest(value.toByteArray()).also {
                    s = bytesToHex(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // bytesToHex returns uppercase hex, so the result is lowercased here; a failed digest
        // yields an empty string.
        return s.lowercase()
    }

    override fun toUpperCaseFirstOne(s: String): String {
        // Requires a non-empty string; the rest is lowercased, so "hELLO" becomes "Hello".
        return Character.toUpperCase(s[0]).toString() + s.substring(1).lowercase(Locale.getDefault())
    }

    override fun convertStreamToString(inputStream: InputStream): String {
        try {
            inputStream.use {
                // collect all bytes first so multi-byte characters are not split between reads
                ByteArrayOutputStream().also { buffer ->
                    val byteArray = ByteArray(1024)
                    var charCount = 0
                    // The lambda reads one chunk and returns its byte count, and the loop
                    // continues until read returns -1 at end of stream.
                    while ( {
                        charCount = it.read(byteArray)
                        charCount
                    }() >= 0) { buffer.write(byteArray, 0, charCount) }
                    return String(buffer.toByteArray())
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ""
    }

    override fun convertStringToStream(str: String): InputStream? {
        return try {
            ByteArrayInputStream(str.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun bytesToHex(bytes: ByteArray): String {
        val builder = StringBuilder()
        for (i in bytes.indices) {
            var b = bytes[i].toInt()
            // Shifts signed bytes into 0..255 and pads single digits, so -1 gives "FF" and 5 gives
            // "05".
            b = if (b < 0) b + 256 else b
            if (b < 0x10) builder.append("0")
            builder.append(Integer.toHexString(b))
        }
        return builder.toString().uppercase()
    }

}
