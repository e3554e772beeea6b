/*
 * Reads and writes string values in a private preferences file named after the app's package.
 */
package sdk.proxy.core

import android.content.Context

object SpUtil {
    /**
     * Returns defaultVaule when the key is absent.
     */
    fun getStringValue(context: Context, key: String, defaultVaule: String):String{
        val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val resu = sp?.getString(key, defaultVaule)
        return resu ?: defaultVaule
    }
    fun setStringValue(context: Context, key: String,vaule:String){
        val sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(key, vaule)
        // commit() writes synchronously and blocks the calling thread until the file is saved; its
        // boolean result is ignored.
        editor.commit()
    }

}
