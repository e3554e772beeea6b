package com.dratetor.react.component.wechat;

public final class R {
  private R() {}

  public static final class style {
    public static final int WxShareStyle = 0x7f110227;


    private style() {}
  }

  public static final class xml {
    public static final int file_provider_paths = 0x7f130001;
    public static final int update_provider_paths = 0x7f130006;


    private xml() {}
  }
}
