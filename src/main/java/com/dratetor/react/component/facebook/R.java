package com.dratetor.react.component.facebook;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int bjmgf_sdk_facebook_login = 0x7f0800cc;


    private drawable() {}
  }

  public static final class xml {
    public static final int update_provider_paths = 0x7f130006;


    private xml() {}
  }
}
