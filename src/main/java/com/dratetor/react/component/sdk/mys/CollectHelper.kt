/*
 * Turns a login or register failure into an analytics click event through the shared
 * AcquisitionTools instance. The request event picks both the page and the event constant, and
 * codes that the when does not match are ignored, so nothing is reported for them.
 */
package com.dratetor.react.component.sdk.mys

import android.content.Context

import com.zaltador.collect.config.ViewConstants
import com.zaltador.collect.tools.AcquisitionTools

object CollectHelper {

    // Reports a failed login or register request under the page and event matching its request event
    fun collectLoginErrors(context: Context, requestEvent: Int, errMsg: String) {
        // Codes 84, 85, 94 and 43 are all filed under the splash page, each with its own provider
        // or guest event, while 3 and 8 use the register and login page names with the generic
        // failure event.
        when (requestEvent) {
            84 -> {
                AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, ViewConstants.bjmgf_sdk_splash_page, ViewConstants.sdk_event_Facebook_failure, errMsg)
            }
            85 -> {
                AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, ViewConstants.bjmgf_sdk_splash_page, ViewConstants.sdk_event_google_failure, errMsg)
            }
            94 -> {
                AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, ViewConstants.bjmgf_sdk_splash_page, ViewConstants.sdk_event_naver_failure, errMsg)
            }
            43 -> {
                //游客
                AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, ViewConstants.bjmgf_sdk_splash_page, ViewConstants.sdk_event_guest_failure, errMsg)
            }
            3 -> {
                AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, "bjmgf_sdk_account_register_page", ViewConstants.sdk_event_failure, errMsg)
            }
            8 -> {
                AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, "bjmgf_sdk_account_login_page", ViewConstants.sdk_event_failure, errMsg)
            }
        }
    }
}
