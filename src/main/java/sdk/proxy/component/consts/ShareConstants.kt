/*
 * Holds string constants for share tracking and targeting: event codes for a gift-pack click and a
 * successful share, share content-type codes, the share-click event name, and Android package
 * names of apps a share can be sent to.
 */
package sdk.proxy.component.consts

/**
 * 文件描述：分享信息
 */
object ShareConstants {


    /**
     * 礼包分享事件定义
     * 礼包点击1 分享成功4
     */
    const val SHARE_CONST_CLICK: String = "1"
    const val SHARE_CONST_SHARE_SUCCESS: String = "4"
    /**
     * The content-type codes are the strings "0" to "2", not integers, so they compare as text.
     */
    const val SHARE_TYPE_TEXT : String = "0"
    const val SHARE_TYPE_IMAGE = "1"
    const val SHARE_TYPE_LINK = "2"
    const val SHARE_EVENT = "share_click"

    /**
     * 分享平台的包名
     */
    const val PACKAGE_NAME_WECHAT = "com.tencent.mm"
    const val PACKAGE_NAME_QQ = "com.tencent.mobileqq"
    const val PACKAGE_NAME_TIKTOK = "com.ss.android.ugc.aweme"
    const val PACKAGE_NAME_FB = "com.facebook.katana"
    const val PACKAGE_NAME_SINA = "com.sina.weibo"
    const val PACKAGE_NAME_WHATSAPP = "com.whatsapp"
    const val PACKAGE_NAME_LINE = "jp.naver.line.android"
    const val PACKAGE_NAME_TW = "com.twitter.android"
    const val PACKAGE_NAME_HWY = "com.GF.platform"

}
