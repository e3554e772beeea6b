/*
 * Stores string values in a private SharedPreferences file with a fixed name, backing the micro
 * tool protocol's get, save and clear calls.
 */
package sdk.proxy.component

import android.content.Context

import com.dratetor.router.component.ServiceComponent

import sdk.proxy.protocol.MicroToolProtocol

class MicroToolComponent : ServiceComponent(), MicroToolProtocol {

    companion object {
        private const val SP_NAME = "ft_micro_info"
    }

    /**
     * A missing key reads as the empty string.
     */
    override fun getLocalSpValue(key: String): String {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "") ?: ""
    }

    override fun saveLocalSpValue(key: String, value: String) {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        sp.edit().apply {
            putString(key, value)
            // apply writes to disk asynchronously, while the new value is visible to
            // getLocalSpValue at once.
            apply()
        }
    }

    override fun clear() {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        sp.edit().clear().apply()
    }

}
