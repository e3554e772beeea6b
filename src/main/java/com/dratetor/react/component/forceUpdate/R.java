package com.dratetor.react.component.forceUpdate;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        /* cn language */
        public static final int cn_mail = 2131755633;

        public static final int cn_network_ok = 2131755636;
        public static final int cn_network_failed = 2131755635;
        public static final int cn_network_title = 2131755637;
        public static final int cn_update_failed = 2131755681;
        public static final int cn_update_error = 2131755680;
        public static final int cn_no_network_msg = 2131755638;
        public static final int cn_permission_wait_open = 2131755655;
        public static final int cn_permission_wait_msg = 2131755653;
        public static final int cn_permission_wait_no = 2131755654;
        public static final int cn_permission_tip_msg = 2131755650;
        public static final int cn_permission_tip_msg_with_phone = 2131755651;
        public static final int cn_permission_tip_ok = 2131755652;
        public static final int cn_permission_guide_agree = 2131755646;
        public static final int cn_permission_guide_exitGame = 2131755647;
        public static final int cn_permission_guide_msg_sdcard = 2131755649;
        public static final int cn_permission_guide_msg_phone = 2131755648;
        public static final int cn_update_desc = 2131755678;
        public static final int cn_update_desc_mys = 2131755679;
        public static final int cn_update_success = 2131755682;
        public static final int cn_desc_1 = 2131755617;
        public static final int cn_look_result_title = 2131755632;
        public static final int cn_ed_text_hint = 2131755620;
        public static final int cn_ed_text_hint_mys = 2131755621;
        public static final int cn_ed_text_error = 2131755619;
        public static final int cn_check_index = 2131755611;
        public static final int cn_btn_check_msg_result = 2131755608;
        public static final int cn_check_result_title = 2131755612;
        public static final int cn_check_result_title1 = 2131755613;
        public static final int cn_txt_result_p = 2131755669;
        public static final int cn_txt_result_b = 2131755667;
        public static final int cn_txt_result_e = 2131755668;
        public static final int cn_btn_start = 2131755609;
        public static final int cn_btn_cancel = 2131755607;

        public static final int cn_check_result_title_mys = 2131755614;
        public static final int cn_yc_update_title = 2131755700;
        public static final int cn_yc_update_button1 = 2131755691;
        public static final int cn_yc_update_button2 = 2131755692;
        public static final int cn_yc_update_desc = 2131755694;
        public static final int cn_yc_update_working = 2131755701;
        public static final int cn_yc_update_connected_timeout = 2131755693;
        public static final int cn_yc_update_download_url_error = 2131755695;
        public static final int cn_yc_update_autoupdate_failed = 2131755690;
        public static final int cn_yc_update_opentype = 2131755699;
        public static final int cn_yc_update_error_desc = 2131755698;
        public static final int cn_yc_update_error_button1 = 2131755696;
        public static final int cn_yc_update_error_button2 = 2131755697;

        public static final int cn_yc_private_policy_content = 2131755685;
        public static final int cn_yc_private_policy_cancel = 2131755684;
        public static final int cn_yc_private_policy_agree = 2131755683;
        public static final int cn_yc_private_policy_decline = 2131755686;
        public static final int cn_yc_private_policy_sure = 2131755687;
        public static final int cn_yc_private_policy_twice_sure_title = 2131755689;
        public static final int cn_yc_private_policy_twice_sure_content = 2131755688;

        /* kr language */
        public static final int kr_mail = 2131756619;

        public static final int kr_network_ok = 2131756622;
        public static final int kr_network_failed = 2131756621;
        public static final int kr_network_title = 2131756623;
        public static final int kr_update_failed = 2131756665;
        public static final int kr_update_error = 2131756664;
        public static final int kr_no_network_msg = 2131756624;
        public static final int kr_permission_wait_open = 2131756640;
        public static final int kr_permission_wait_msg = 2131756638;
        public static final int kr_permission_wait_no = 2131756639;
        public static final int kr_permission_tip_msg = 2131756636;
        public static final int kr_permission_tip_ok = 2131756637;
        public static final int kr_permission_guide_agree = 2131756632;
        public static final int kr_permission_guide_exitGame = 2131756633;
        public static final int kr_permission_guide_msg_sdcard = 2131756635;
        public static final int kr_permission_guide_msg_phone = 2131756634;
        public static final int kr_update_desc = 2131756663;
        public static final int kr_update_success = 2131756666;
        public static final int kr_desc_1 = 2131756604;
        public static final int kr_look_result_title = 2131756618;
        public static final int kr_ed_text_hint = 2131756607;
        public static final int kr_ed_text_error = 2131756606;
        public static final int kr_check_index = 2131756599;
        public static final int kr_btn_check_msg_result = 2131756596;
        public static final int kr_check_result_title = 2131756600;
        public static final int kr_check_result_title1 = 2131756601;


        public static final int kr_yc_update_title = 2131756684;
        public static final int kr_yc_update_button1 = 2131756675;
        public static final int kr_yc_update_button2 = 2131756676;
        public static final int kr_yc_update_desc = 2131756678;
        public static final int kr_yc_update_working = 2131756685;
        public static final int kr_yc_update_connected_timeout = 2131756677;
        public static final int kr_yc_update_download_url_error = 2131756679;
        public static final int kr_yc_update_autoupdate_failed = 2131756674;
        public static final int kr_yc_update_opentype = 2131756683;
        public static final int kr_yc_update_error_desc = 2131756682;
        public static final int kr_yc_update_error_button1 = 2131756680;
        public static final int kr_yc_update_error_button2 = 2131756681;

        public static final int kr_txt_result_p = 2131756654;
        public static final int kr_txt_result_b = 2131756652;
        public static final int kr_txt_result_e = 2131756653;
        public static final int kr_btn_start = 2131756597;
        public static final int kr_btn_cancel = 2131756595;

        public static final int kr_yc_private_policy_content = 2131756669;
        public static final int kr_yc_private_policy_cancel = 2131756668;
        public static final int kr_yc_private_policy_agree = 2131756667;
        public static final int kr_yc_private_policy_decline = 2131756670;
        public static final int kr_yc_private_policy_sure = 2131756671;
        public static final int kr_yc_private_policy_twice_sure_title = 2131756673;
        public static final int kr_yc_private_policy_twice_sure_content = 2131756672;


        /* jp language */
        public static final int jp_check_index = 2131756500;
        public static final int jp_mail = 2131756517;

        public static final int jp_network_ok = 2131756520;
        public static final int jp_network_failed = 2131756519;
        public static final int jp_network_title = 2131756521;
        public static final int jp_update_failed = 2131756563;
        public static final int jp_update_error = 2131756562;
        public static final int jp_no_network_msg = 2131756522;
        public static final int jp_permission_wait_open = 2131756538;
        public static final int jp_permission_wait_msg = 2131756536;
        public static final int jp_permission_wait_no = 2131756537;
        public static final int jp_permission_tip_msg = 2131756534;
        public static final int jp_permission_tip_ok = 2131756535;
        public static final int jp_permission_guide_agree = 2131756530;
        public static final int jp_permission_guide_exitGame = 2131756531;
        public static final int jp_permission_guide_msg_sdcard = 2131756533;
        public static final int jp_permission_guide_msg_phone = 2131756532;
        public static final int jp_update_desc = 2131756561;
        public static final int jp_update_success = 2131756564;
        public static final int jp_desc_1 = 2131756505;
        public static final int jp_game_28 = 2131756515;
        public static final int jp_look_result_title = 2131756516;
        public static final int jp_ed_text_hint = 2131756508;
        public static final int jp_ed_text_error = 2131756507;
        public static final int jp_btn_check_msg_result = 2131756497;
        public static final int jp_check_result_title = 2131756501;
        public static final int jp_check_result_title1 = 2131756502;
        public static final int jp_txt_result_p = 2131756552;
        public static final int jp_txt_result_b = 2131756550;
        public static final int jp_txt_result_e = 2131756551;
        public static final int jp_btn_start = 2131756498;
        public static final int jp_btn_cancel = 2131756496;

        public static final int jp_yc_update_title = 2131756582;
        public static final int jp_yc_update_button1 = 2131756573;
        public static final int jp_yc_update_button2 = 2131756574;
        public static final int jp_yc_update_desc = 2131756576;
        public static final int jp_yc_update_working = 2131756583;
        public static final int jp_yc_update_connected_timeout = 2131756575;
        public static final int jp_yc_update_download_url_error = 2131756577;
        public static final int jp_yc_update_autoupdate_failed = 2131756572;
        public static final int jp_yc_update_opentype = 2131756581;
        public static final int jp_yc_update_error_desc = 2131756580;
        public static final int jp_yc_update_error_button1 = 2131756578;
        public static final int jp_yc_update_error_button2 = 2131756579;

        public static final int jp_yc_private_policy_content = 2131756567;
        public static final int jp_yc_private_policy_cancel = 2131756566;
        public static final int jp_yc_private_policy_agree = 2131756565;
        public static final int jp_yc_private_policy_decline = 2131756568;
        public static final int jp_yc_private_policy_sure = 2131756569;
        public static final int jp_yc_private_policy_twice_sure_title = 2131756571;
        public static final int jp_yc_private_policy_twice_sure_content = 2131756570;

        /* de language */
        public static final int de_mail = 2131755760;

        public static final int de_network_ok = 2131755762;
        public static final int de_network_failed = 2131755761;
        public static final int de_network_title = 2131755763;
        public static final int de_update_failed = 2131755779;
        public static final int de_update_error = 2131755778;
        public static final int de_no_network_msg = 2131755764;
        public static final int de_permission_wait_open = 2131755773;
        public static final int de_permission_wait_msg = 2131755771;
        public static final int de_permission_wait_no = 2131755772;
        public static final int de_permission_tip_msg = 2131755769;
        public static final int de_permission_tip_ok = 2131755770;
        public static final int de_permission_guide_agree = 2131755765;
        public static final int de_permission_guide_exitGame = 2131755766;
        public static final int de_permission_guide_msg_sdcard = 2131755768;
        public static final int de_permission_guide_msg_phone = 2131755767;
        public static final int de_update_desc = 2131755777;
        public static final int de_update_success = 2131755780;
        public static final int de_desc_1 = 2131755756;
        public static final int de_look_result_title = 2131755759;
        public static final int de_ed_text_hint = 2131755758;
        public static final int de_ed_text_error = 2131755757;
        public static final int de_check_index = 2131755753;
        public static final int de_btn_check_msg_result = 2131755751;
        public static final int de_check_result_title = 2131755754;
        public static final int de_check_result_title1 = 2131755755;
        public static final int de_txt_result_p = 2131755776;
        public static final int de_txt_result_b = 2131755774;
        public static final int de_txt_result_e = 2131755775;
        public static final int de_btn_start = 2131755752;
        public static final int de_btn_cancel = 2131755750;

        public static final int de_yc_update_title = 2131755791;
        public static final int de_yc_update_button1 = 2131755782;
        public static final int de_yc_update_button2 = 2131755783;
        public static final int de_yc_update_desc = 2131755785;
        public static final int de_yc_update_working = 2131755792;
        public static final int de_yc_update_connected_timeout = 2131755784;
        public static final int de_yc_update_download_url_error = 2131755786;
        public static final int de_yc_update_autoupdate_failed = 2131755781;
        public static final int de_yc_update_opentype = 2131755790;
        public static final int de_yc_update_error_desc = 2131755789;
        public static final int de_yc_update_error_button1 = 2131755787;
        public static final int de_yc_update_error_button2 = 2131755788;


        /* en language */
        public static final int en_mail = 2131755815;

        public static final int en_network_ok = 2131755817;
        public static final int en_network_failed = 2131755816;
        public static final int en_network_title = 2131755818;
        public static final int en_update_failed = 2131755841;
        public static final int en_update_error = 2131755840;
        public static final int en_no_network_msg = 2131755819;
        public static final int en_permission_wait_open = 2131755835;
        public static final int en_permission_wait_msg = 2131755833;
        public static final int en_permission_wait_no = 2131755834;
        public static final int en_permission_tip_msg = 2131755831;
        public static final int en_permission_tip_ok = 2131755832;
        public static final int en_permission_guide_agree = 2131755827;
        public static final int en_permission_guide_exitGame = 2131755828;
        public static final int en_permission_guide_msg_sdcard = 2131755830;
        public static final int en_permission_guide_msg_phone = 2131755829;
        public static final int en_update_desc = 2131755839;
        public static final int en_update_success = 2131755842;
        public static final int en_desc_1 = 2131755804;
        public static final int en_look_result_title = 2131755814;
        public static final int en_ed_text_hint = 2131755807;
        public static final int en_ed_text_error = 2131755806;
        public static final int en_check_index = 2131755799;
        public static final int en_btn_check_msg_result = 2131755797;
        public static final int en_check_result_title = 2131755800;
        public static final int en_check_result_title1 = 2131755801;
        public static final int en_txt_result_p = 2131755838;
        public static final int en_txt_result_b = 2131755836;
        public static final int en_txt_result_e = 2131755837;
        public static final int en_btn_start = 2131755798;
        public static final int en_btn_cancel = 2131755796;

        public static final int en_yc_update_title = 2131755860;
        public static final int en_yc_update_button1 = 2131755851;
        public static final int en_yc_update_button2 = 2131755852;
        public static final int en_yc_update_desc = 2131755854;
        public static final int en_yc_update_working = 2131755861;
        public static final int en_yc_update_connected_timeout = 2131755853;
        public static final int en_yc_update_download_url_error = 2131755855;
        public static final int en_yc_update_autoupdate_failed = 2131755850;
        public static final int en_yc_update_opentype = 2131755859;
        public static final int en_yc_update_error_desc = 2131755858;
        public static final int en_yc_update_error_button1 = 2131755856;
        public static final int en_yc_update_error_button2 = 2131755857;

        public static final int en_yc_private_policy_content = 2131755845;
        public static final int en_yc_private_policy_cancel = 2131755844;
        public static final int en_yc_private_policy_agree = 2131755843;
        public static final int en_yc_private_policy_decline = 2131755846;
        public static final int en_yc_private_policy_sure = 2131755847;
        public static final int en_yc_private_policy_twice_sure_title = 2131755849;
        public static final int en_yc_private_policy_twice_sure_content = 2131755848;

        /* fr language */
        public static final int fr_mail = 2131755884;

        public static final int fr_network_ok = 2131755886;
        public static final int fr_network_failed = 2131755885;
        public static final int fr_network_title = 2131755887;
        public static final int fr_update_failed = 2131755903;
        public static final int fr_update_error = 2131755902;
        public static final int fr_no_network_msg = 2131755888;
        public static final int fr_permission_wait_open = 2131755897;
        public static final int fr_permission_wait_msg = 2131755895;
        public static final int fr_permission_wait_no = 2131755896;
        public static final int fr_permission_tip_msg = 2131755893;
        public static final int fr_permission_tip_ok = 2131755894;
        public static final int fr_permission_guide_agree = 2131755889;
        public static final int fr_permission_guide_exitGame = 2131755890;
        public static final int fr_permission_guide_msg_sdcard = 2131755892;
        public static final int fr_permission_guide_msg_phone = 2131755891;
        public static final int fr_update_desc = 2131755901;
        public static final int fr_update_success = 2131755904;
        public static final int fr_desc_1 = 2131755880;
        public static final int fr_look_result_title = 2131755883;
        public static final int fr_ed_text_hint = 2131755882;
        public static final int fr_ed_text_error = 2131755881;
        public static final int fr_check_index = 2131755877;
        public static final int fr_btn_check_msg_result = 2131755875;
        public static final int fr_check_result_title = 2131755878;
        public static final int fr_check_result_title1 = 2131755879;
        public static final int fr_txt_result_p = 2131755900;
        public static final int fr_txt_result_b = 2131755898;
        public static final int fr_txt_result_e = 2131755899;
        public static final int fr_btn_start = 2131755876;
        public static final int fr_btn_cancel = 2131755874;

        public static final int fr_yc_update_title = 2131755915;
        public static final int fr_yc_update_button1 = 2131755906;
        public static final int fr_yc_update_button2 = 2131755907;
        public static final int fr_yc_update_desc = 2131755909;
        public static final int fr_yc_update_working = 2131755916;
        public static final int fr_yc_update_connected_timeout = 2131755908;
        public static final int fr_yc_update_download_url_error = 2131755910;
        public static final int fr_yc_update_autoupdate_failed = 2131755905;
        public static final int fr_yc_update_opentype = 2131755914;
        public static final int fr_yc_update_error_desc = 2131755913;
        public static final int fr_yc_update_error_button1 = 2131755911;
        public static final int fr_yc_update_error_button2 = 2131755912;

        /* tw language */
        public static final int tw_yc_update_autoupdate_failed = 2131756982;
        public static final int tw_yc_update_button1 = 2131756983;
        public static final int tw_yc_update_button2 = 2131756984;
        public static final int tw_yc_update_connected_timeout = 2131756985;
        public static final int tw_yc_update_desc = 2131756986;
        public static final int tw_yc_update_download_url_error = 2131756987;
        public static final int tw_yc_update_error_button1 = 2131756988;
        public static final int tw_yc_update_error_button2 = 2131756989;
        public static final int tw_yc_update_error_desc = 2131756990;
        public static final int tw_yc_update_opentype = 2131756991;
        public static final int tw_yc_update_title = 2131756992;
        public static final int tw_yc_update_working = 2131756993;
        public static final int tw_check_index = 2131756907;
        public static final int tw_mail = 2131756927;
        public static final int tw_network_ok = 2131756930;
        public static final int tw_network_failed = 2131756929;
        public static final int tw_network_title = 2131756931;
        public static final int tw_update_failed = 2131756973;
        public static final int tw_update_error = 2131756972;
        public static final int tw_no_network_msg = 2131756932;
        public static final int tw_permission_wait_open = 2131756948;
        public static final int tw_permission_wait_msg = 2131756946;
        public static final int tw_permission_wait_no = 2131756947;
        public static final int tw_permission_tip_msg = 2131756944;
        public static final int tw_permission_tip_ok = 2131756945;
        public static final int tw_permission_guide_agree = 2131756940;
        public static final int tw_permission_guide_exitGame = 2131756941;
        public static final int tw_permission_guide_msg_sdcard = 2131756943;
        public static final int tw_permission_guide_msg_phone = 2131756942;
        public static final int tw_update_desc = 2131756971;
        public static final int tw_update_success = 2131756974;
        public static final int tw_desc_1 = 2131756912;
        public static final int tw_look_result_title = 2131756926;
        public static final int tw_ed_text_hint = 2131756915;
        public static final int tw_ed_text_error = 2131756914;
        public static final int tw_check_result_title = 2131756908;
        public static final int tw_check_result_title1 = 2131756909;
        public static final int tw_btn_check_msg_result = 2131756904;
        public static final int tw_txt_result_p = 2131756962;
        public static final int tw_txt_result_b = 2131756960;
        public static final int tw_txt_result_e = 2131756961;
        public static final int tw_btn_start = 2131756905;
        public static final int tw_btn_cancel = 2131756903;

        public static final int tw_yc_private_policy_content = 2131756977;
        public static final int tw_yc_private_policy_cancel = 2131756976;
        public static final int tw_yc_private_policy_agree = 2131756975;
        public static final int tw_yc_private_policy_decline = 2131756978;
        public static final int tw_yc_private_policy_sure = 2131756979;
        public static final int tw_yc_private_policy_twice_sure_title = 2131756981;
        public static final int tw_yc_private_policy_twice_sure_content = 2131756980;




        /* vi language */
        public static final int vi_permission_wait_open = 2131757106;
        public static final int vi_permission_wait_msg = 2131757104;
        public static final int vi_permission_wait_no = 2131757105;
        public static final int vi_permission_tip_msg = 2131757102;
        public static final int vi_permission_tip_ok = 2131757103;
        public static final int vi_permission_guide_agree = 2131757098;
        public static final int vi_permission_guide_exitGame = 2131757099;
        public static final int vi_permission_guide_msg_sdcard = 2131757101;
        public static final int vi_permission_guide_msg_phone = 2131757100;

        public static final int vn_yc_update_autoupdate_failed = 2131757144;
        public static final int vn_yc_update_opentype = 2131757153;

        public static final int vn_yc_update_title = 2131757154;
        public static final int vn_yc_update_button1 = 2131757145;
        public static final int vn_yc_update_button2 = 2131757146;
        public static final int vn_yc_update_desc = 2131757148;
        public static final int vn_yc_update_working = 2131757155;
        public static final int vn_yc_update_connected_timeout = 2131757147;
        public static final int vn_yc_update_download_url_error = 2131757149;

        public static final int vn_yc_update_error_desc = 2131757152;
        public static final int vn_yc_update_error_button1 = 2131757150;
        public static final int vn_yc_update_error_button2 = 2131757151;


        /* us language */
        public static final int us_check_index = 2131757007;
        public static final int us_mail = 2131757027;

        public static final int us_network_ok = 2131757030;
        public static final int us_network_failed = 2131757029;
        public static final int us_network_title = 2131757031;
        public static final int us_update_failed = 2131757075;
        public static final int us_update_error = 2131757074;
        public static final int us_no_network_msg = 2131757032;
        public static final int us_permission_wait_open = 2131757048;
        public static final int us_permission_wait_msg = 2131757046;
        public static final int us_permission_wait_no = 2131757047;
        public static final int us_permission_tip_msg = 2131757044;
        public static final int us_permission_tip_ok = 2131757045;
        public static final int us_permission_guide_agree = 2131757040;
        public static final int us_permission_guide_exitGame = 2131757041;
        public static final int us_permission_guide_msg_sdcard = 2131757043;
        public static final int us_permission_guide_msg_phone = 2131757042;
        public static final int us_update_desc = 2131757073;
        public static final int us_update_success = 2131757076;
        public static final int us_desc_1 = 2131757012;
        public static final int us_look_result_title = 2131757026;
        public static final int us_ed_text_hint = 2131757015;
        public static final int us_ed_text_error = 2131757014;
        public static final int us_check_result_title = 2131757008;
        public static final int us_check_result_title1 = 2131757009;
        public static final int us_btn_check_msg_result = 2131757004;
        public static final int us_txt_result_p = 2131757062;
        public static final int us_txt_result_b = 2131757060;
        public static final int us_txt_result_e = 2131757061;
        public static final int us_btn_start = 2131757005;
        public static final int us_btn_cancel = 2131757003;

        public static final int us_yc_update_title = 2131757094;
        public static final int us_yc_update_button1 = 2131757085;
        public static final int us_yc_update_button2 = 2131757086;
        public static final int us_yc_update_desc = 2131757088;
        public static final int us_yc_update_working = 2131757095;
        public static final int us_yc_update_connected_timeout = 2131757087;
        public static final int us_yc_update_download_url_error = 2131757089;
        public static final int us_yc_update_autoupdate_failed = 2131757084;
        public static final int us_yc_update_opentype = 2131757093;
        public static final int us_yc_update_error_desc = 2131757092;
        public static final int us_yc_update_error_button1 = 2131757090;
        public static final int us_yc_update_error_button2 = 2131757091;

        public static final int us_yc_private_policy_content = 2131757079;
        public static final int us_yc_private_policy_cancel = 2131757078;
        public static final int us_yc_private_policy_agree = 2131757077;
        public static final int us_yc_private_policy_decline = 2131757080;
        public static final int us_yc_private_policy_sure = 2131757081;
        public static final int us_yc_private_policy_twice_sure_title = 2131757083;
        public static final int us_yc_private_policy_twice_sure_content = 2131757082;



        public static final int th_yc_update_autoupdate_failed = 2131756866;
        public static final int th_yc_update_button1 = 2131756867;
        public static final int th_yc_update_button2 = 2131756868;
        public static final int th_yc_update_connected_timeout = 2131756869;
        public static final int th_yc_update_desc = 2131756870;
        public static final int th_yc_update_download_url_error = 2131756871;
        public static final int th_yc_update_error_button1 = 2131756872;
        public static final int th_yc_update_error_button2 = 2131756873;
        public static final int th_yc_update_error_desc = 2131756874;
        public static final int th_yc_update_opentype = 2131756875;
        public static final int th_yc_update_title = 2131756876;
        public static final int th_yc_update_working = 2131756877;

        public static final int hk_yc_update_autoupdate_failed = 2131756465;
        public static final int hk_yc_update_button1 = 2131756466;
        public static final int hk_yc_update_button2 = 2131756467;
        public static final int hk_yc_update_connected_timeout = 2131756468;
        public static final int hk_yc_update_desc = 2131756469;
        public static final int hk_yc_update_download_url_error = 2131756470;
        public static final int hk_yc_update_error_button1 = 2131756471;
        public static final int hk_yc_update_error_button2 = 2131756472;
        public static final int hk_yc_update_error_desc = 2131756473;
        public static final int hk_yc_update_opentype = 2131756474;
        public static final int hk_yc_update_title = 2131756475;
        public static final int hk_yc_update_working = 2131756476;
        public static final int hk_permission_wait_open = 2131756464;
        public static final int hk_permission_wait_msg = 2131756462;
        public static final int hk_permission_wait_no = 2131756463;
        public static final int hk_permission_tip_msg = 2131756460;
        public static final int hk_permission_tip_ok = 2131756461;
        public static final int hk_permission_guide_agree = 2131756456;
        public static final int hk_permission_guide_exitGame = 2131756457;
        public static final int hk_permission_guide_msg_sdcard = 2131756459;
        public static final int hk_permission_guide_msg_phone = 2131756458;

        public static final int ja_permission_wait_open = 2131756495;
        public static final int ja_permission_wait_msg = 2131756493;
        public static final int ja_permission_wait_no = 2131756494;
        public static final int ja_permission_tip_msg = 2131756491;
        public static final int ja_permission_tip_ok = 2131756492;
        public static final int ja_permission_guide_agree = 2131756487;
        public static final int ja_permission_guide_exitGame = 2131756488;
        public static final int ja_permission_guide_msg_sdcard = 2131756490;
        public static final int ja_permission_guide_msg_phone = 2131756489;

        public static final int ko_permission_wait_open = 2131756594;
        public static final int ko_permission_wait_msg = 2131756592;
        public static final int ko_permission_wait_no = 2131756593;
        public static final int ko_permission_tip_msg = 2131756590;
        public static final int ko_permission_tip_ok = 2131756591;
        public static final int ko_permission_guide_agree = 2131756586;
        public static final int ko_permission_guide_exitGame = 2131756587;
        public static final int ko_permission_guide_msg_sdcard = 2131756589;
        public static final int ko_permission_guide_msg_phone = 2131756588;

        public static final int mo_permission_wait_open = 2131756702;
        public static final int mo_permission_wait_msg = 2131756700;
        public static final int mo_permission_wait_no = 2131756701;
        public static final int mo_permission_tip_msg = 2131756698;
        public static final int mo_permission_tip_ok = 2131756699;
        public static final int mo_permission_guide_agree = 2131756694;
        public static final int mo_permission_guide_exitGame = 2131756695;
        public static final int mo_permission_guide_msg_sdcard = 2131756697;
        public static final int mo_permission_guide_msg_phone = 2131756696;

        public static final int mo_yc_update_autoupdate_failed = 2131756703;
        public static final int mo_yc_update_button1 = 2131756704;
        public static final int mo_yc_update_button2 = 2131756705;
        public static final int mo_yc_update_connected_timeout = 2131756706;
        public static final int mo_yc_update_desc = 2131756707;
        public static final int mo_yc_update_download_url_error = 2131756708;
        public static final int mo_yc_update_error_button1 = 2131756709;
        public static final int mo_yc_update_error_button2 = 2131756710;
        public static final int mo_yc_update_error_desc = 2131756711;
        public static final int mo_yc_update_opentype = 2131756712;
        public static final int mo_yc_update_title = 2131756713;
        public static final int mo_yc_update_working = 2131756714;
    }

    public static final class xml {
        private xml() {
        }

        public static final int update_provider_paths = 2131951622;
    }
}
