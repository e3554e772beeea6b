/*
 * Declares string helpers: a null-tolerant emptiness check, first-letter uppercasing, hex
 * encoding, stream and string conversion, and an MD5 string.
 */
package sdk.proxy.protocol

import java.io.InputStream

interface StringToolProtocol {
    fun isEmpty(str: CharSequence?): Boolean

    fun toUpperCaseFirstOne(s: String): String

    fun bytesToHex(bytes: ByteArray): String

    fun convertStreamToString(inputStream: InputStream): String

    fun convertStringToStream(str: String): InputStream?

    fun MD5(value: String): String
}
