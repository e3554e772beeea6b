/*
 * Stores and reads strings in the private SharedPreferences file ft_sdk_info, including a read
 * that saves a fallback value when the stored one is empty.
 */
package sdk.proxy.component

import android.content.Context

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool

import sdk.proxy.protocol.SPToolProtocol
import sdk.proxy.protocol.StringToolProtocol

class SpToolComponent : ServiceComponent(), SPToolProtocol {

    private val SP_NAME = "ft_sdk_info"

    override fun getString(key: String): String {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            .getString(key, "") ?: ""
    }

    override fun getString(key: String, defValue: String): String {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            .getString(key, defValue) ?: defValue
    }

    /**
     * Reads with an empty default. If a StringToolProtocol component exists and judges the value
     * empty, defValue is written and returned. Without that component nothing is saved, and the
     * stored value or an empty string is returned.
     */
    override fun getStringWithSave(key: String, defValue: String): String {
        var result = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            .getString(key, "") ?: ""
        getStringTool()?.let {
            if (it.isEmpty(result)) {
                setString(key, defValue)
                result = defValue
            }
        }
        return result
    }

    override fun setString(key: String, value: String) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().let {
            it.putString(key, value)
            // apply updates the in-memory preferences at once and writes to disk asynchronously.
            it.apply()
        }
    }

    /**
     * Looks the component up by canonical class name; the safe cast yields null if none is
     * registered under that name or it has another type.
     */
    private fun getStringTool(): StringToolProtocol? {
        val componentType = ComponentPool.instance
            .getComponent(StringToolProtocol::class.java.canonicalName ?: "")
        return componentType as? StringToolProtocol
    }
}
