/*
 * Holds the layout of a decorated browser frame and moves it across processes as a Parcelable. The
 * layout has a background image, a back button and a close button, each given as either a resource
 * ID or a Uri, with ratio-based offsets and sizes plus an alpha value. It can be built from raw
 * values or from the three settings classes HWYBrowserFrameImage, HWYBrowserFrameGoBackImage and
 * HWYBrowserFrameCloseImage. writeToParcel and the Parcel constructor must keep the same field
 * order, because CREATOR rebuilds the object by reading that stream back in sequence.
 */
package com.gf.sdk.client.browser.frame;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class HWYBrowserBG implements Parcelable {

    private boolean isFullScreen;               //窗口比例是否全屏显示

    private int frameResid;                     //WebFrame背景图片ID
    private int backResid;                      //WebFrame返回按钮ID
    private int closeResid;                     //WebFrame关闭按钮ID

    private Uri frameImgUri;                    //WebFrame背景图片url
    private Uri backImgUri;                     //WebFrame返回按钮url
    private Uri closeImgUri;                    //WebFrame关闭按钮url

    private float frameTopRatio;                //WebFrame上偏移比例
    private float frameBottomRatio;             //WebFrame下偏移比例
    private float frameLeftRatio;               //WebFrame左偏移比例
    private float frameRightRatio;              //WebFrame右偏移比例

    private float backTopRatio;                 //返回按钮上偏移比例
    private float backLeftRatio;                //返回按钮左偏移比例
    private float backHeightRatio;              //返回按钮高度比例

    private float closeTopRatio;                //关闭按钮上偏移比例
    private float closeRightRatio;              //关闭按钮右偏移比例
    private float closeHeightRatio;             //关闭按钮高度比例

    private float alpha = 0.5f;                 //透明度

    /**
     * Reads the fields in the exact order writeToParcel writes them: one byte, three ints, three
     * Uris, then eleven floats ending with alpha. Adding, removing or reordering a field on only
     * one side shifts every later read.
     */
    protected HWYBrowserBG(Parcel in) {
        // The flag travels as a byte, 1 for true and 0 for false, so any non-zero byte reads back
        // as true.
        isFullScreen = in.readByte() != 0;
        frameResid = in.readInt();
        backResid = in.readInt();
        closeResid = in.readInt();
        // Passing Uri's class loader lets the parcel resolve the concrete Uri subclass, and a null
        // Uri written by the sender comes back as null.
        frameImgUri = in.readParcelable(Uri.class.getClassLoader());
        backImgUri = in.readParcelable(Uri.class.getClassLoader());
        closeImgUri = in.readParcelable(Uri.class.getClassLoader());
        frameTopRatio = in.readFloat();
        frameBottomRatio = in.readFloat();
        frameLeftRatio = in.readFloat();
        frameRightRatio = in.readFloat();
        backTopRatio = in.readFloat();
        backLeftRatio = in.readFloat();
        backHeightRatio = in.readFloat();
        closeTopRatio = in.readFloat();
        closeRightRatio = in.readFloat();
        closeHeightRatio = in.readFloat();
        alpha = in.readFloat();
    }

    /**
     * Builds the frame from resource IDs, and the three Uri fields stay null.
     */
    public HWYBrowserBG(boolean isFullScreen, int frameResid,
                        float frameTopRatio, float frameBottomRatio, float frameLeftRatio, float frameRightRatio,
                        int backResid, float backTopRatio, float backLeftRatio, float backHeightRatio,
                        int closeResid, float closeTopRatio, float closeRightRatio, float closeHeightRatio, float alpha) {
        this.isFullScreen = isFullScreen;
        this.frameResid = frameResid;
        this.frameTopRatio = frameTopRatio;
        this.frameBottomRatio = frameBottomRatio;
        this.frameLeftRatio = frameLeftRatio;
        this.frameRightRatio = frameRightRatio;
        this.backResid = backResid;
        this.backTopRatio = backTopRatio;
        this.backLeftRatio = backLeftRatio;
        this.backHeightRatio = backHeightRatio;
        this.closeResid = closeResid;
        this.closeTopRatio = closeTopRatio;
        this.closeRightRatio = closeRightRatio;
        this.closeHeightRatio = closeHeightRatio;
        this.alpha = alpha;
    }

    /**
     * This is the Uri counterpart of the resource-ID constructor, and here the three resource IDs
     * stay 0.
     */
    public HWYBrowserBG(boolean isFullScreen, Uri frameImgUri,
                        float frameTopRatio, float frameBottomRatio, float frameLeftRatio, float frameRightRatio,
                        Uri backImgUri, float backTopRatio, float backLeftRatio, float backHeightRatio,
                        Uri closeImgUri, float closeTopRatio, float closeRightRatio, float closeHeightRatio, float alpha) {
        this.isFullScreen = isFullScreen;
        this.frameImgUri = frameImgUri;
        this.frameTopRatio = frameTopRatio;
        this.frameBottomRatio = frameBottomRatio;
        this.frameLeftRatio = frameLeftRatio;
        this.frameRightRatio = frameRightRatio;
        this.backImgUri = backImgUri;
        this.backTopRatio = backTopRatio;
        this.backLeftRatio = backLeftRatio;
        this.backHeightRatio = backHeightRatio;
        this.closeImgUri = closeImgUri;
        this.closeTopRatio = closeTopRatio;
        this.closeRightRatio = closeRightRatio;
        this.closeHeightRatio = closeHeightRatio;
        this.alpha = alpha;
    }

    /**
     * frameImage is dereferenced without a null check, so it must be non-null. backImage and
     * closeImage may be null, which leaves that button's ID at 0, its Uri null and its ratios at
     * 0. Both the ID and the Uri are copied from each settings object, so whichever one it was
     * built with carries through.
     */
    public HWYBrowserBG(boolean isFullScreen, HWYBrowserFrameImage frameImage, HWYBrowserFrameGoBackImage backImage, HWYBrowserFrameCloseImage closeImage) {
        this.isFullScreen = isFullScreen;
        this.frameResid = frameImage.getFrameResid();
        this.frameImgUri = frameImage.getFrameImgUri();
        this.frameTopRatio = frameImage.getFrameTopRatio();
        this.frameBottomRatio = frameImage.getFrameBottomRatio();
        this.frameLeftRatio = frameImage.getFrameLeftRatio();
        this.frameRightRatio = frameImage.getFrameRightRatio();
        // Alpha comes only from the background settings, because the button settings carry no
        // alpha of their own.
        this.alpha = frameImage.getAlpha();

        if (backImage != null) {
            this.backResid = backImage.getBackResid();
            this.backImgUri = backImage.getBackImgUri();
            this.backTopRatio = backImage.getBackTopRatio();
            this.backLeftRatio = backImage.getBackLeftRatio();
            this.backHeightRatio = backImage.getBackHeightRatio();
        }

        if (closeImage != null) {
            this.closeResid = closeImage.getCloseResid();
            this.closeImgUri = closeImage.getCloseImgUri();
            this.closeTopRatio = closeImage.getCloseTopRatio();
            this.closeRightRatio = closeImage.getCloseRightRatio();
            this.closeHeightRatio = closeImage.getCloseHeightRatio();
        }

    }

    public boolean isFullScreen() {
        return this.isFullScreen;
    }

    /**
     * Returns 0 when the object was built from Uris.
     */
    public int getFrameResid() {
        return this.frameResid;
    }

    public int getBackResid() {
        return this.backResid;
    }

    public int getCloseResid() {
        return this.closeResid;
    }

    /**
     * Returns null when the object was built from resource IDs or when a null Uri was given.
     */
    public Uri getFrameImgUri() {
        return this.frameImgUri;
    }

    public Uri getBackImgUri() {
        return this.backImgUri;
    }

    public Uri getCloseImgUri() {
        return this.closeImgUri;
    }

    public float getFrameTopRatio() {
        return this.frameTopRatio;
    }

    public float getFrameBottomRatio() {
        return this.frameBottomRatio;
    }

    public float getFrameLeftRatio() {
        return this.frameLeftRatio;
    }

    public float getFrameRightRatio() {
        return this.frameRightRatio;
    }

    public float getBackTopRatio() {
        return this.backTopRatio;
    }

    public float getBackLeftRatio() {
        return this.backLeftRatio;
    }

    public float getBackHeightRatio() {
        return this.backHeightRatio;
    }

    public float getCloseTopRatio() {
        return this.closeTopRatio;
    }

    public float getCloseRightRatio() {
        return this.closeRightRatio;
    }

    public float getCloseHeightRatio() {
        return this.closeHeightRatio;
    }

    public float getAlpha() {
        return this.alpha;
    }

    /**
     * Returning 0 means no flattened content, such as a file descriptor, needs special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the boolean as a byte, then the three resource IDs, then the three Uris (a null Uri
     * is allowed), then the eleven floats. The flags are passed through to each Uri.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isFullScreen ? 1 : 0));
        dest.writeInt(frameResid);
        dest.writeInt(backResid);
        dest.writeInt(closeResid);
        dest.writeParcelable(frameImgUri, flags);
        dest.writeParcelable(backImgUri, flags);
        dest.writeParcelable(closeImgUri, flags);
        dest.writeFloat(frameTopRatio);
        dest.writeFloat(frameBottomRatio);
        dest.writeFloat(frameLeftRatio);
        dest.writeFloat(frameRightRatio);
        dest.writeFloat(backTopRatio);
        dest.writeFloat(backLeftRatio);
        dest.writeFloat(backHeightRatio);
        dest.writeFloat(closeTopRatio);
        dest.writeFloat(closeRightRatio);
        dest.writeFloat(closeHeightRatio);
        dest.writeFloat(alpha);
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an empty
     * array.
     */
    public static final Creator<HWYBrowserBG> CREATOR = new Creator<HWYBrowserBG>() {
        @Override
        public HWYBrowserBG createFromParcel(Parcel in) {
            return new HWYBrowserBG(in);
        }

        @Override
        public HWYBrowserBG[] newArray(int size) {
            return new HWYBrowserBG[size];
        }
    };
}
