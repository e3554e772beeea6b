package bjm.sdk.biscuit.kt;

public final class R {
  private R() {}

  public static final class style {
    private style() {}

    public static final int WxShareStyle = 2131821095;
  }

  public static final class xml {
    private xml() {}

    public static final int update_provider_paths = 2131951622;
  }
}
