package com.dratetor.react.component.init;

public final class R {
  private R() {}

  public static final class drawable {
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

  public static final class xml {
    public static final int update_provider_paths = 0x7f130006;


    private xml() {}
  }
}
