/*
 * Maps each supported share platform type to a ShareItem that holds that platform's title string
 * and icon drawable resources. create is the only entry point. It stores the built item in the
 * shared item property and returns it, so item holds whichever type was created last. A null type,
 * or a type not listed, throws RuntimeException instead of returning an item.
 */
package sdk.proxy.component.ui

import com.dratetor.router.protocol.function.share.SharePlatformType
import com.brivadex.share.R
import sdk.proxy.component.model.ShareItem

object ShareItemFactory {
    /**
     * Overwritten by every successful create; reading it before the first call throws, because it
     * is lateinit.
     */
    lateinit var item: ShareItem


    @JvmStatic
    fun create(type: SharePlatformType?): ShareItem {
        // Each branch builds a new ShareItem carrying the type passed in, so callers can read the
        // type back, as ShareDialog does on a click.
        type?.let {
            when (it) {
                SharePlatformType.wx -> {
                    item =
                        ShareItem(SharePlatformType.wx, R.string.wx, R.drawable.hwy_share_wx)
                }
                SharePlatformType.wx_f -> {
                    item = ShareItem(
                        SharePlatformType.wx_f,
                        R.string.wx_f,
                        R.drawable.hwy_share_wx_f
                    )
                }
                SharePlatformType.qq -> {
                    item =
                        ShareItem(SharePlatformType.qq, R.string.qq, R.drawable.hwy_share_qq)
                }
                SharePlatformType.qq_f -> {
                    item = ShareItem(
                        SharePlatformType.qq_f,
                        R.string.qq_f,
                        R.drawable.hwy_share_qq_f
                    )
                }
                SharePlatformType.wb -> {
                    item = ShareItem(SharePlatformType.wb, R.string.wb, R.drawable.hwy_share_wb)
                }
                SharePlatformType.wb_f -> {
                    item =
                        ShareItem(SharePlatformType.wb_f, R.string.wb_f, R.drawable.hwy_share_wb)
                }
                SharePlatformType.hwy -> {
                    item = ShareItem(SharePlatformType.hwy, R.string.hwy, R.drawable.hwy_share)
                }
                SharePlatformType.facebook -> {
                    item = ShareItem(
                        SharePlatformType.facebook,
                        R.string.facebook,
                        R.drawable.hwy_share_fb
                    )
                }
                SharePlatformType.twitter -> {
                    item = ShareItem(
                        SharePlatformType.twitter,
                        R.string.twitter,
                        R.drawable.hwy_share_tw
                    )
                }
                SharePlatformType.whatsapp -> {
                    item = ShareItem(
                        SharePlatformType.whatsapp,
                        R.string.whatsapp,
                        R.drawable.hwy_share_whatsapp
                    )
                }
                SharePlatformType.line -> {
                    item = ShareItem(
                        SharePlatformType.line,
                        R.string.line,
                        R.drawable.hwy_share_line
                    )
                }
                SharePlatformType.kakao -> {
                    item =
                        ShareItem(SharePlatformType.kakao, R.string.kakao, R.drawable.hwy_share_kakao)
                }
                else -> {
                    // Any non-null type without a branch above ends here and fails at runtime
                    // rather than falling back to a default item.
                    throw RuntimeException("share type not found!!!")
                }
            }
            // Returns the item just assigned; the elvis throw below runs only when type is null.
            return item
        } ?: throw RuntimeException("share type not found!!!")
    }
}
