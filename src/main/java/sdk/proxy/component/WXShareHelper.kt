/*
 * Sends WeChat share requests for text, images and web pages through the IWXAPI given to init.
 * init must run before any share, because the API and the app id are lateinit. share stores the
 * ShareInfo, the listener and the platform type in fields, then picks a path by ShareType. The
 * image and web-page paths compress the picture through BiscuitUtils, read it back as a Bitmap and
 * build a SendMessageToWX.Req. An http(s) web-page thumbnail is first downloaded on a background
 * thread to a fixed file, and compressing and sending continue on the main looper. Failures go to
 * the stored listener, so a newer share changes what pending callbacks report.
 */
package sdk.proxy.component

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.text.TextUtils

import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareType
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL

import sdk.proxy.component.biscuit.CompressException
import sdk.proxy.component.biscuit.CompressListener

class WXShareHelper private constructor() {

    companion object {
        /**
         * The single lazily created instance; the constructor is private, so this property and
         * obtainInstance are the only ways to reach it.
         */
        val instance: WXShareHelper by lazy { WXShareHelper() }

        /**
         * Exposed to Java as obtainInstance so its JVM name does not clash with the getter
         * generated for the instance property.
         */
        @JvmStatic
        @JvmName("obtainInstance")
        fun getInstance(): WXShareHelper = instance
    }

    private lateinit var wxApi: IWXAPI

    /**
     * Set on every share call and read later by the asynchronous error callbacks; reading it
     * before the first share throws, because it is lateinit.
     */
    lateinit var shareInfo: ShareInfo

    lateinit var shareType: SharePlatformType

    var shareListener: ShareListener? = null

    /**
     * Used by checkVersionValid to create a separate IWXAPI, so init must run before an image
     * share.
     */
    private lateinit var appId: String

    private lateinit var appSecret: String

    fun init(iwxapi: IWXAPI, appId: String, appSecret: String) {
        this.wxApi = iwxapi
        this.appId = appId
        this.appSecret = appSecret
        // Also published to ProxyPool under the key "WechatApi".
        ProxyPool.getInstance().putField("WechatApi", wxApi)
    }

    fun share(context: Context, shareInfo: ShareInfo, shareListener: ShareListener, share2Moments: Boolean) {
        this.shareInfo = shareInfo
        this.shareListener = shareListener
        // wx_f marks a Moments share and wx a friend share; the same flag later picks the request
        // scene through getScene.
        shareType = if (share2Moments) SharePlatformType.wx_f else SharePlatformType.wx
        //如果是图文分享,说明准备分享图片
        if (shareInfo.shareType == ShareType.Image_Text) {
            //倘若微信的分享不支持图文分享,那么就默认采用图片的分享方式
            Debugger.info("当前分享方式为图文分享,由于微信不支持图文分享,默认采用图片分享")
            // An Image_Text share is sent as an image only when an image path exists; otherwise
            // nothing is sent, since none of the branches below matches Image_Text.
            if (!TextUtils.isEmpty(shareInfo.imagePath)) {
                shareImage(context, shareInfo, share2Moments)
            }
        }
        //根据分享类型确定图文分享的接口
        if (shareInfo.shareType == ShareType.Text) {
            shareText(shareInfo, share2Moments)
        } else if (shareInfo.shareType == ShareType.Image) {
            shareImage(context, shareInfo, share2Moments)
        } else if (shareInfo.shareType == ShareType.Http) {
            shareHtml(shareInfo, share2Moments)
        }
    }

    /**
     * 微信好友分享文字
     */
    private fun shareText(data: ShareInfo, share2Moments: Boolean) {
        // 初始化一个WXTextObject对象，填写分享的文本内容
        val textObj = WXTextObject()
        // Empty content falls back to the title, both for the text body here and for the
        // description below.
        if (!TextUtils.isEmpty(data.content)) {
            textObj.text = data.content
        } else {
            textObj.text = data.title
        }

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        msg.title = data.title
        if (!TextUtils.isEmpty(data.content)) {
            msg.description = data.content
        } else {
            msg.description = data.title
        }


        // 构造一个Req
        val req = SendMessageToWX.Req()
        // For example, "text" followed by the current epoch milliseconds.
        req.transaction = buildTransaction("text") // transaction字段用于唯一标识一个请求
        req.message = msg
        req.scene = getScene(share2Moments)
        // 调用api接口，发送数据到微信
        wxApi.sendReq(req)
    }

