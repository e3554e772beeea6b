package com.obbedex.accountsdk;

public final class R {

  private R(){
  }
  
  public static final class id {
    public final static int ft_component_account_float_account_manager_backImageViewId = 2131296755;
    public final static int vg_blog = 2131297291;
    public final static int ft_component_account_float_account_manager_passportTextViewId = 2131296767;
    public final static int ft_component_account_float_account_manager_email_contentId = 2131296760;
    public final static int ft_component_account_float_account_manager_passportLlId = 2131296766;
    public final static int ft_component_account_gap_line_modifyPwd = 2131296779;
    public final static int ft_component_account_float_account_manager_modifyEmailLlId = 2131296761;
    public final static int ft_component_account_float_account_manager_aboutStrId = 2131296753;
    public final static int ft_component_account_gap_headiconb = 2131296773;
    public final static int ft_component_account_float_account_manager_changeAccountStrId = 2131296758;
    public final static int ft_component_account_gap_headicon = 2131296771;
    public final static int ft_component_account_gap_passport = 2131296780;
    public final static int ft_component_account_gap_headicona = 2131296772;
    public final static int ft_component_account_float_account_manager_about_arrowImageId = 2131296754;
    public final static int ft_component_account_float_account_manager_titleTextViewId = 2131296769;
    public final static int ft_component_account_gap_line_changeAccountb = 2131296777;
    public final static int ft_component_account_float_account_manager_modifyPwdLlId = 2131296762;
    public final static int ft_component_account_float_account_manager_modifyPwdStrId = 2131296763;
    public final static int ft_component_account_float_account_manager_UIDTextViewId = 2131296751;
    public final static int ft_component_account_float_account_manager_aboutId = 2131296752;
    public final static int ft_component_account_float_account_manager_phone_arrowImageId = 2131296768;
    public final static int ft_component_account_float_account_manager_backLlId = 2131296756;
    public final static int ft_component_account_float_account_manager_navigationLlId = 2131296765;
    public final static int ft_component_account_float_account_manager_emailStrId = 2131296759;
    public final static int ft_component_account_float_account_manager_modifyPwd_arrowImageId = 2131296764;
    public final static int ft_component_account_gap_line_about = 2131296774;
    public final static int ft_component_account_gap_line_changeAccounta = 2131296776;
    public final static int ft_component_account_float_account_manager_UIDLlId = 2131296750;
    public final static int ft_component_account_float_account_manager_changeAccountLlId = 2131296757;
    public final static int ft_component_account_account_tv_id = 2131296749;
    public final static int ft_component_account_gap_line_changeAccountc = 2131296778;
    public final static int ft_component_account_id = 2131296781;
    public final static int ft_component_account_float_account_manager_unbindOtherAccTextViewId = 2131296770;
    public final static int ft_component_account_gap_line_changeAccount = 2131296775;

    private id(){
    }
  }
  
  public static final class string {
    public final static int ft_component_account_floatWindow_accountManager_changeAccountdStr = 2131755933;
    public final static int ft_component_account_floatWindow_accountManager_aboutStr = 2131755928;
    public final static int ft_component_account_floatWindow_accountManager_passportStr = 2131755935;
    public final static int ft_component_account_floatWindow_accountManagerStr = 2131755926;
    public final static int ft_component_account_floatWindow_accountManager_bindEmailStr2 = 2131755930;
    public final static int ft_component_account_floatWindow_accountManager_bindEmailStr = 2131755929;
    public final static int ft_component_account_floatWindow_accountManager_modifyPwdStr = 2131755934;
    public final static int ft_component_account_floatWindow_accountManager_bindemailtext = 2131755932;
    public final static int ft_component_account_floatWindow_accountManager_unbindPhoneStr = 2131755937;
    public final static int ft_component_account_floatWindow_accountManager_bindFbStr = 2131755931;
    public final static int ft_component_account_floatWindow_accountManager_toast_facebook = 2131755936;
    public final static int ft_component_account_floatWindow_accountManager_UIDStr = 2131755927;

    private string(){
    }
  }
  
  public static final class layout {
    public final static int ft_component_account_center_page = 2131492970;
    public final static int ft_component_account_center_page_for_facebook = 2131492971;

    private layout(){
    }
  }
  
  public static final class dimen {
    public final static int ft_component_account_goods_icon_size = 2131165475;
    public final static int ft_component_account_margin12_5 = 2131165482;
    public final static int ft_component_account_margin25 = 2131165491;
    public final static int ft_component_account_padding10 = 2131165506;
    public final static int ft_component_account_reset_button_width = 2131165507;
    public final static int ft_component_account_margin12 = 2131165481;
    public final static int ft_component_account_margin20 = 2131165489;
    public final static int ft_component_account_font_size16 = 2131165468;
    public final static int ft_component_account_font_size30 = 2131165473;
    public final static int ft_component_account_margin3 = 2131165492;
    public final static int ft_component_account_goods_icon_roundcorner = 2131165474;
    public final static int ft_component_account_font_size13 = 2131165466;
    public final static int ft_component_account_margin9 = 2131165504;
    public final static int ft_component_account_margin8 = 2131165503;
    public final static int ft_component_account_margin60 = 2131165501;
    public final static int ft_component_account_margin10 = 2131165478;
    public final static int ft_component_account_font_size10 = 2131165464;
    public final static int ft_component_account_margin4 = 2131165496;
    public final static int ft_component_account_margin30 = 2131165493;
    public final static int ft_component_account_font_size14 = 2131165467;
    public final static int ft_component_account_margin11 = 2131165480;
    public final static int ft_component_account_margin1 = 2131165477;
    public final static int ft_component_account_font_size24 = 2131165472;
    public final static int ft_component_account_margin16 = 2131165485;
    public final static int ft_component_account_margin2 = 2131165488;
    public final static int ft_component_account_margin15 = 2131165484;
    public final static int ft_component_account_font_size20 = 2131165471;
    public final static int ft_component_account_margin37 = 2131165495;
    public final static int ft_component_account_margin40 = 2131165497;
    public final static int ft_component_account_margin18_3 = 2131165487;
    public final static int ft_component_account_margin6 = 2131165500;
    public final static int ft_component_account_margin100 = 2131165479;
    public final static int ft_component_account_margin7 = 2131165502;
    public final static int ft_component_account_font_size12 = 2131165465;
    public final static int ft_component_account_margin_minus2 = 2131165505;
    public final static int ft_component_account_margin23 = 2131165490;
    public final static int ft_component_account_margin0 = 2131165476;
    public final static int ft_component_account_font_size18 = 2131165470;
    public final static int ft_component_account_font_size17 = 2131165469;
    public final static int ft_component_account_margin18 = 2131165486;
    public final static int ft_component_account_margin50 = 2131165499;
    public final static int ft_component_account_margin5 = 2131165498;
    public final static int ft_component_account_margin36 = 2131165494;
    public final static int ft_component_account_margin13 = 2131165483;

