/*
 * Exposes file-saving and app-detection helpers to React Native JavaScript. downloadImage fetches
 * a URL on an IO coroutine, saves it under the app's external pictures directory, and reports the
 * saved path through a sharePluginEvent device event. copyFileToSdcard does the same copy for a
 * local file synchronously and answers through a promise. Both rely on writeInputToFile for the
 * byte copy. The two install checks answer true or false through promises.
 */
package com.dratetor.react.component

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import java.io.File
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SharePluginModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Resolved once at construction and never reassigned; the as? cast leaves it null rather than
     * throwing when the pooled object is missing or has another type.
     */
    private var reactHelperProtocol: ReactHelperProtocol? = null

    init {
        reactHelperProtocol = ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol
    }

    companion object {
        private val TAG = SharePluginModule::class.java.simpleName
        /**
         * JavaScript must listen for this event name to receive the download result, which is sent
         * on both success and failure.
         */
        private const val RN_EVENT_NAME = "sharePluginEvent"
    }

    /**
     * 由原生下载图片并存入sdcard内，再通知RN图片存储地址便于显示图片
     */
    @ReactMethod
    fun downloadImage(imgUrl: String) {
        GlobalScope.launch(Dispatchers.IO) {
            // Without a ReactInstanceManager there is nowhere to emit, so the coroutine ends
            // before any download starts and JavaScript receives no event.
            val reactInstanceManager = reactHelperProtocol?.getReactInstanceManager() as? ReactInstanceManager ?: run {
                cancel()
                return@launch
            }

            val writableMap = Arguments.createMap()
            writableMap.putString("type", "getImage")

            try {
                URL(imgUrl).openStream().use { inputStream ->
                    val externalFilesDir = reactApplicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    externalFilesDir?.mkdirs()
                    // The name is the current time in milliseconds plus .jpg, so each call writes
                    // a new file instead of overwriting an earlier download.
                    val file = File(externalFilesDir, "${System.currentTimeMillis()}.jpg")

                    writeInputToFile(inputStream, file)

                    writableMap.putString("imagePath", file.absolutePath)
                    // The event is emitted from the main dispatcher, while the network read and
                    // file write stay on IO.
                    withContext(Dispatchers.Main) {
                        RnHelper.emitEvent(reactInstanceManager, RN_EVENT_NAME, writableMap)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Failure still emits the same event with type getImage but an empty imagePath, so
                // JavaScript tells success from failure by the path alone.
                writableMap.putString("imagePath", "")
                withContext(Dispatchers.Main) {
                    RnHelper.emitEvent(reactInstanceManager, RN_EVENT_NAME, writableMap)
                }
            }
            cancel()
        }
    }

    /**
     *
     * 拷贝文件到SDCard
     */
    @ReactMethod
    fun copyFileToSdcard(imagePath: String, promise: Promise) {
        try {
            val externalFilesDir = reactApplicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            externalFilesDir?.mkdirs()
            val file = File(externalFilesDir, "${System.currentTimeMillis()}.jpg")

            // A missing or unreadable source file throws here; the promise then resolves with an
            // empty path rather than being rejected.
            val inputStream = File(imagePath).inputStream()
            inputStream.use { writeInputToFile(it, file) }
            promise.resolve(file.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
            promise.resolve("")
        }

    }

    private fun writeInputToFile(inputStream: InputStream, file: File) {
        // Copies in 1024-byte chunks and closes only the output stream; each caller closes its own
        // input stream through use.
        file.outputStream().use { inputStream.copyTo(it, 1024) }
    }

    /**
     *
     * 判断手机是否安装了指定应用
     */
    @ReactMethod
    fun isAppInstall(packageName: String, promise: Promise) {
        // getApplicationInfo throws NameNotFoundException for an unknown package, which maps to
        // false; any other exception is not caught here.
        promise.resolve(try {
            reactApplicationContext.packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        })
    }

    /**
     *
     * 判断手机是否安装了Kakao
     */
    @ReactMethod
    fun isKakaoInstall(promise: Promise) {
        val sendIntent = Intent(Intent.ACTION_SEND, Uri.parse("storylink://posting"))
        // Resolves true when at least one activity matches a send intent for this URI under
        // MATCH_DEFAULT_ONLY; an empty or null result gives false.
        promise.resolve(!reactApplicationContext.packageManager.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY).isNullOrEmpty())
    }

    override fun getName() = "SharePluginModule"

}
