package com.dratetor.react.component

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReadableMap
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import sdk.proxy.component.BiscuitUtils.bmpToByteArray
import sdk.proxy.component.BiscuitUtils.compressImage

import java.io.DataInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import sdk.proxy.component.biscuit.CompressException
import sdk.proxy.component.biscuit.CompressListener
import sdk.proxy.component.WxShareProvider

/**
 * Singleton wrapper around the WeChat open SDK that sends text, image and web-page shares and
 * reports failures back to React Native; init must run before any share or intent call, since both
 * lateinit fields are read there.
 */
class WXShareHelper {

    companion object {
        /**
         * Built on first access; Kotlin's default lazy is synchronized, so concurrent first calls
         * still get one instance.
         */
        val instance: WXShareHelper by lazy {
            WXShareHelper()
        }

        /**
         * Renamed on the JVM because the instance property's getter already compiles to
         * getInstance; without this the two signatures would clash.
         */
        @JvmName("obtainInstance")
        fun getInstance(): WXShareHelper = instance
    }

    /**
     * Read by checkVersionValid to create its own API handle; throws
     * UninitializedPropertyAccessException if init has not run.
     */
    private lateinit var appId: String

    private lateinit var wxApi: IWXAPI

    /**
     * Creates and registers the API handle, then publishes it to ProxyPool under "WechatApi" so
     * other components can reuse the same registered instance.
     */
    fun init(context: Context, appId: String, appSecret: String) {
        this.appId = appId
        wxApi = WXAPIFactory.createWXAPI(context, appId, false)
        wxApi.registerApp(appId)
        ProxyPool.instance.putField("WechatApi", wxApi)
    }

    fun shareText(map: ReadableMap) {
        val textObj = WXTextObject()
        val content = ReactMapUtils.getMapStringValue(map, "content")
        val title = ReactMapUtils.getMapStringValue(map, "title")
        // Empty content falls back to the title, e.g. content "" and title "Hi" send the text
        // "Hi"; the description below uses the same rule.
        textObj.text = if (content.isNotEmpty()) content else title

        val msg = WXMediaMessage().apply {
            mediaObject = textObj
            this.title = title
            description = if (content.isNotEmpty()) content else title
        }

        val req = SendMessageToWX.Req().apply {
            // The transaction id is a type prefix plus the current millis, so successive requests
            // get distinct ids.
            transaction = "text${System.currentTimeMillis()}"
            message = msg
            scene = getScene(ReactMapUtils.getMapBoolValue(map, "share2Moments"))
        }
        wxApi.sendReq(req)
    }

    /**
     * Compresses the image at imagePath, decodes the result, and sends it with a half-size
     * thumbnail; if the compressed file is missing, readBitmap returns null and no request or
     * event is sent.
     */
    fun shareImage(context: Context, map: ReadableMap) {

        val imgPath = ReactMapUtils.getMapStringValue(map, "imagePath")
        compressImage(imgPath, object : CompressListener {
            override fun onSuccess(compressedPath: String) {
                readBitmap(compressedPath)?.let {
                    //压缩缩略图
                    val bitmap = Bitmap.createScaledBitmap(it, it.width / 2, it.height / 2, true)
                    val req = SendMessageToWX.Req()
                    val msg = WXMediaMessage().apply {
                        // The file-URI path is used only when both the WeChat client is new enough
                        // and the device runs Android N or later; otherwise the bitmap is embedded
                        // directly.
                        mediaObject = if (checkVersionValid(context) && checkAndroidNotBelowN()) {
                            Debugger.info("适配 Android-11 使用FileProvider方式以文件形式分享")
                            WXImageObject().apply {
                                // getFileUri returns null when the file is missing, leaving
                                // imagePath unset.
                                this.imagePath = getFileUri(context, File(compressedPath))
                                Debugger.info("imageObject.imagePath|${this.imagePath}")
                            }
                        } else {
                            Debugger.info("使用原有方式分享")
                            WXImageObject(it)
                        }
                        thumbData = bmpToByteArray(bitmap, true)
                    }

                    req.message = msg
                    req.transaction = buildTransaction("img")
                    req.scene = getScene(ReactMapUtils.getMapBoolValue(map, "share2Moments"))
                    wxApi.sendReq(req)
                }
            }

            override fun onError(e: CompressException) {
                // Code 1 tells the JS side the share failed, here because compression failed.
                emitEvent(1)
            }
        })
    }

    /**
     * A null type yields only the millis string; "img" yields "img" followed by the millis.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }


    /**
     * Returns null for a missing file; BitmapFactory.decodeFile can also return null when the file
     * cannot be decoded.
     */
    private fun readBitmap(url: String): Bitmap? {
        val file = File(url)
        return if (file.exists()) {
            Debugger.info("file path : " + file.path)
            BitmapFactory.decodeFile(file.path)
        } else {
            Debugger.info("图片不存在")
            null
        }
    }

