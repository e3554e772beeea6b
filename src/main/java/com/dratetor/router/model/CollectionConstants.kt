/*
 * Compile-time string ids for share reporting; their names and comments match CollectInfo's
 * moduleId and buttonId fields.
 */
package com.dratetor.router.model

class CollectionConstants {

    companion object {
        //模块id(1:分享 4:分享成功)
        const val SHARE_MODULE_ID = "1"
        const val SHARE_SUCCESS_MODULE_ID = "4"
        //按钮id（Facebook:Facebook  QQ:QQ )
        const val FACEBOOK_BUTTON_ID = "Facebook"
        const val QQ_BUTTON_ID = "QQ"
        const val QQZONE_BUTTON_ID = "QQZone"
        const val WECHAT_BUTTON_ID = "Wechat"
        const val WECHATZONE_BUTTON_ID = "WechatZone"
        const val SINAWB_BUTTON_ID = "SinaWb"
        const val TWITTER_BUTTON_ID = "Twitter"
        /**
         * Values are case-sensitive as written: whatsapp and line are lowercase, while the others
         * are capitalised.
         */
        const val WHATSAPP_BUTTON_ID = "whatsapp"
        const val LINE_BUTTON_ID = "line"
        const val HWY_BUTTON_ID = "HWY"

    }


}
