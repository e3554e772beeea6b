/*
 * Pairs a share platform with title and icon resource ids.
 */
package sdk.proxy.component.model

import com.dratetor.router.protocol.function.share.SharePlatformType

class ShareItem(var type: SharePlatformType, var titleRes: Int, var iconRes: Int) {
}
