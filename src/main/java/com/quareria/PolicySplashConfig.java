/*
 * Mutable settings bean for the privacy policy page and the splash screen, handed whole to
 * PolicySplashSDK and through it to the policy and splash modules. Most fields start with
 * defaults: the policy and auto-play switched on, 1000 ms image delay, a 10 second timeout and
 * language "cn". The policy address, splash type, video name, channel and SDK version stay null
 * until set.
 */
package com.quareria;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 隐私政策与闪屏配置信息
 */
public class PolicySplashConfig {

    private boolean policySwitch = true;      //隐私政策功能开关
    private boolean autoPlaySplash = true;    //自动播放闪屏
    private String policyUrl;                 //隐私政策地址
    private String policyBackgroundImageName = "default";  //背景图片名称
    /**
     * Null until setTypeEnum is called, because no default between video and image is chosen here.
     */
    private SplashTypeEnum typeEnum;        //闪屏类型，视频或者图片
    /**
     * Final and created once; both setImageList overloads append to it, so repeated calls
     * accumulate names and keep duplicates.
     */
    private final List<String> imageList = new ArrayList<>(); //闪屏图片名称
    private String videoName;                 //闪屏视频名称
    //渠道名字
    private String channelName;
    //SDK版本号
    private String sdkVersion;

    //隐私政策字体颜色
    private int policyTextColor = Color.rgb(66, 82, 171);

    //图片闪屏显示时间（毫秒）
    private long imageSplashDelay = 1000;

    //闪屏超时时间（单位s）
    private int splashTimeout = 10;

    //当前语言
    private String language = "cn";

    /**
     * 微库包
     * true:微包 false:全量包
     */
    private boolean microCloudPackage = false;

    /**
     * 应用宝微包
     */
    private boolean yybMicroPackaging = false;

    /**
     * 应用宝云端包
     * 不闪屏
     */
    private boolean yybMicroCloudPackaging = false;


    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getImageSplashDelay() {
        return imageSplashDelay;
    }

    /**
     * Counts milliseconds, unlike splashTimeout, which counts seconds; the default 1000 is one
     * second.
     */
    public void setImageSplashDelay(long imageSplashDelay) {
        this.imageSplashDelay = imageSplashDelay;
    }

    public int getSplashTimeout() {
        return splashTimeout;
    }

    /**
     * Counts seconds, so the default 10 means ten seconds, while imageSplashDelay is in
     * milliseconds.
     */
    public void setSplashTimeout(int splashTimeout) {
        this.splashTimeout = splashTimeout;
    }

    public int getPolicyTextColor() {
        return policyTextColor;
    }

    public void setPolicyTextColor(int policyTextColor) {
        this.policyTextColor = policyTextColor;
    }

    public boolean isPolicySwitch() {
        return policySwitch;
    }

    /**
     * Setter paired with isPolicySwitch, which PolicySplashSDK.start reads to choose between
     * running the policy page and going straight to an empty result.
     */
    public void setPolciySwitch(boolean policySwitch) {
        this.policySwitch = policySwitch;
    }

    public boolean isAutoPlaySplash() {
        return autoPlaySplash;
    }

    /**
     * When false, PolicySplashSDK does not start the splash after the policy result, and the app
     * must call startSplash itself.
     */
    public void setAutoPlaySplash(boolean autoPlaySplash) {
        this.autoPlaySplash = autoPlaySplash;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public String getPolicyBackgroundImageName() {
        return policyBackgroundImageName;
    }

    public void setPolicyBackgroundImageName(String policyBackgroundImageName) {
        this.policyBackgroundImageName = policyBackgroundImageName;
    }

    public SplashTypeEnum getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(SplashTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    /**
     * Returns the live list itself, not a copy, so a caller that adds or removes items changes
     * this config's splash images.
     */
    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Appends rather than replaces: setting [a] and then [b] leaves [a, b]. A null list makes
     * addAll throw NullPointerException.
     */
    public void setImageList(List<String> list) {
        this.imageList.addAll(list);
    }

    public void setImageList(String... images) {
        // Arrays.asList gives a fixed-size view backed by its array; cloning first detaches that
        // view from the caller's varargs array, and addAll then copies the names into imageList. A
        // null array throws on clone.
        List<String> list = Arrays.asList(images.clone());
        imageList.addAll(list);
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public boolean isMicroCloudPackage() {
        return microCloudPackage;
    }

    public void setMicroCloudPackage(boolean microCloudPackage) {
        this.microCloudPackage = microCloudPackage;
    }

    public boolean isYybMicroPackaging() {
        return yybMicroPackaging;
    }

    public void setYybMicroPackaging(boolean yybMicroPackaging) {
        this.yybMicroPackaging = yybMicroPackaging;
    }

    public boolean isYybMicroCloudPackaging() {
        return yybMicroCloudPackaging;
    }

    /**
     * When true, PolicySplashSDK.startSplash reports success with a message and never builds a
     * splash module.
     */
    public void setYybMicroCloudPackaging(boolean yybMicroCloudPackaging) {
        this.yybMicroCloudPackaging = yybMicroCloudPackaging;
    }

    @Override
    public String toString() {
        // PolicySplashSDK.initSDK logs this text; imageList prints through ArrayList's own
        // toString, as in [a, b].
        return "PolicySplashConfig{" +
                "policySwitch=" + policySwitch +
                ", autoPlaySplash=" + autoPlaySplash +
                ", policyUrl='" + policyUrl + '\'' +
                ", policyBackgroundImageName='" + policyBackgroundImageName + '\'' +
                ", typeEnum=" + typeEnum +
                ", imageList=" + imageList +
                ", videoName='" + videoName + '\'' +
                ", channelName='" + channelName + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", policyTextColor=" + policyTextColor +
                ", imageSplashDelay=" + imageSplashDelay +
                ", splashTimeout=" + splashTimeout +
                ", language='" + language + '\'' +
                ", microCloudPackage=" + microCloudPackage +
                ", yybMicroPackaging=" + yybMicroPackaging +
                ", yybMicroCloudPackaging=" + yybMicroCloudPackaging +
                '}';
    }
}
