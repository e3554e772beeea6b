/*
 * Declares one conversion from a time string to another string.
 */
package sdk.proxy.protocol

interface TimeToolProtocol {
    fun getTime(timeString: String): String
}
