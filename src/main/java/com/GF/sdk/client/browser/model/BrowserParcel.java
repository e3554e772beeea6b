/*
 * Carries the settings for opening a browser page as a Parcelable: the URL, size, progress and
 * controller bar colors and string parameters. The optional close callback exists only on the
 * sending side. writeToParcel flattens the map as a count followed by key/value pairs, and the
 * Parcel constructor reads the same sequence back into a new HashMap.
 */
package com.gf.sdk.client.browser.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gf.sdk.client.browser.bridge.HWYBrowserCloseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * bundle跨进程传输数据custom实现
 */
@SuppressWarnings("WeakerAccess")
public class BrowserParcel implements Parcelable {
    public String url;
    public int width;
    public int height;
    public int progressBarColor;
    public int controllerBarColor;
    public Map<String, String> params;
    /**
     * This field is kept only in memory, so an instance rebuilt from a Parcel has it set to null.
     */
    public HWYBrowserCloseCallback closeCallback;

    public BrowserParcel(String url, int width, int height, int progressBarColor, int controllerBarColor, Map<String, String> params) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.progressBarColor = progressBarColor;
        this.controllerBarColor = controllerBarColor;
        this.params = params;
    }

    public BrowserParcel(String url, int width, int height, int progressBarColor, int controllerBarColor, Map<String, String> params, HWYBrowserCloseCallback closeCallback) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.progressBarColor = progressBarColor;
        this.controllerBarColor = controllerBarColor;
        this.params = params;
        this.closeCallback = closeCallback;
    }

    /**
     * closeCallback不写入Parcel
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.progressBarColor);
        dest.writeInt(this.controllerBarColor);
        // params must be non-null here because its size is read directly, and the count written
        // first tells the reader how many pairs follow. For example, {"a":"1","b":"2"} is written
        // as 2, "a", "1", "b", "2".
        dest.writeInt(this.params.size());
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Leaves every field at its Java default, including a null params map.
     */
    public BrowserParcel() {
    }

    /**
     * 读取顺序必须与writeToParcel中的写入顺序一致
     */
    protected BrowserParcel(Parcel source) {
        this.url = source.readString();
        this.width = source.readInt();
        this.height = source.readInt();
        this.progressBarColor = source.readInt();
        this.controllerBarColor = source.readInt();

        int size = source.readInt();
        // The written count doubles as the initial capacity, and because the pairs go into a
        // HashMap, the sender's iteration order is not kept.
        this.params = new HashMap<>(size);

        for (int i = 0; i < size; i++) {
            String key = source.readString();
            String value = source.readString();
            this.params.put(key, value);
        }
    }

    /**
     * 实例名必须为CREATOR，且必须为public static final
     */
    public static final Parcelable.Creator<BrowserParcel> CREATOR = new Creator<BrowserParcel>() {
        @Override
        public BrowserParcel createFromParcel(Parcel in) {
            return new BrowserParcel(in);
        }

        @Override
        public BrowserParcel[] newArray(int size) {
            return new BrowserParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