    /**
     * 分享图片
     */
    private fun shareImage(context: Context, data: ShareInfo, share2Moments: Boolean) {
        Debugger.info("data image url : " + data.imagePath)
        // Compression finishes in a callback, and the Bitmap is decoded from the compressed file
        // rather than from the original path.
        BiscuitUtils.compressImage(data.imagePath, object : CompressListener {
            override fun onSuccess(compressedPath: String) {
                val bmp: Bitmap? = readBitmap(compressedPath)
                // If the file is missing or cannot be decoded, nothing is sent and the listener is
                // not called.
                if (bmp != null) {
                    // The thumbnail is half size with integer division, so 801x600 becomes
                    // 400x300.
                    val thumbBmp = Bitmap.createScaledBitmap(bmp,
                            bmp.width / 2, bmp.height / 2, true)
                    val req = SendMessageToWX.Req()
                    val msg = WXMediaMessage()
                    var imgObj: WXImageObject
                    //适配Android-11,使用FileProvider方式以文件形式分享
                    if (checkVersionValid(context) && checkAndroidNotBelowN()) {
                        Debugger.info("适配 Android-11 使用FileProvider方式以文件形式分享")
                        imgObj = WXImageObject()
                        imgObj.imagePath = getFileUri(context, File(compressedPath))
                        Debugger.info("imageObject.imagePath|" + imgObj.imagePath)
                    } else {
                        Debugger.info("使用原有方式分享")
                        imgObj = WXImageObject(bmp) // 设置图片
                    }
                    msg.mediaObject = imgObj
                    msg.thumbData = BiscuitUtils.bmpToByteArray(thumbBmp, true)
                    req.message = msg
                    req.transaction = buildTransaction("img")
                    req.scene = getScene(share2Moments)
                    wxApi.sendReq(req)
                }
            }

            override fun onError(e: CompressException) {
                // Reports the shareInfo and shareType fields as they are when the callback fires,
                // which a later share call may have replaced.
                shareListener?.shareError(shareInfo, shareType)
            }
        })
    }

    /**
     * 返回分享内容的Uri
     */
    fun getFileUri(context: Context, file: File?): String? {
        if (file != null && file.exists()) {
            // For a package "com.example.app" the authority is
            // "com.example.app.wechat.share.provider".
            val authority: String = context.packageName + ".wechat.share.provider"
            Debugger.debug("authority|$authority")
            val uri = WxShareProvider.getUriForFile(context, authority, file)
            //给相关应用临时授权
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return uri.toString()
        } else {
            Debugger.info("file not exist")
            // A missing file is reported to the listener, and null is returned to the caller.
            shareListener!!.shareError(shareInfo, shareType)
        }
        return null
    }

    /**
     * 检测微信的版本是否支持分享文件
     */
    private fun checkVersionValid(context: Context): Boolean {
        val wechatApi = WXAPIFactory.createWXAPI(context, appId)
        // Compares the installed client's supported API level against a fixed threshold.
        val support = wechatApi.wxAppSupportAPI >= 0x27000D00
        Debugger.info("当前微信客户端版本" + (if (support) "是" else "不是") + " 7.0.13及以上")
        return support
    }

    /**
     * 检测Android系统版本是否不低于Android 7.0
     */
    private fun checkAndroidNotBelowN(): Boolean {
        // SDK_INT 24 is Android 7.0.
        return Build.VERSION.SDK_INT >= 24
    }

