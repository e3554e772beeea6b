package sdk.proxy.component

import android.content.Context
import android.content.Intent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.share.ShareLineProtocol
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareListener
import java.io.File

/**
 * Bridges ShareLineProtocol to Android's send intent, addressed to Line (ShareRouter has checked
 * that it is installed).
 */
class LineShareComponent : ServiceComponent(), ShareLineProtocol {
    override fun share(info: ShareInfo, listener: ShareListener) {
        sendToApp(context, "jp.naver.line.android", info, SharePlatformType.line, listener)
    }
}

/**
 * Hands the share's text (title and url) and picture to the app's send screen. The send intent
 * gives no result back, so the share counts as done once the app is started.
 */
internal fun sendToApp(context: Context, app: String, info: ShareInfo, platform: SharePlatformType, listener: ShareListener) {
    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an activity.
    val intent = Intent(Intent.ACTION_SEND).setPackage(app).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Empty parts are skipped. Title "Play" with url "" gives "Play"; both empty give "".
    intent.putExtra(Intent.EXTRA_TEXT, listOf(info.title, info.url).filter { it.isNotEmpty() }.joinToString(" "))
    val picture = File(info.imagePath)
    // The picture goes along only when the path is set and the file exists; otherwise the share is
    // text only.
    if (info.imagePath.isNotEmpty() && picture.exists()) {
        intent.type = "image/*"
        // The authority must match the provider declared in the manifest. Line and WhatsApp shares
        // also go through this WeChat provider.
        intent.putExtra(Intent.EXTRA_STREAM, WxShareProvider.getUriForFile(context, context.packageName + ".wechat.share.provider", picture))
        // Without the read grant, the receiving app cannot open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    } else {
        intent.type = "text/plain"
    }
    try {
        context.startActivity(intent)
        listener.shareSuccess(info, platform)
    } catch (e: Exception) {
        Debugger.info("share error|$app|$e")
        listener.shareError(info, platform)
    }
}
