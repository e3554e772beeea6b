package com.zaltador.collect.config;

/**
 * The page, button and module ids of the SDK's own screens, as the collected events name them.
 */
public final class ViewConstants {
    private ViewConstants() {
    }

    /**
     * Only the string values reach the server. Changing one separates new events from those
     * already sent.
     */
    public static final String bjmgf_sdk_splash_page = "bjmgf_sdk_splash_page";
    public static final String bjmgf_sdk_closeId = "bjmgf_sdk_closeId";

    public static final String sdk_event_module_id_init = "sdk_init";
    public static final String sdk_event_id_switch_rn = "sdk_event_switch_rn";

    public static final String sdk_event_success = "sdk_event_success";
    public static final String sdk_event_failure = "sdk_event_failure";
    public static final String sdk_event_Facebook_cancel = "sdk_event_Facebook_cancel";
    public static final String sdk_event_Facebook_failure = "sdk_event_Facebook_failure";
    public static final String sdk_event_google_failure = "sdk_event_google_failure";
    public static final String sdk_event_naver_failure = "sdk_event_naver_failure";
    public static final String sdk_event_guest_failure = "sdk_event_guest_failure";
}
