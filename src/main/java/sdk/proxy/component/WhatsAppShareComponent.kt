package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.ShareWhatsAppProtocol

/**
 * Bridges ShareWhatsAppProtocol to Android's send intent, addressed to WhatsApp (ShareRouter has
 * checked that it is installed).
 */
class WhatsAppShareComponent : ServiceComponent(), ShareWhatsAppProtocol {
    override fun share(info: ShareInfo, listener: ShareListener) {
        // Same path as Line. Success is reported once WhatsApp opens, not when the user actually
        // sends.
        sendToApp(context, "com.whatsapp", info, SharePlatformType.whatsapp, listener)
    }
}
