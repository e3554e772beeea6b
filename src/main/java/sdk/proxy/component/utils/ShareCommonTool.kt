/*
 * Small Android helpers behind a lazily built singleton that share no state. One checks whether a
 * package is installed, one checks whether any activity accepts a send intent for a fixed posting
 * URI, and one reads an asset file into a single string.
 */
package sdk.proxy.component.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.AssetManager
import android.net.Uri

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class ShareCommonTool private constructor() {

    /**
     * Returns true when the package manager knows the package. The uninstalled-packages flag also
     * counts apps that were removed but kept their data. NameNotFoundException maps to false.
     */
    fun isApkInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false;
        }
    }

    fun isAvailableIntent(context: Context) : Boolean {
        var uri = Uri.parse("storylink://posting")
        var intent = Intent(Intent.ACTION_SEND, uri)
        // MATCH_DEFAULT_ONLY keeps only activities that declare the default category, so the
        // result is true only if at least one of them can be started implicitly.
        var list : List<ResolveInfo>
                = context.packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY)
        return list.isNotEmpty()
    }

    fun getJsonFileData(context :Context, fileName: String?) : String {
        val stringBuilder = StringBuilder()
        var assetManager: AssetManager?
        var inStream: InputStream? = null
        var bufferedReader: BufferedReader? = null
        var inputStreamReader: InputStreamReader? = null
        try {
            assetManager = context.getAssets()
            inStream = assetManager.open(fileName!!)
            inputStreamReader = InputStreamReader(inStream)
            bufferedReader = BufferedReader(inputStreamReader)
            // readLine drops line terminators, so lines are joined with no separator: the three
            // lines {, "a":1 and } come back as {"a":1}.
            var line: String? = bufferedReader.readLine()
            while (null != line) {
                stringBuilder.append(line)
                line = bufferedReader.readLine()
            }
        }catch (e: Exception) {
            e.printStackTrace();
        } finally {
            try {
                inStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                inputStreamReader?.close()
                bufferedReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return stringBuilder.toString()
    }

    companion object {
        /**
         * The SYNCHRONIZED lazy builds one instance on first access even when threads race, and
         * Java reaches it as obtainInstance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ShareCommonTool()
        }

        @JvmStatic
        @JvmName("obtainInstance")
        fun getInstance(): ShareCommonTool = instance
    }
}
