/*
 * Holds the frame background image, as either a resource ID or a Uri, along with its four edge
 * offset ratios and the alpha value. It is the one settings object that HWYBrowserBG requires, and
 * it is that object's only source of alpha when HWYBrowserBG is built from settings.
 */
package com.gf.sdk.client.browser.frame;

import android.net.Uri;

/**
 * 背景图 设置类
 */
public class HWYBrowserFrameImage {

    private int frameResid;                     //WebFrame背景图片ID

    private Uri frameImgUri;                    //WebFrame背景图片url

    private float frameTopRatio;                //WebFrame上偏移比例
    private float frameBottomRatio;             //WebFrame下偏移比例
    private float frameLeftRatio;               //WebFrame左偏移比例
    private float frameRightRatio;              //WebFrame右偏移比例

    /**
     * Unlike HWYBrowserBG, this class has no 0.5 default, and both constructors set the value from
     * their argument.
     */
    private float alpha;                        //透明度

    /**
     * Resource-ID form, in which frameImgUri stays null.
     */
    public HWYBrowserFrameImage(int frameResid, float frameTopRatio, float frameBottomRatio, float frameLeftRatio, float frameRightRatio, float alpha) {
        this.frameResid = frameResid;
        this.frameTopRatio = frameTopRatio;
        this.frameBottomRatio = frameBottomRatio;
        this.frameLeftRatio = frameLeftRatio;
        this.frameRightRatio = frameRightRatio;
        this.alpha = alpha;
    }

    /**
     * Uri form, in which frameResid stays 0.
     */
    public HWYBrowserFrameImage(Uri frameImgUri, float frameTopRatio, float frameBottomRatio, float frameLeftRatio, float frameRightRatio, float alpha) {
        this.frameImgUri = frameImgUri;
        this.frameTopRatio = frameTopRatio;
        this.frameBottomRatio = frameBottomRatio;
        this.frameLeftRatio = frameLeftRatio;
        this.frameRightRatio = frameRightRatio;
        this.alpha = alpha;
    }

    /**
     * Returns 0 when built from a Uri.
     */
    public int getFrameResid() {
        return frameResid;
    }

    /**
     * Returns null when built from a resource ID.
     */
    public Uri getFrameImgUri() {
        return frameImgUri;
    }

    public float getFrameTopRatio() {
        return frameTopRatio;
    }

    public float getFrameBottomRatio() {
        return frameBottomRatio;
    }

    public float getFrameLeftRatio() {
        return frameLeftRatio;
    }

    public float getFrameRightRatio() {
        return frameRightRatio;
    }

    public float getAlpha() {
        return alpha;
    }
    
}
