package bjm.splash;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static final int fl_rt_container = 2131296729;

    public static final int iv_rt_splash = 2131297041;

    public static final int iv_rt_splash_fill = 2131297042;
  }

  public static final class layout {
    private layout() {}

    public static final int layout_ft_splash = 2131493020;
  }

  public static final class xml {
    private xml() {}

    public static final int update_provider_paths = 2131951622;
  }
}