    /**
     * 网页分享,url即为网页链接
     */
    private fun shareHtml(data: ShareInfo, share2Moments: Boolean) {
        //获取分享网页的时候,如果给定的图片为网络图片,那么就自动下载,否则直接使用
        Debugger.info("获取网页分享缩略图地址" + data.imagePath)
        val imageType: Boolean = getImageType(data)
        // The download runs off the main thread, and the rest is posted back to the main looper
        // once it ends, whether or not it succeeded.
        Thread {
            if (imageType) {
                downloadPicture(data.imagePath)
            }
            Handler(ProxyPool.getInstance().context.mainLooper).post {
                // A downloaded image is read from the same fixed file that downloadPicture writes;
                // a non-URL imagePath is used as a local file path.
                val imageFile: File = if (imageType) {
                    File(ProxyPool.getInstance().context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                            "bjmHtml.png")
                } else {
                    File(data.imagePath)
                }
                imageFile.parentFile?.mkdirs()
                val filePath = imageFile.absolutePath
                BiscuitUtils.compressImage(filePath, object : CompressListener {
                    override fun onSuccess(compressedPath: String) {
                        //根据压缩路径获取图片
                        Debugger.info("微信开始正式分享网页")
                        val bmp: Bitmap? = readBitmap(compressedPath)
                        //图片读取失败时只记录日志,不再分享
                        if (bmp == null) {
                            Debugger.info("图片读取异常")
                        } else {
                            val webPage = WXWebpageObject()
                            webPage.webpageUrl = data.url
                            val msg = WXMediaMessage()
                            msg.mediaObject = webPage
                            msg.title = data.title
                            msg.description = data.content
                            msg.thumbData = BiscuitUtils.bmpToByteArray(bmp, true)
                            val req = SendMessageToWX.Req()
                            req.message = msg
                            req.transaction = buildTransaction("webpage")
                            req.scene = getScene(share2Moments)
                            wxApi.sendReq(req)
                        }
                    }

                    override fun onError(e: CompressException) {
                        shareListener?.shareError(shareInfo, shareType)
                    }
                })
            }
        }.start()
    }

    /**
     * 生成分享请求唯一的标识
     */
    internal fun buildTransaction(type: String?): String {
        // A null type gives the milliseconds alone; "img" gives "img" followed by the
        // milliseconds.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * 判断图片地址是否为网络地址(包含http或https)
     */
    private fun getImageType(shareInfo: ShareInfo): Boolean {
        val hasUrl = TextUtils.isEmpty(shareInfo.imagePath)
        if (hasUrl) {
            //如果压根没有url,那么就不需要下载图片了
            return false
        }
        // A plain substring test: any path containing either scheme marker counts as a network
        // image.
        return shareInfo.imagePath.contains("http://") || shareInfo.imagePath.contains("https://")
    }

    internal fun readBitmap(path: String): Bitmap? {
        var bmp: Bitmap? = null
        val imageFile = File(path)
        //根据压缩后的地址读取bitmap,文件不存在时返回null
        if (imageFile.exists()) {
            Debugger.info("file path : " + imageFile.path)
            // decodeFile returns null when the file cannot be decoded, so callers still need their
            // null check.
            bmp = BitmapFactory.decodeFile(imageFile.path)
        } else {
            Debugger.info("图片不存在")
        }
        return bmp
    }

    /**
     * 下载网络图片并保存到本地
     */
    internal fun downloadPicture(imageUrl: String) {
        Debugger.info("开始下载图片")
        try {
            val url = URL(imageUrl)
            val dis = DataInputStream(url.openStream())

            // Always the same file, so each download overwrites the previous thumbnail.
            val imageFile = File(ProxyPool.getInstance().context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "bjmHtml.png")
            imageFile.parentFile?.mkdirs()
            val fos = FileOutputStream(imageFile)
            val baos = ByteArrayOutputStream()

            // Copies 1024-byte chunks into memory until read returns a non-positive count, then
            // writes the whole image to the file in one call.
            val buffer = ByteArray(1024)
            var length: Int = dis.read(buffer)
            while (length > 0) {
                baos.write(buffer, 0, length)
                length = dis.read(buffer)
            }
            fos.write(baos.toByteArray())
            dis.close()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 通知RN模块微信的分享结果
     */
    fun notifyShareResultToRN(code: Int) {
        Debugger.info("notify wechat share result to RN module, code = $code")
        // Sends the result code as a string under the event name "weChatShareResult".
        ComponentEventHelper.eventHandler("weChatShareResult", code.toString())
    }

    /**
     * 返回分享的场景,区分微信好友的分享以及朋友圈的分享
     */
    internal fun getScene(share2Moments: Boolean): Int {
        // true selects the Moments timeline scene, false a chat session.
        return if (share2Moments) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
    }

}
