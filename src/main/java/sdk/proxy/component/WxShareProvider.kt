package sdk.proxy.component

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * The FileProvider that gives WeChat a content:// Uri for a share's picture; declared in the manifest
 * under the authority "<package>.wechat.share.provider".
 */
class WxShareProvider : FileProvider() {

    companion object {
        /**
         * FileProvider throws IllegalArgumentException for an unknown authority or for a file
         * outside the provider's configured paths.
         */
        fun getUriForFile(context: Context, authority: String, file: File): Uri =
            FileProvider.getUriForFile(context, authority, file)
    }
}
