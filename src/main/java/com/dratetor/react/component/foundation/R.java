package com.dratetor.react.component.foundation;

public final class R {
  private R() {}

  public static final class color {
    public static final int bg_color = 0x7f06001e;
    public static final int text_view = 0x7f060296;
    public static final int white = 0x7f0602cb;


    private color() {}
  }

  public static final class drawable {
    public static final int bjmgf_sdk_btn_gray_close_normal = 0x7f080093;
    public static final int bjmgf_sdk_btn_gray_close_pressed = 0x7f080094;
    public static final int bjmgf_sdk_button_gray_close = 0x7f0800a0;
    public static final int bjmgf_sdk_facebook_login = 0x7f0800cc;
    public static final int bjmgf_sdk_textview_shape = 0x7f08016b;
    public static final int edittext_cursor = 0x7f0801c5;
    public static final int ft_foundation_sdk_hide_pwd = 0x7f08020a;
    public static final int node_modules_androidsdkreactnative_haowanyoufoundation_src_images_sdk_account_list_face = 0x7f08024c;
    public static final int node_modules_androidsdkreactnative_haowanyoufoundation_src_images_sdk_login_item_cancel = 0x7f08024d;
    public static final int node_modules_reactnativerouterflux_images_back_chevron = 0x7f08026b;
    public static final int node_modules_reactnativerouterflux_images_menu_burger = 0x7f08026c;
    public static final int node_modules_reactnavigationstack_dist_views_assets_backicon = 0x7f08026d;
    public static final int node_modules_reactnavigationstack_dist_views_assets_backiconmask = 0x7f08026e;
    public static final int progress_indeterminate_horizontal = 0x7f08027e;
    public static final int progressbar_indeterminate_1 = 0x7f08027f;
    public static final int progressbar_indeterminate_2 = 0x7f080280;
    public static final int progressbar_indeterminate_3 = 0x7f080281;
    public static final int progressbar_indeterminate_4 = 0x7f080282;
    public static final int progressbar_indeterminate_5 = 0x7f080283;
    public static final int progressbar_indeterminate_6 = 0x7f080284;
    public static final int progressbar_indeterminate_7 = 0x7f080285;
    public static final int progressbar_indeterminate_8 = 0x7f080286;


    private drawable() {}
  }

  public static final class string {
    public static final int bjmgf_sdk_edittext_digits_email = 0x7f1000e1;
    public static final int bjmgf_sdk_edittext_new_digits = 0x7f1000e2;


    private string() {}
  }

  public static final class style {
    public static final int AppTheme = 0x7f11000a;
    public static final int DialogTheme = 0x7f1100da;
    public static final int Theme_FullScreenDialogCus = 0x7f11017e;


    private style() {}
  }

  public static final class xml {
    public static final int update_provider_paths = 0x7f130006;


    private xml() {}
  }
}
