package bjm.hwy.smartservice;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int toolbar_background = 2131100311;

    public static final int toolbar_text = 2131100313;
  }

  public static final class dimen {
    private dimen() {}

    public static final int fab_margin = 2131165415;

    public static final int toolbar_bottom_height = 2131165833;
  }

  public static final class drawable {
    private drawable() {}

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
  }

  public static final class id {
    private id() {}

    public static final int iv_toolbar_back = 2131297043;

    public static final int iv_toolbar_forward = 2131297044;

    public static final int iv_toolbar_reload = 2131297045;

    public static final int layout_toolbar = 2131297053;

    public static final int layout_toolbar_quit_img = 2131297054;

    public static final int layout_toolbar_top = 2131297055;

    public static final int layout_webview = 2131297056;

    public static final int toolbar_bg_bmp = 2131297226;

    public static final int tv_title_toolbar_top = 2131297237;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_intelligent_service = 2131492894;
  }

  public static final class string {
    private string() {}

    public static final int permission_toast = 2131756729;

    public static final int user_cancel = 2131757096;

    public static final int user_denied = 2131757097;
  }

  public static final class xml {
    private xml() {}

    public static final int update_provider_paths = 2131951622;
  }
}
