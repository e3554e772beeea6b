/*
 * Parses "yyyy-MM-dd HH:mm:ss" text in the default time zone into epoch milliseconds, returned as
 * a string, or an empty string on failure.
 */
package sdk.proxy.component

import java.text.SimpleDateFormat

import sdk.proxy.protocol.TimeToolProtocol

class TimeToolComponent : TimeToolProtocol {

    /**
     * Each thread gets its own formatter, because SimpleDateFormat keeps mutable state.
     */
    val format = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        }
    }

    override fun getTime(timeString: String): String {
        return try {
            format.get()!!.parse(timeString)?.time.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

}
