package bjm.brivadex;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int notify_panel_notification_icon_bg = 2131231355;

    public static final int yc_dialog_btn_left_pressed = 2131231535;

    public static final int yc_dialog_btn_right_pressed = 2131231536;
  }

  public static final class id {
    private id() {}

    public static final int appIcon = 2131296340;

    public static final int btn_no_back_negativeButton = 2131296635;

    public static final int btn_no_back_positiveButton = 2131296636;

    public static final int description = 2131296693;

    public static final int ll_no_back_content = 2131297063;

    public static final int notificationLayout = 2131297090;

    public static final int progress_bar = 2131297106;

    public static final int progress_bar_frame = 2131297107;

    public static final int progress_text = 2131297110;

    public static final int time_remaining = 2131297221;

    public static final int title = 2131297222;

    public static final int tv_no_back_message = 2131297235;

    public static final int tv_no_back_title = 2131297236;

    public static final int view_divide_ngandpt = 2131297295;
  }

  public static final class layout {
    private layout() {}

    public static final int status_bar_ongoing_event_progress_bar = 2131493055;

    public static final int yc_dialog_exit_game = 2131493075;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 2131755037;

    public static final int cn_completed = 2131755615;

    public static final int cn_connecting = 2131755616;

    public static final int cn_downloading = 2131755618;

    public static final int cn_exit_cancel = 2131755622;

    public static final int cn_exit_confirm = 2131755623;

    public static final int cn_exit_message = 2131755624;

    public static final int cn_exit_title = 2131755625;

    public static final int cn_failed = 2131755626;

    public static final int cn_failed_cancel = 2131755627;

    public static final int cn_failed_fetching_url = 2131755628;

    public static final int cn_failed_sdcard_full = 2131755629;

    public static final int cn_failed_unlicensed = 2131755630;

    public static final int cn_fetch_url = 2131755631;

    public static final int cn_paused_by_request = 2131755639;

    public static final int cn_paused_need_cellular_permission = 2131755640;

    public static final int cn_paused_network_setup_failure = 2131755641;

    public static final int cn_paused_network_unavailable = 2131755642;

    public static final int cn_paused_roaming = 2131755643;

    public static final int cn_paused_sdcard_unavailable = 2131755644;

    public static final int cn_paused_wifi_disabled_need_cellular_permission = 2131755645;

    public static final int en_completed = 2131755802;

    public static final int en_connecting = 2131755803;

    public static final int en_downloading = 2131755805;

    public static final int en_failed = 2131755808;

    public static final int en_failed_cancel = 2131755809;

    public static final int en_failed_fetching_url = 2131755810;

    public static final int en_failed_sdcard_full = 2131755811;

    public static final int en_failed_unlicensed = 2131755812;

    public static final int en_fetch_url = 2131755813;

    public static final int en_paused_by_request = 2131755820;

    public static final int en_paused_need_cellular_permission = 2131755821;

    public static final int en_paused_network_setup_failure = 2131755822;

    public static final int en_paused_network_unavailable = 2131755823;

    public static final int en_paused_roaming = 2131755824;

    public static final int en_paused_sdcard_unavailable = 2131755825;

    public static final int en_paused_wifi_disabled_need_cellular_permission = 2131755826;

    public static final int jp_completed = 2131756503;

    public static final int jp_connecting = 2131756504;

    public static final int jp_downloading = 2131756506;

    public static final int jp_failed = 2131756509;

    public static final int jp_failed_cancel = 2131756510;

    public static final int jp_failed_fetching_url = 2131756511;

    public static final int jp_failed_sdcard_full = 2131756512;

    public static final int jp_failed_unlicensed = 2131756513;

    public static final int jp_fetch_url = 2131756514;

    public static final int jp_paused_by_request = 2131756523;

    public static final int jp_paused_need_cellular_permission = 2131756524;

    public static final int jp_paused_network_setup_failure = 2131756525;

    public static final int jp_paused_network_unavailable = 2131756526;

    public static final int jp_paused_roaming = 2131756527;

    public static final int jp_paused_sdcard_unavailable = 2131756528;

    public static final int jp_paused_wifi_disabled_need_cellular_permission = 2131756529;

    public static final int kilobytes_per_second = 2131756585;

    public static final int kr_completed = 2131756602;

    public static final int kr_connecting = 2131756603;

    public static final int kr_downloading = 2131756605;

    public static final int kr_exit_cancel = 2131756608;

    public static final int kr_exit_confirm = 2131756609;

    public static final int kr_exit_message = 2131756610;

    public static final int kr_exit_title = 2131756611;

    public static final int kr_failed = 2131756612;

    public static final int kr_failed_cancel = 2131756613;

    public static final int kr_failed_fetching_url = 2131756614;

    public static final int kr_failed_sdcard_full = 2131756615;

    public static final int kr_failed_unlicensed = 2131756616;

    public static final int kr_fetch_url = 2131756617;

    public static final int kr_paused_by_request = 2131756625;

    public static final int kr_paused_need_cellular_permission = 2131756626;

    public static final int kr_paused_network_setup_failure = 2131756627;

    public static final int kr_paused_network_unavailable = 2131756628;

    public static final int kr_paused_roaming = 2131756629;

    public static final int kr_paused_sdcard_unavailable = 2131756630;

    public static final int kr_paused_wifi_disabled_need_cellular_permission = 2131756631;

    public static final int notification_download_complete = 2131756718;

    public static final int notification_download_failed = 2131756719;

    public static final int permission_msg_ko = 2131756725;

    public static final int permission_msg_tw = 2131756726;

    public static final int permission_msg_us = 2131756727;

    public static final int permission_msg_zh = 2131756728;

    public static final int state_completed = 2131756772;

    public static final int state_connecting = 2131756773;

    public static final int state_downloading = 2131756774;

    public static final int state_failed = 2131756776;

    public static final int state_failed_cancelled = 2131756777;

    public static final int state_failed_fetching_url = 2131756778;

    public static final int state_failed_sdcard_full = 2131756779;

    public static final int state_failed_unlicensed = 2131756780;

    public static final int state_fetching_url = 2131756781;

    public static final int state_idle = 2131756782;

    public static final int state_paused_by_request = 2131756786;

    public static final int state_paused_network_setup_failure = 2131756787;

    public static final int state_paused_network_unavailable = 2131756788;

    public static final int state_paused_roaming = 2131756789;

    public static final int state_paused_sdcard_unavailable = 2131756790;

    public static final int state_paused_wifi_disabled = 2131756791;

    public static final int state_paused_wifi_unavailable = 2131756792;

    public static final int state_unknown = 2131756793;

    public static final int th_connecting = 2131756822;

    public static final int th_downloading = 2131756823;

    public static final int th_failed = 2131756824;

    public static final int th_failed_cancel = 2131756825;

    public static final int th_failed_fetching_url = 2131756826;

    public static final int th_failed_sdcard_full = 2131756827;

    public static final int th_failed_unlicensed = 2131756828;

    public static final int th_fetch_url = 2131756829;

    public static final int th_paused_by_request = 2131756831;

    public static final int th_paused_need_cellular_permission = 2131756832;

    public static final int th_paused_network_setup_failure = 2131756833;

    public static final int th_paused_network_unavailable = 2131756834;

    public static final int th_paused_roaming = 2131756835;

    public static final int th_paused_sdcard_unavailable = 2131756836;

    public static final int th_paused_wifi_disabled_need_cellular_permission = 2131756837;

    public static final int time_remaining = 2131756878;

    public static final int time_remaining_notification = 2131756879;

    public static final int tw_completed = 2131756910;

    public static final int tw_connecting = 2131756911;

    public static final int tw_downloading = 2131756913;

    public static final int tw_exit_cancel = 2131756916;

    public static final int tw_exit_confirm = 2131756917;

    public static final int tw_exit_message = 2131756918;

    public static final int tw_exit_title = 2131756919;

    public static final int tw_failed = 2131756920;

    public static final int tw_failed_cancel = 2131756921;

    public static final int tw_failed_fetching_url = 2131756922;

    public static final int tw_failed_sdcard_full = 2131756923;

    public static final int tw_failed_unlicensed = 2131756924;

    public static final int tw_fetch_url = 2131756925;

    public static final int tw_paused_by_request = 2131756933;

    public static final int tw_paused_need_cellular_permission = 2131756934;

    public static final int tw_paused_network_setup_failure = 2131756935;

    public static final int tw_paused_network_unavailable = 2131756936;

    public static final int tw_paused_roaming = 2131756937;

    public static final int tw_paused_sdcard_unavailable = 2131756938;

    public static final int tw_paused_wifi_disabled_need_cellular_permission = 2131756939;

    public static final int us_completed = 2131757010;

    public static final int us_connecting = 2131757011;

    public static final int us_downloading = 2131757013;

    public static final int us_exit_cancel = 2131757016;

    public static final int us_exit_confirm = 2131757017;

    public static final int us_exit_message = 2131757018;

    public static final int us_exit_title = 2131757019;

    public static final int us_failed = 2131757020;

    public static final int us_failed_cancel = 2131757021;

    public static final int us_failed_fetching_url = 2131757022;

    public static final int us_failed_sdcard_full = 2131757023;

    public static final int us_failed_unlicensed = 2131757024;

    public static final int us_fetch_url = 2131757025;

    public static final int us_paused_by_request = 2131757033;

    public static final int us_paused_need_cellular_permission = 2131757034;

    public static final int us_paused_network_setup_failure = 2131757035;

    public static final int us_paused_network_unavailable = 2131757036;

    public static final int us_paused_roaming = 2131757037;

    public static final int us_paused_sdcard_unavailable = 2131757038;

    public static final int us_paused_wifi_disabled_need_cellular_permission = 2131757039;

    public static final int vn_completed = 2131757108;

    public static final int vn_connecting = 2131757109;

    public static final int vn_downloading = 2131757110;

    public static final int vn_failed = 2131757111;

    public static final int vn_failed_cancel = 2131757112;

    public static final int vn_failed_fetching_url = 2131757113;

    public static final int vn_failed_sdcard_full = 2131757114;

    public static final int vn_failed_unlicensed = 2131757115;

    public static final int vn_fetch_url = 2131757116;

    public static final int vn_paused_by_request = 2131757118;

    public static final int vn_paused_need_cellular_permission = 2131757119;

    public static final int vn_paused_network_setup_failure = 2131757120;

    public static final int vn_paused_network_unavailable = 2131757121;

    public static final int vn_paused_roaming = 2131757122;

    public static final int vn_paused_sdcard_unavailable = 2131757123;

    public static final int vn_paused_wifi_disabled_need_cellular_permission = 2131757124;

    public static final int yc_version = 2131757162;
  }

  public static final class style {
    private style() {}

    public static final int ButtonBackground = 2131820744;

    public static final int NotificationText = 2131820767;

    public static final int NotificationTextSecondary = 2131820768;

    public static final int NotificationTextShadow = 2131820769;

    public static final int NotificationTitle = 2131820770;

    public static final int yc_basestyle_Dialog = 2131821173;
  }

  public static final class xml {
    private xml() {}

    public static final int update_provider_paths = 2131951622;
  }
}
