/*
 * Stores, reads and clears string values kept locally under string keys.
 */
package sdk.proxy.protocol

interface MicroToolProtocol {
    fun saveLocalSpValue(key: String, value: String)
    fun getLocalSpValue(key: String): String?
    fun clear()
}
