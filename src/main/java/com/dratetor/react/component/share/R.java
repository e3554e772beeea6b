package com.dratetor.react.component.share;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share = 0x7f08024e;
    public static final int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_fb = 0x7f08024f;
    public static final int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_kakao = 0x7f080250;
    public static final int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_line = 0x7f080251;
    public static final int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_qq = 0x7f080252;
    public static final int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_qq_f = 0x7f080253;
    public static final int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_tw = 0x7f080254;
    public static final int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_wb = 0x7f080255;
    public static final int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_whatsapp = 0x7f080256;
    public static final int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_wx = 0x7f080257;
    public static final int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_wx_f = 0x7f080258;


    private drawable() {}
  }

  public static final class xml {
    public static final int update_provider_paths = 0x7f130006;


    private xml() {}
  }
}