    /**
     * Exposes the file through the app's FileProvider-style authority and grants the WeChat
     * package read access, since WeChat runs in another process and cannot open the app's private
     * path directly.
     */
    fun getFileUri(context: Context, file: File?): String? {
        if (file == null || !file.exists()) {
            Debugger.info("file not exist")
            return null
        }
        val authority = context.packageName + ".wechat.share.provider"
        Debugger.debug("authority|$authority")
        val uri = WxShareProvider.getUriForFile(context, authority, file)
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return uri.toString()
    }

    /**
     * 检查微信版本是否支持
     *
     * @return true 支持，false 不支持
     */
    private fun checkVersionValid(context: Context): Boolean {
        // 判断当前版本是否支持（654314752 = 0x27000D00，即 7.0.13）
        val api = WXAPIFactory.createWXAPI(context, appId)
        // Uses a fresh API handle rather than wxApi and compares the client's reported API level
        // against the threshold.
        val isSupported = api.wxAppSupportAPI >= 654314752
        Debugger.info("当前微信客户端版本" + (if (isSupported) "是" else "不是") + " 7.0.13及以上")
        return isSupported
    }

    /**
     * 检查 Android 系统版本是否不低于 N 7.0
     */
    private fun checkAndroidNotBelowN(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    /**
     * Runs on the IO dispatcher because downloadPicture does blocking network and file work.
     */
    fun shareHtml(map: ReadableMap) {
        GlobalScope.launch(Dispatchers.IO) {
            var imgPath = ReactMapUtils.getMapStringValue(map, "imagePath")
            // Only http and https paths are downloaded; any other value is treated as a local
            // path.
            if (imgPath.startsWith("http://") || imgPath.startsWith("https://")) {
                imgPath = downloadPicture(imgPath)
            }
            // An empty path here means either no imagePath was given or the download failed.
            if (imgPath.isNotEmpty()) {
                compressImage(imgPath, object : CompressListener {

                    override fun onSuccess(compressedPath: String) {
                        val bmp = BitmapFactory.decodeFile(compressedPath)
                        val webpage = WXWebpageObject().apply {
                            webpageUrl = ReactMapUtils.getMapStringValue(map, "url")
                        }

                        val msg = WXMediaMessage().apply {
                            mediaObject = webpage
                            title = ReactMapUtils.getMapStringValue(map, "title")
                            description = ReactMapUtils.getMapStringValue(map, "content")
                            // The compressed image becomes the link card's thumbnail.
                            thumbData = bmpToByteArray(bmp, true)
                        }

                        val req = SendMessageToWX.Req().apply {
                            message = msg
                            transaction = "webpage${System.currentTimeMillis()}"
                            scene = getScene(ReactMapUtils.getMapBoolValue(map, "share2Moments"))
                        }
                        wxApi.sendReq(req)
                    }

                    override fun onError(e: CompressException) {
                        emitEvent(1)
                    }
                })
            } else {
                // The failure event is emitted on the main thread.
                withContext(Dispatchers.Main) {
                    emitEvent(1)
                }
            }
        }
    }

    /**
     * Sends the code to JS as "wechatShareCallbackListener"; if no ReactHelperProtocol component
     * is registered, the event is silently dropped.
     */
    fun emitEvent(code: Int) {
        val protocol = ComponentHelper.getComponent<ReactHelperProtocol>()
        if (protocol != null) {
            RnHelper.emitEvent(protocol.reactInstanceManager as ReactInstanceManager,
                "wechatShareCallbackListener", code)
        }
    }

    /**
     * Passes an incoming WeChat callback intent to the registered API so iwxapiEventHandler
     * receives the response; requires init to have run.
     */
    fun wxhandleIntent(intent: Intent, iwxapiEventHandler: IWXAPIEventHandler): Boolean {
        return wxApi.handleIntent(intent, iwxapiEventHandler)
    }

    /**
     * Saves the remote image into the app's external Pictures directory under a millis-based .jpg
     * name and returns its absolute path, or "" on any exception.
     */
    fun downloadPicture(url: String): String {
        return try {
            val u = URL(url)
            val dis = DataInputStream(u.openStream())
            val dir = ProxyPool.instance.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            dir?.mkdirs()
            val imageFile = File(dir, "${System.currentTimeMillis()}.jpg")
            // The use blocks close both the network stream and the file stream, even when copying
            // throws.
            dis.use { input ->
                FileOutputStream(imageFile).use { outputStream ->
                    input.copyTo(outputStream, 1024)
                }
            }
            imageFile.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * true selects the Moments timeline; false selects a one-to-one chat session.
     */
    fun getScene(share2Moments: Boolean): Int {
        return if (share2Moments) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
    }

}
