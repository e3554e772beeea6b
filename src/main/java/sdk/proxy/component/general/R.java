package sdk.proxy.component.general;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int ucrop_loader_circle_path = 2130772010;
        public static final int ucrop_loader_circle_scale = 2130772011;

        private anim() {
        }
    }

    public static final class animator {
        public static final int fade_in = 2130837507;
        public static final int fade_out = 2130837508;

        private animator() {
        }
    }

    public static final class array {
        public static final int cn_device_desc = 2130903054;
        public static final int de_device_desc = 2130903055;
        public static final int en_device_desc = 2130903056;
        public static final int fr_device_desc = 2130903057;
        public static final int jp_device_desc = 2130903076;
        public static final int kr_device_desc = 2130903077;
        public static final int tw_device_desc = 2130903078;
        public static final int us_device_desc = 2130903079;

        private array() {
        }
    }

    public static final class attr {
        public static final int height_ratio = 2130968856;
        public static final int ucrop_artv_ratio_title = 2130969184;
        public static final int ucrop_artv_ratio_x = 2130969185;
        public static final int ucrop_artv_ratio_y = 2130969186;
        public static final int ucrop_aspect_ratio_x = 2130969187;
        public static final int ucrop_aspect_ratio_y = 2130969188;
        public static final int ucrop_circle_dimmed_layer = 2130969189;
        public static final int ucrop_dimmed_color = 2130969190;
        public static final int ucrop_frame_color = 2130969191;
        public static final int ucrop_frame_stroke_size = 2130969192;
        public static final int ucrop_grid_color = 2130969193;
        public static final int ucrop_grid_column_count = 2130969194;
        public static final int ucrop_grid_row_count = 2130969195;
        public static final int ucrop_grid_stroke_size = 2130969196;
        public static final int ucrop_show_frame = 2130969197;
        public static final int ucrop_show_grid = 2130969198;
        public static final int ucrop_show_oval_crop_frame = 2130969199;
        public static final int width_ratio = 2130969207;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131099771;
        public static final int default_text_color = 2131099822;
        public static final int folder_text_color = 2131099859;
        public static final int light_green = 2131100243;
        public static final int process = 2131100295;
        public static final int toolbar_background = 2131100311;
        public static final int toolbar_text = 2131100313;
        public static final int ucrop_color_crop_background = 2131100349;
        public static final int ucrop_color_default_crop_frame = 2131100350;
        public static final int ucrop_color_default_crop_grid = 2131100351;
        public static final int ucrop_color_default_dimmed = 2131100352;
        public static final int ucrop_color_default_logo = 2131100353;
        public static final int ucrop_color_progress_wheel_line = 2131100354;
        public static final int ucrop_color_statusbar = 2131100355;
        public static final int ucrop_color_toolbar = 2131100356;
        public static final int ucrop_color_toolbar_widget = 2131100357;
        public static final int ucrop_color_widget = 2131100358;
        public static final int ucrop_color_widget_active = 2131100359;
        public static final int ucrop_color_widget_background = 2131100360;
        public static final int ucrop_color_widget_text = 2131100361;
        public static final int ucrop_scale_text_view_selector = 2131100362;
        public static final int white = 2131100363;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165262;
        public static final int activity_vertical_margin = 2131165263;
        public static final int buttom_actionbar_height = 2131165341;
        public static final int fab_margin = 2131165415;
        public static final int folder_cover_size = 2131165419;
        public static final int recyclerview_fast_scroller_width = 2131165827;
        public static final int text_margin = 2131165832;
        public static final int toolbar_bottom_height = 2131165833;
        public static final int top_actionbar_height = 2131165842;
        public static final int ucrop_default_crop_frame_stoke_width = 2131165957;
        public static final int ucrop_default_crop_grid_stoke_width = 2131165958;
        public static final int ucrop_default_crop_rect_corner_touch_area_line_length = 2131165959;
        public static final int ucrop_default_crop_rect_corner_touch_threshold = 2131165960;
        public static final int ucrop_default_crop_rect_min_size = 2131165961;
        public static final int ucrop_height_crop_aspect_ratio_text = 2131165962;
        public static final int ucrop_height_divider_shadow = 2131165963;
        public static final int ucrop_height_horizontal_wheel_progress_line = 2131165964;
        public static final int ucrop_height_wrapper_controls = 2131165965;
        public static final int ucrop_height_wrapper_states = 2131165966;
        public static final int ucrop_margin_horizontal_wheel_progress_line = 2131165967;
        public static final int ucrop_margit_top_widget_text = 2131165968;
        public static final int ucrop_padding_crop_frame = 2131165969;
        public static final int ucrop_progress_size = 2131165970;
        public static final int ucrop_size_dot_scale_text_view = 2131165971;
        public static final int ucrop_size_wrapper_rotate_button = 2131165972;
        public static final int ucrop_text_size_widget_text = 2131165973;
        public static final int ucrop_width_horizontal_wheel_progress_line = 2131165974;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int a_21 = 2131230726;
        public static final int a_before = 2131230727;
        public static final int a_comp = 2131230728;
        public static final int action_btn = 2131230815;
        public static final int btn_shape = 2131231112;
        public static final int btn_shape1 = 2131231113;
        public static final int close = 2131231115;
        public static final int default_image = 2131231165;
        public static final int failed = 2131231175;
        public static final int folder_checked = 2131231176;
        public static final int folder_select_indicator = 2131231177;
        public static final int ic_arrow_back_white_24dp = 2131231269;
        public static final int ic_photo_camera_white_48dp = 2131231280;
        public static final int image_selected = 2131231281;
        public static final int image_unselected = 2131231282;
        public static final int popup_background = 2131231357;
        public static final int success = 2131231403;
        public static final int toolbar_back_disenable = 2131231406;
        public static final int toolbar_back_enable = 2131231407;
        public static final int toolbar_back_selector = 2131231408;
        public static final int toolbar_forward_disenable = 2131231409;
        public static final int toolbar_forward_enable = 2131231410;
        public static final int toolbar_forward_selector = 2131231411;
        public static final int toolbar_quit = 2131231412;
        public static final int toolbar_quit_background_center = 2131231413;
        public static final int toolbar_quit_background_right = 2131231414;
        public static final int toolbar_reload = 2131231415;
        public static final int ucrop_ic_angle = 2131231524;
        public static final int ucrop_ic_crop = 2131231525;
        public static final int ucrop_ic_cross = 2131231526;
        public static final int ucrop_ic_done = 2131231527;
        public static final int ucrop_ic_next = 2131231528;
        public static final int ucrop_ic_reset = 2131231529;
        public static final int ucrop_ic_rotate = 2131231530;
        public static final int ucrop_ic_scale = 2131231531;
        public static final int ucrop_shadow_upside = 2131231532;
        public static final int ucrop_vector_ic_crop = 2131231533;

        private drawable() {
        }
    }

    public static final class id {
        public static final int a = 2131296262;
        public static final int b = 2131296344;
        public static final int btn_check_msg_result = 2131296632;
        public static final int btn_close = 2131296633;
        public static final int btn_start = 2131296637;
        public static final int c = 2131296643;
        public static final int cancleBtn = 2131296647;
        public static final int check_index = 2131296655;
        public static final int check_result_dialog_txt = 2131296656;
        public static final int check_result_img = 2131296657;
        public static final int check_result_msg = 2131296658;
        public static final int check_result_title = 2131296659;
        public static final int clipImageLayout = 2131296665;
        public static final int d = 2131296688;
        public static final int desc_1 = 2131296692;
        public static final int device_info = 2131296699;
        public static final int device_msg = 2131296700;
        public static final int e = 2131296706;
        public static final int error_lay = 2131296714;
        public static final int flContent = 2131296728;
        public static final int folder_cover_image = 2131296732;
        public static final int folder_name = 2131296733;
        public static final int folder_path = 2131296734;
        public static final int folder_selected_indicator = 2131296735;
        public static final int folder_size = 2131296736;
        public static final int gif_play1 = 2131296990;
        public static final int image_checked = 2131297027;
        public static final int image_drawee = 2131297028;
        public static final int image_mask = 2131297029;
        public static final int image_name = 2131297030;
        public static final int image_view_crop = 2131297032;
        public static final int image_view_logo = 2131297033;
        public static final int image_view_state_aspect_ratio = 2131297034;
        public static final int image_view_state_rotate = 2131297035;
        public static final int image_view_state_scale = 2131297036;
        public static final int iv_toolbar_back = 2131297043;
        public static final int iv_toolbar_forward = 2131297044;
        public static final int iv_toolbar_reload = 2131297045;
        public static final int layout = 2131297049;
        public static final int layout_aspect_ratio = 2131297050;
        public static final int layout_rotate_wheel = 2131297051;
        public static final int layout_scale_wheel = 2131297052;
        public static final int layout_toolbar = 2131297053;
        public static final int layout_toolbar_quit_img = 2131297054;
        public static final int layout_toolbar_top = 2131297055;
        public static final int layout_webview = 2131297056;
        public static final int lvFolder = 2131297064;
        public static final int lvImage = 2131297065;
        public static final int network_check = 2131297085;
        public static final int okBtn = 2131297095;
        public static final int result_btn_cancel = 2131297119;
        public static final int result_txt_title = 2131297120;
        public static final int rlContent = 2131297124;
        public static final int rotate_scroll_wheel = 2131297136;
        public static final int scale_scroll_wheel = 2131297140;
        public static final int selector_button_back = 2131297160;
        public static final int selector_button_confirm = 2131297161;
        public static final int selector_content = 2131297162;
        public static final int selector_footer = 2131297163;
        public static final int selector_image_folder_button = 2131297164;
        public static final int selector_image_preview_button = 2131297165;
        public static final int selector_tv_title = 2131297166;
        public static final int state_1 = 2131297186;
        public static final int state_2 = 2131297187;
        public static final int state_aspect_ratio = 2131297188;
        public static final int state_rotate = 2131297189;
        public static final int state_scale = 2131297190;
        public static final int text_view_rotate = 2131297212;
        public static final int text_view_scale = 2131297213;
        public static final int text_view_state_aspect_ratio = 2131297214;
        public static final int text_view_state_rotate = 2131297215;
        public static final int text_view_state_scale = 2131297216;
        public static final int toolbar_bg_bmp = 2131297226;
        public static final int tv_title_toolbar_top = 2131297237;
        public static final int txt_input = 2131297275;
        public static final int txt_mail_title = 2131297276;
        public static final int txt_result = 2131297277;
        public static final int ucrop = 2131297278;
        public static final int ucrop_btn_cancel = 2131297279;
        public static final int ucrop_btn_confirm = 2131297280;
        public static final int ucrop_ll_choose = 2131297281;
        public static final int ucrop_photobox = 2131297282;
        public static final int update_desc = 2131297288;
        public static final int v_process = 2131297290;
        public static final int view_overlay = 2131297297;
        public static final int wrapper_controls = 2131297306;
        public static final int wrapper_reset_rotate = 2131297307;
        public static final int wrapper_rotate_by_angle = 2131297308;
        public static final int wrapper_states = 2131297309;

        private id() {
        }
    }

    public static final class integer {
        public static final int ucrop_progress_loading_anim_time = 2131361812;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_ft_webview = 2131492892;
        public static final int activity_images_selector = 2131492893;
        public static final int check_network_layout = 2131492940;
        public static final int check_result_msg_layout = 2131492941;
        public static final int crop_image_layout = 2131492949;
        public static final int network_state = 2131493025;
        public static final int popup_folder_item = 2131493044;
        public static final int popup_folder_recyclerview = 2131493045;
        public static final int recyclerview_image_item = 2131493046;
        public static final int selector_custom_actionbar = 2131493054;
        public static final int ucrop_activity_photobox = 2131493069;
        public static final int ucrop_aspect_ratio = 2131493070;
        public static final int ucrop_controls = 2131493071;
        public static final int ucrop_layout_rotate_wheel = 2131493072;
        public static final int ucrop_layout_scale_wheel = 2131493073;
        public static final int ucrop_view = 2131493074;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755037;
        public static final int camera_temp_file_error = 2131755565;
        public static final int certificate_detail = 2131755595;
        public static final int close = 2131755606;
        public static final int cn_camera_temp_file_error = 2131755610;
        public static final int cn_msg_no_camera = 2131755634;
        public static final int cn_selector_action_done = 2131755656;
        public static final int cn_selector_caption = 2131755657;
        public static final int cn_selector_folder_all = 2131755658;
        public static final int cn_selector_preview = 2131755659;
        public static final int cn_selector_reach_max_image_hint = 2131755660;
        public static final int cn_tip_take_photo = 2131755666;
        public static final int cn_ucrop_cancel = 2131755670;
        public static final int cn_ucrop_confirm = 2131755671;
        public static final int cn_ucrop_crop_str = 2131755672;
        public static final int cn_ucrop_label_edit_photo = 2131755673;
        public static final int cn_ucrop_label_original = 2131755674;
        public static final int cn_ucrop_menu_crop = 2131755675;
        public static final int cn_ucrop_rotate_str = 2131755676;
        public static final int cn_ucrop_scale_str = 2131755677;
        public static final int jp_camera_temp_file_error = 2131756499;
        public static final int jp_msg_no_camera = 2131756518;
        public static final int jp_selector_action_done = 2131756539;
        public static final int jp_selector_caption = 2131756540;
        public static final int jp_selector_folder_all = 2131756541;
        public static final int jp_selector_preview = 2131756542;
        public static final int jp_selector_reach_max_image_hint = 2131756543;
        public static final int jp_tip_take_photo = 2131756549;
        public static final int jp_ucrop_cancel = 2131756553;
        public static final int jp_ucrop_confirm = 2131756554;
        public static final int jp_ucrop_crop_str = 2131756555;
        public static final int jp_ucrop_label_edit_photo = 2131756556;
        public static final int jp_ucrop_label_original = 2131756557;
        public static final int jp_ucrop_menu_crop = 2131756558;
        public static final int jp_ucrop_rotate_str = 2131756559;
        public static final int jp_ucrop_scale_str = 2131756560;
        public static final int kr_camera_temp_file_error = 2131756598;
        public static final int kr_msg_no_camera = 2131756620;
        public static final int kr_selector_action_done = 2131756641;
        public static final int kr_selector_caption = 2131756642;
        public static final int kr_selector_folder_all = 2131756643;
        public static final int kr_selector_preview = 2131756644;
        public static final int kr_selector_reach_max_image_hint = 2131756645;
        public static final int kr_tip_take_photo = 2131756651;
        public static final int kr_ucrop_cancel = 2131756655;
        public static final int kr_ucrop_confirm = 2131756656;
        public static final int kr_ucrop_crop_str = 2131756657;
        public static final int kr_ucrop_label_edit_photo = 2131756658;
        public static final int kr_ucrop_label_original = 2131756659;
        public static final int kr_ucrop_menu_crop = 2131756660;
        public static final int kr_ucrop_rotate_str = 2131756661;
        public static final int kr_ucrop_scale_str = 2131756662;
        public static final int msg_no_camera = 2131756715;
        public static final int selector_action_done = 2131756745;
        public static final int selector_caption = 2131756746;
        public static final int selector_folder_all = 2131756747;
        public static final int selector_preview = 2131756748;
        public static final int selector_reach_max_image_hint = 2131756749;
        public static final int ssl_error_SSL_DATE_INVALID = 2131756758;
        public static final int ssl_error_SSL_EXPIRED = 2131756759;
        public static final int ssl_error_SSL_IDMISMATCH = 2131756760;
        public static final int ssl_error_SSL_INVALID = 2131756761;
        public static final int ssl_error_SSL_NOTYETVALID = 2131756762;
        public static final int ssl_error_SSL_UNTRUSTED = 2131756763;
        public static final int ssl_error_SSL_unknown = 2131756764;
        public static final int ssl_error_continue = 2131756765;
        public static final int ssl_error_msg = 2131756766;
        public static final int ssl_error_return = 2131756767;
        public static final int ssl_error_scan = 2131756768;
        public static final int ssl_error_warning = 2131756769;
        public static final int th_camera_temp_file_error = 2131756821;
        public static final int th_msg_no_camera = 2131756830;
        public static final int th_selector_action_done = 2131756847;
        public static final int th_selector_caption = 2131756848;
        public static final int th_selector_folder_all = 2131756849;
        public static final int th_selector_preview = 2131756850;
        public static final int th_selector_reach_max_image_hint = 2131756851;
        public static final int th_tip_take_photo = 2131756857;
        public static final int th_ucrop_cancel = 2131756858;
        public static final int th_ucrop_confirm = 2131756859;
        public static final int th_ucrop_crop_str = 2131756860;
        public static final int th_ucrop_label_edit_photo = 2131756861;
        public static final int th_ucrop_label_original = 2131756862;
        public static final int th_ucrop_menu_crop = 2131756863;
        public static final int th_ucrop_rotate_str = 2131756864;
        public static final int th_ucrop_scale_str = 2131756865;
        public static final int tip_take_photo = 2131756881;
        public static final int tw_camera_temp_file_error = 2131756906;
        public static final int tw_msg_no_camera = 2131756928;
        public static final int tw_selector_action_done = 2131756949;
        public static final int tw_selector_caption = 2131756950;
        public static final int tw_selector_folder_all = 2131756951;
        public static final int tw_selector_preview = 2131756952;
        public static final int tw_selector_reach_max_image_hint = 2131756953;
        public static final int tw_tip_take_photo = 2131756959;
        public static final int tw_ucrop_cancel = 2131756963;
        public static final int tw_ucrop_confirm = 2131756964;
        public static final int tw_ucrop_crop_str = 2131756965;
        public static final int tw_ucrop_label_edit_photo = 2131756966;
        public static final int tw_ucrop_label_original = 2131756967;
        public static final int tw_ucrop_menu_crop = 2131756968;
        public static final int tw_ucrop_rotate_str = 2131756969;
        public static final int tw_ucrop_scale_str = 2131756970;
        public static final int ucrop_cancel = 2131756995;
        public static final int ucrop_confirm = 2131756996;
        public static final int ucrop_crop_str = 2131756997;
        public static final int ucrop_label_edit_photo = 2131756998;
        public static final int ucrop_label_original = 2131756999;
        public static final int ucrop_menu_crop = 2131757000;
        public static final int ucrop_rotate_str = 2131757001;
        public static final int ucrop_scale_str = 2131757002;
        public static final int us_camera_temp_file_error = 2131757006;
        public static final int us_msg_no_camera = 2131757028;
        public static final int us_selector_action_done = 2131757049;
        public static final int us_selector_caption = 2131757050;
        public static final int us_selector_folder_all = 2131757051;
        public static final int us_selector_preview = 2131757052;
        public static final int us_selector_reach_max_image_hint = 2131757053;
        public static final int us_tip_take_photo = 2131757059;
        public static final int us_ucrop_cancel = 2131757063;
        public static final int us_ucrop_confirm = 2131757064;
        public static final int us_ucrop_crop_str = 2131757065;
        public static final int us_ucrop_error_input_data_is_absent = 2131757066;
        public static final int us_ucrop_label_edit_photo = 2131757067;
        public static final int us_ucrop_label_original = 2131757068;
        public static final int us_ucrop_menu_crop = 2131757069;
        public static final int us_ucrop_mutate_exception_hint = 2131757070;
        public static final int us_ucrop_rotate_str = 2131757071;
        public static final int us_ucrop_scale_str = 2131757072;
        public static final int vn_camera_temp_file_error = 2131757107;
        public static final int vn_msg_no_camera = 2131757117;
        public static final int vn_selector_action_done = 2131757125;
        public static final int vn_selector_caption = 2131757126;
        public static final int vn_selector_folder_all = 2131757127;
        public static final int vn_selector_preview = 2131757128;
        public static final int vn_selector_reach_max_image_hint = 2131757129;
        public static final int vn_tip_take_photo = 2131757135;
        public static final int vn_ucrop_cancel = 2131757136;
        public static final int vn_ucrop_confirm = 2131757137;
        public static final int vn_ucrop_crop_str = 2131757138;
        public static final int vn_ucrop_label_edit_photo = 2131757139;
        public static final int vn_ucrop_label_original = 2131757140;
        public static final int vn_ucrop_menu_crop = 2131757141;
        public static final int vn_ucrop_rotate_str = 2131757142;
        public static final int vn_ucrop_scale_str = 2131757143;

        private string() {
        }
    }

    public static final class style {
        public static final int AnimationPreview = 2131820552;
        public static final int ucrop_ImageViewWidgetIcon = 2131821168;
        public static final int ucrop_TextViewCropAspectRatio = 2131821169;
        public static final int ucrop_TextViewWidgetText = 2131821170;
        public static final int ucrop_WrapperIconState = 2131821171;
        public static final int ucrop_WrapperRotateButton = 2131821172;

        private style() {
        }
    }

    public static final class styleable {
        public static final int AspectRatioImageView_height_ratio = 0;
        public static final int AspectRatioImageView_width_ratio = 1;
        public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_title = 0;
        public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_x = 1;
        public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_y = 2;
        public static final int ucrop_UCropView_ucrop_aspect_ratio_x = 0;
        public static final int ucrop_UCropView_ucrop_aspect_ratio_y = 1;
        public static final int ucrop_UCropView_ucrop_circle_dimmed_layer = 2;
        public static final int ucrop_UCropView_ucrop_dimmed_color = 3;
        public static final int ucrop_UCropView_ucrop_frame_color = 4;
        public static final int ucrop_UCropView_ucrop_frame_stroke_size = 5;
        public static final int ucrop_UCropView_ucrop_grid_color = 6;
        public static final int ucrop_UCropView_ucrop_grid_column_count = 7;
        public static final int ucrop_UCropView_ucrop_grid_row_count = 8;
        public static final int ucrop_UCropView_ucrop_grid_stroke_size = 9;
        public static final int ucrop_UCropView_ucrop_show_frame = 10;
        public static final int ucrop_UCropView_ucrop_show_grid = 11;
        public static final int ucrop_UCropView_ucrop_show_oval_crop_frame = 12;
        public static final int[] AspectRatioImageView = new int[] {R.attr.height_ratio, R.attr.width_ratio};
        public static final int[] ucrop_AspectRatioTextView = new int[] {R.attr.ucrop_artv_ratio_title, R.attr.ucrop_artv_ratio_x, R.attr.ucrop_artv_ratio_y};
        public static final int[] ucrop_UCropView = new int[] {R.attr.ucrop_aspect_ratio_x, R.attr.ucrop_aspect_ratio_y, R.attr.ucrop_circle_dimmed_layer, R.attr.ucrop_dimmed_color, R.attr.ucrop_frame_color, R.attr.ucrop_frame_stroke_size, R.attr.ucrop_grid_color, R.attr.ucrop_grid_column_count, R.attr.ucrop_grid_row_count, R.attr.ucrop_grid_stroke_size, R.attr.ucrop_show_frame, R.attr.ucrop_show_grid, R.attr.ucrop_show_oval_crop_frame};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int provider_paths = 2131951620;
        public static final int update_provider_paths = 2131951622;

        private xml() {
        }
    }
}
