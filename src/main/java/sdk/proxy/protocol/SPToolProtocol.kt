/*
 * Declares keyed string storage; only getStringWithSave promises a non-null result.
 */
package sdk.proxy.protocol

interface SPToolProtocol {
    fun setString(key: String, value: String)

    fun getString(key: String): String?

    fun getString(key: String, defValue: String): String?

    fun getStringWithSave(key: String, defValue: String): String
}
