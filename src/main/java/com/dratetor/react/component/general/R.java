package com.dratetor.react.component.general;

public final class R {
  private R() {}

  public static final class xml {
    public static final int update_provider_paths = 0x7f130006;


    private xml() {}
  }
}