    private dimen(){
    }
  }
  
  public static final class drawable {
    public final static int ft_component_account_back = 2131231182;
    public final static int ft_component_account_blue_button_big_selector = 2131231183;
    public final static int ft_component_account_item_selector = 2131231185;
    public final static int ft_component_account_item_bg_pressed = 2131231184;
    public final static int ft_component_account_arrow_right = 2131231181;

    private drawable(){
    }
  }
  
  public static final class color {
    public final static int ft_component_account_dark_gray = 2131099932;
    public final static int ft_component_account_text_hint_black = 2131099972;
    public final static int ft_component_account_white = 2131099985;
    public final static int ft_component_account_service_background = 2131099962;
    public final static int ft_component_account_account_line = 2131099924;
    public final static int ft_component_account_dialog_button_other = 2131099935;
    public final static int ft_component_account_hint_color = 2131099945;
    public final static int ft_component_account_login_text = 2131099953;
    public final static int ft_component_account_text_wish_role_color = 2131099979;
    public final static int ft_component_account_page_background = 2131099956;
    public final static int ft_component_account_text_register_service = 2131099977;
    public final static int ft_component_account_text_bg_sms_pay_pink = 2131099968;
    public final static int ft_component_account_good_detail_text_gray = 2131099941;
    public final static int ft_component_account_login_in_with_another_account = 2131099950;
    public final static int ft_component_account_dialog_content = 2131099936;
    public final static int ft_component_account_gray_c9 = 2131099944;
    public final static int ft_component_account_text_gray = 2131099971;
    public final static int ft_component_account_question_font_color = 2131099958;
    public final static int ft_component_account_question_font_line = 2131099959;
    public final static int ft_component_account_light_gray = 2131099948;
    public final static int ft_component_account_title_color = 2131099981;
    public final static int ft_component_account_red = 2131099961;
    public final static int ft_component_account_button_blue = 2131099931;
    public final static int ft_component_account_btn_blue_pressed_big = 2131099930;
    public final static int ft_component_account_gray = 2131099943;
    public final static int ft_component_account_google_login_unselect = 2131099942;
    public final static int ft_component_account_orange = 2131099955;
    public final static int ft_component_account_dialog_title = 2131099937;
    public final static int ft_component_account_blue_line = 2131099928;
    public final static int ft_component_account_text_pink = 2131099975;
    public final static int ft_component_account_recharge_light_red = 2131099960;
    public final static int ft_component_account_splash_login_google_color = 2131099964;
    public final static int ft_component_account_account_page_bg = 2131099925;
    public final static int ft_component_account_textPhone = 2131099967;
    public final static int ft_component_account_dark_red = 2131099933;
    public final static int ft_component_account_transparent = 2131099983;
    public final static int ft_component_account_title_textcolor = 2131099982;
    public final static int ft_component_account_divider_color = 2131099938;
    public final static int ft_component_account_text_wish_gamename_color = 2131099978;
    public final static int ft_component_account_navigation_background = 2131099954;
    public final static int ft_component_account_light_blue = 2131099947;
    public final static int ft_component_account_btn_blue_normal_big = 2131099929;
    public final static int ft_component_account_question_file = 2131099957;
    public final static int ft_component_account_textgray = 2131099980;
    public final static int ft_component_account_indexview_hint_color = 2131099946;
    public final static int ft_component_account_text_invitecode_blue = 2131099973;
    public final static int ft_component_account_splash_login_color = 2131099963;
    public final static int ft_component_account_gap_gray = 2131099940;
    public final static int ft_component_account_line_gray = 2131099949;
    public final static int ft_component_account_blue = 2131099927;
    public final static int ft_component_account_text_blue = 2131099970;
    public final static int ft_component_account_dialog_button = 2131099934;
    public final static int ft_component_account_text_price_color = 2131099976;
    public final static int ft_component_account_black = 2131099926;
    public final static int ft_component_account_try_change_hint_word = 2131099984;
    public final static int ft_component_account_login_item_press = 2131099952;
    public final static int ft_component_account_text_light_gray = 2131099974;
    public final static int ft_component_account_login_item_normal = 2131099951;
    public final static int ft_component_account_splash_register_color = 2131099965;
    public final static int ft_component_account_editTextFontGray = 2131099939;
    public final static int ft_component_account_splash_register_color_selected = 2131099966;
    public final static int ft_component_account_text_bg_yellow = 2131099969;

    private color(){
    }
  }
}
