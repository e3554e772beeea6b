package bjm.sdk.wxsdk.without.mta;

public final class R {
  private R() {}

  public static final class style {
    private style() {}

    public static final int WxShareStyle = 2131821095;
  }
}
