/*
 * Holds the back button's image, given as either a resource ID or a Uri, plus its top and left
 * offset ratios and its height ratio; HWYBrowserBG copies these values field by field when it is
 * built from settings objects.
 */
package com.gf.sdk.client.browser.frame;

import android.net.Uri;

/**
 * 返回按钮 设置类
 */
public class HWYBrowserFrameGoBackImage {

    private int backResid;                      //返回按钮ID

    private Uri backImgUri;                     //返回按钮url

    private float backTopRatio;                 //返回按钮上偏移比例
    private float backLeftRatio;                //返回按钮左偏移比例
    private float backHeightRatio;              //返回按钮高度比例

    /**
     * Resource-ID form, in which backImgUri stays null.
     */
    public HWYBrowserFrameGoBackImage(int backResid, float backTopRatio, float backLeftRatio, float backHeightRatio) {
        this.backResid = backResid;
        this.backTopRatio = backTopRatio;
        this.backLeftRatio = backLeftRatio;
        this.backHeightRatio = backHeightRatio;
    }

    /**
     * Uri form, in which backResid stays 0.
     */
    public HWYBrowserFrameGoBackImage(Uri backImgUri, float backTopRatio, float backLeftRatio, float backHeightRatio) {
        this.backImgUri = backImgUri;
        this.backTopRatio = backTopRatio;
        this.backLeftRatio = backLeftRatio;
        this.backHeightRatio = backHeightRatio;
    }

    /**
     * Returns 0 when built from a Uri.
     */
    public int getBackResid() {
        return backResid;
    }

    /**
     * Returns null when built from a resource ID.
     */
    public Uri getBackImgUri() {
        return backImgUri;
    }

    public float getBackTopRatio() {
        return backTopRatio;
    }

    public float getBackLeftRatio() {
        return backLeftRatio;
    }

    public float getBackHeightRatio() {
        return backHeightRatio;
    }

}
