/*
 * Holds string keys named for an update prompt's title, description, buttons, error text and open
 * type, plus the codes "0" to "4" that stand for the download modes named below.
 */
package com.dratetor.react

object UpdateConstants {
    const val YC_UPDATE_TITLE = "yc_update_title"
    const val YC_UPDATE_DESC = "yc_update_desc"
    const val YC_UPDATE_NOW = "yc_update_button1"
    const val YC_UPDATE_LATER = "yc_update_button2"
    const val YC_UPDATE_ERROR_DESC = "yc_update_error_desc"
    const val YC_UPDATE_RETRY = "yc_update_error_button1"
    const val YC_UPDATE_OPENTYPE = "yc_update_opentype"

    const val DOWN_NO_NEEDED = "0"

    const val DOWN_APK_FORCE = "1"
    const val DOWN_APK_TIPS = "2"
    const val DOWN_WEB_FORCE = "3"
    const val DOWN_WEB_TIPS = "4"
}
