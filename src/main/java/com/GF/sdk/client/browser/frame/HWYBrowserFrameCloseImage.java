/*
 * Holds the close button's image, given as either a resource ID or a Uri, plus its top and right
 * offset ratios and its height ratio; HWYBrowserBG copies these values field by field when it is
 * built from settings objects.
 */
package com.gf.sdk.client.browser.frame;

import android.net.Uri;

/**
 * 关闭按钮 设置类
 */
public class HWYBrowserFrameCloseImage {

    private int closeResid;                     //关闭按钮ID

    private Uri closeImgUri;                    //关闭按钮url

    private float closeTopRatio;                //关闭按钮上偏移比例
    private float closeRightRatio;              //关闭按钮右偏移比例
    private float closeHeightRatio;             //关闭按钮高度比例

    /**
     * Resource-ID form, in which closeImgUri stays null.
     */
    public HWYBrowserFrameCloseImage(int closeResid, float closeTopRatio, float closeRightRatio, float closeHeightRatio) {
        this.closeResid = closeResid;
        this.closeTopRatio = closeTopRatio;
        this.closeRightRatio = closeRightRatio;
        this.closeHeightRatio = closeHeightRatio;
    }

    /**
     * Uri form, in which closeResid stays 0.
     */
    public HWYBrowserFrameCloseImage(Uri closeImgUri, float closeTopRatio, float closeRightRatio, float closeHeightRatio) {
        this.closeImgUri = closeImgUri;
        this.closeTopRatio = closeTopRatio;
        this.closeRightRatio = closeRightRatio;
        this.closeHeightRatio = closeHeightRatio;
    }

    /**
     * Returns 0 when built from a Uri.
     */
    public int getCloseResid() {
        return closeResid;
    }

    /**
     * Returns null when built from a resource ID.
     */
    public Uri getCloseImgUri() {
        return closeImgUri;
    }

    public float getCloseTopRatio() {
        return closeTopRatio;
    }

    public float getCloseRightRatio() {
        return closeRightRatio;
    }

    public float getCloseHeightRatio() {
        return closeHeightRatio;
    }

}
