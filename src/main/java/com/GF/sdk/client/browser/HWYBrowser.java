/*
 * Singleton entry point that opens an in-app browser screen and runs a repeating status poll.
 * getInstance builds one instance lazily through a holder class, and its constructor fills
 * LanguageUtils.languageAll with localized UI strings keyed by name plus a language suffix. init
 * registers an Observer on HWYObservable and starts a repeating HWYTimerTask through
 * startRedDotTask, which first cancels every timer already in the shared task list. Every openUrl
 * overload funnels into the ten-argument version, which parses size and colours, copies common
 * fields into mParameterMap, normalizes the URL, builds an optional HWYBrowserBG and starts
 * HWYBrowserActivity on the main thread. destroy removes all observers and cancels the timers.
 */
package com.gf.sdk.client.browser;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.gf.sdk.client.browser.bridge.HWYBrowserCloseCallback;
import com.gf.sdk.client.browser.frame.HWYBrowserBG;
import com.gf.sdk.client.browser.model.BrowserParcel;
import com.gf.sdk.client.browser.task.HWYObservable;
import com.gf.sdk.client.browser.task.HWYTimer;
import com.gf.sdk.client.browser.task.HWYTimerTask;
import com.gf.sdk.client.browser.utils.LanguageUtils;
import com.gf.sdk.client.browser.utils.ReflectUtil;
import com.gf.sdk.client.browser.utils.WebAddress;
import com.gf.sdk.client.utils.exception.UploadLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

/**
 * Holds two kinds of state: defaultLanguage, task and period are static and shared by every
 * caller, while mParameterMap and closeCallback belong to the single instance and are overwritten
 * on each openUrl call.
 */
public class HWYBrowser {
    private static final String TAG = "HWYBrowser_"+HWYBrowser.class.getName();
    /**
     * Fallback address that generateUrl returns when the given url is null, empty or rejected
     * while building a WebAddress.
     */
    public static final String HWY_URL = "http://www.portal.example/";
    public static final HWYConstant.Orientation LANDSCAPE = HWYConstant.Orientation.LANDSCAPE;
    public static final HWYConstant.Orientation VERTICAL = HWYConstant.Orientation.PORTRAIT;
    /**
     * Changed only by setDefaultLanguage, where any unmatched input resets it to CN.
     */
    public static HWYConstant.language defaultLanguage = HWYConstant.language.CN;
    /**
     * startRedDotTask appends timers here and this class never removes them, so the cancel loops
     * walk every timer added so far, including ones already cancelled.
     */
    public static final List<HWYTimer> task = new ArrayList<>();
    /**
     * Interval in milliseconds: 600000 ms = 600 s = 10 minutes. It is read only when a new timer
     * is scheduled, so changing it affects later startRedDotTask calls, not a timer that is
     * already running.
     */
    public static long period = 600000;//轮询，每次间隔10分钟
    /**
     * 关闭时回调
     */
    private HWYBrowserCloseCallback closeCallback;

    /**
     * Bound to the main Looper so that openUrl can post the activity start when it is called from
     * a background thread.
     */
    private final Handler mHandler;
    /**
     * Rebuilt by fillData on each openUrl; the same map instance is passed to every BrowserParcel
     * and is cleared and refilled on the next open.
     */
    private Map<String, String> mParameterMap;
    /**
     * Returns the live field rather than a copy, so callers see the values written by the most
     * recent openUrl.
     */
    public Map<String, String> getParameterMap() {
        return mParameterMap;
    }

    /**
     * 静态内部类加载
     * 虚拟机设计机制: 虚拟机在加载类、验证、准备、解析过程中为静态域分配内存。
     * 结合java类加载过程来说，就是 一个static域属性只有在类初始化阶段才进行赋值。
     */
    private static class HwyBrowserHolder {
        private HwyBrowserHolder() {
        }

        /**
         * Created on the first access to the holder class, which happens only when getInstance
         * runs; the JVM initializes a class once, so concurrent getInstance calls all receive this
         * same instance.
         */
        private static final HWYBrowser INSTANCE = new HWYBrowser();
    }

    public static HWYBrowser getInstance() {
        return HWYBrowser.HwyBrowserHolder.INSTANCE;
    }

    /**
     * Runs once and registers each UI string under its name plus an underscore and a language
     * suffix (CN, TW, EN, JP or KR); for example, the English loading text is stored at
     * hwy_browser_loading_EN.
     */
    private HWYBrowser() {
        Log.i(TAG, "BuildConfig VERSION_NAME :" + "1.4.1.9");
        mHandler = new Handler(Looper.getMainLooper());
        mParameterMap = new HashMap<>();
        //把各国语言放到languageAll集合中
        LanguageUtils.languageAll.put("hwy_browser_loading_CN", "正在努力加载中...");
        LanguageUtils.languageAll.put("hwy_browser_error_CN", "咦?页面打不开了,再刷新下试试");
        LanguageUtils.languageAll.put("hwy_tips_open_camera_failed_CN", "打开相机失败");
        LanguageUtils.languageAll.put("hwy_tips_open_gallery_failed_CN", "打开相册失败");
        LanguageUtils.languageAll.put("hwy_tips_open_file_chooser_failed_CN", "打开文件管理器失败");
        LanguageUtils.languageAll.put("hwy_tips_image_not_exist_CN", "图片路径不存在");

        LanguageUtils.languageAll.put("hwy_browser_loading_TW", "正在努力加載中...");
        LanguageUtils.languageAll.put("hwy_browser_error_TW", "咦？頁面打不開了，再重繪下試試");
        LanguageUtils.languageAll.put("hwy_tips_open_camera_failed_TW", "打開相機失敗");
        LanguageUtils.languageAll.put("hwy_tips_open_gallery_failed_TW", "打開相\u518c失敗");
        LanguageUtils.languageAll.put("hwy_tips_open_file_chooser_failed_TW", "打開文件管理器失敗");
        LanguageUtils.languageAll.put("hwy_tips_image_not_exist_TW", "圖片路徑不存在");

        LanguageUtils.languageAll.put("hwy_browser_loading_EN", "Loading...");
        LanguageUtils.languageAll.put("hwy_browser_error_EN", "The requested URL could not be retrieved,\nPlease try again");
        LanguageUtils.languageAll.put("hwy_tips_open_camera_failed_EN", "Failed to turn on camera");
        LanguageUtils.languageAll.put("hwy_tips_open_gallery_failed_EN", "Failed to open the album");
        LanguageUtils.languageAll.put("hwy_tips_open_file_chooser_failed_EN", "Failed to open file chooser");
        LanguageUtils.languageAll.put("hwy_tips_image_not_exist_EN", "The image does not exist");

        LanguageUtils.languageAll.put("hwy_browser_loading_JP", "ローディング...");
        LanguageUtils.languageAll.put("hwy_browser_error_JP", "要求されたURLを取得できませんでした, もう一度試してください");
        LanguageUtils.languageAll.put("hwy_tips_open_camera_failed_JP", "カメラをオンに失敗しました");
        LanguageUtils.languageAll.put("hwy_tips_open_gallery_failed_JP", "アルバムを開くのに失敗しました");
        LanguageUtils.languageAll.put("hwy_tips_open_file_chooser_failed_JP", "ファイル選択子のオープンに失敗しました");
        LanguageUtils.languageAll.put("hwy_tips_image_not_exist_JP", "画像は存在しません");

        LanguageUtils.languageAll.put("hwy_browser_loading_KR", "Loading...");
        LanguageUtils.languageAll.put("hwy_browser_error_KR", "요청한 URL 찾을 수 없습니다,다시 시도해 주십시오");
        LanguageUtils.languageAll.put("hwy_tips_open_camera_failed_KR", "카메라를 열 수 없습니다");
        LanguageUtils.languageAll.put("hwy_tips_open_gallery_failed_KR", "그림\ucc45을 열 수 없음");
        LanguageUtils.languageAll.put("hwy_tips_open_file_chooser_failed_KR", "파일을 선택할 수 없음");
        LanguageUtils.languageAll.put("hwy_tips_image_not_exist_KR", "이 그림 존재하지 않습니다");
    }


    /**
     * 初始化
     *
     * @param params         外部传入的参数
     * @param gameObservable 数据观察者，接收活动红点状态通知
     */
    public void init(Map<String, String> params, Observer gameObservable) {
        // Only the key set is logged, so parameter values stay out of the log.
        Log.d(TAG, "init: params = " + (params == null ? null : params.keySet()) + " ; observer = " + gameObservable);
        // Drops the values left by an earlier openUrl; fillData rebuilds them on the next open.
        if (mParameterMap != null) {
            mParameterMap.clear();
        }
        // Registers the observer with the shared HWYObservable; destroy is the only place in this
        // class that removes observers.
        HWYObservable.getInstance().addObserver(gameObservable);
        // These params go to the polling task only, not into mParameterMap.
        startRedDotTask(params);//开启红点轮询操作
    }

    /**
     * 设置默认的语言
     * title跟图片路径用的语言标记
     *
     * @param lanStr 语言值
     *               从 {@link HWYConstant.language} 中取
     */
    public void setDefaultLanguage(String lanStr) {
        // Matching against each enum's getValue() ignores case; lanStr must be non-null, because
        // calling equalsIgnoreCase on null throws NullPointerException.
        if (lanStr.equalsIgnoreCase(HWYConstant.language.EN.getValue())) {
            defaultLanguage = HWYConstant.language.EN;
        } else if (lanStr.equalsIgnoreCase(HWYConstant.language.JP.getValue())) {
            defaultLanguage = HWYConstant.language.JP;
        } else if (lanStr.equalsIgnoreCase(HWYConstant.language.KR.getValue())) {
            defaultLanguage = HWYConstant.language.KR;
        } else if (lanStr.equalsIgnoreCase(HWYConstant.language.TW.getValue())) {
            defaultLanguage = HWYConstant.language.TW;
        } else {
            // Any value that matches none of the four cases above falls back to CN.
            defaultLanguage = HWYConstant.language.CN;
        }
    }

    /**
     * 开启红点状态监测，可无限次调用，以最新开启的为准，即上个任务会被停止
     */
    public void startRedDotTask(Map<String, String> params) {
        //先停掉已经启动的
        if (task != null && task.size() > 0) {
            // Cancels every timer in the list, including ones cancelled earlier; each cancel has
            // its own try so that one failure does not stop the rest.
            for (HWYTimer t : task) {
                try {
                    t.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //开启新的轮询任务
        HWYTimer timer = new HWYTimer();
        HWYTimerTask timerTask = new HWYTimerTask();
        // The interval is stored on the task as well as being passed to schedule below.
        timerTask.period = period;//为当前任务设置间隔时间
        timerTask.requestParam(params);//添加请求红点状态所需要的参数
        timer.schedule(timerTask, 0, period);//立即执行，之后按period间隔循环执行
        task.add(timer);//把启动的放到集合中，已作统一停掉处理，以最新的为准，上个会被停掉
    }

    /**
     * 在退出游戏时，调用该方法销毁，移除观察者，停掉未完成任务
     */
    public void destroy() {
        Log.d(TAG, "destroy");
        HWYObservable.getInstance().deleteObservers();//移除所有观察者
        // Cancelled timers stay in the list, so a later startRedDotTask cancels them again before
        // it adds a new one.
        if (task != null && task.size() > 0) {
            for (HWYTimer t : task) {
                try {
                    t.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 指定横竖屏打开url
     *
     * @param activity    activity
     * @param url         url
     * @param oriendation 设置横竖屏方向
     * @param s
     */
    public void openUrl(Activity activity, String url, HWYConstant.Orientation oriendation, Map<String, Map<String, Object>> s) {
        // Passes null for size, colours, params and callback; in the full overload a null width or
        // height becomes 0 and null colours keep the resource colour.
        openUrl(activity, url, null, null, null, null, null, null, oriendation,s);
    }

    /**
     * 指定横竖屏打开url
     *
     * @param activity    activity
     * @param url         url
     * @param callback
     * @param oriendation 设置横竖屏方向
     * @param s
     */
    public void openUrl(Activity activity, String url, HWYBrowserCloseCallback callback, HWYConstant.Orientation oriendation, Map<String, Map<String, Object>> s) {
        openUrl(activity, url, null, null, null, null, null, callback, oriendation,s);
    }

    /**
     * 指定横竖屏打开url
     *
     * @param activity    activity
     * @param url         url
     * @param params
     * @param oriendation 设置横竖屏方向
     * @param s
     */
    public void openUrl(Activity activity, String url, Map<String, String> params, HWYBrowserCloseCallback callback, HWYConstant.Orientation oriendation, Map<String, Map<String, Object>> s) {
        openUrl(activity, url, null, null, null, null, params, callback, oriendation,s);
    }

    /**
     * 指定横竖屏打开url
     *
     * @param activity    activity
     * @param url         url
     * @param oriendation 设置横竖屏方向
     * @param s
     */
    public void openUrl(Activity activity, String url, Map<String, String> params, HWYConstant.Orientation oriendation, Map<String, Map<String, Object>> s) {
        openUrl(activity, url, null, null, null, null, params, null, oriendation,s);
    }

    /**
     * 指定打开窗体宽与高
     *
     * @param activity    activity
     * @param url         url
     * @param width       显示区域宽度
     * @param height      显示区域高度
     * @param oriendation 设置横竖屏方向
     * @param s
     */
    public void openUrl(Activity activity, String url, String width, String height, Map<String, String> params, HWYConstant.Orientation oriendation, Map<String, Map<String, Object>> s) {
        openUrl(activity, url, width, height, null, null, params, null, oriendation,s);
    }

    /**
     * 指定打开窗体宽与高，并添加回调
     *
     * @param activity    activity
     * @param url         url
     * @param width       显示区域宽度
     * @param height      显示区域高度
     * @param oriendation 设置横竖屏方向
     * @param s
     */
    public void openUrl(Activity activity, String url, String width, String height, Map<String, String> params, HWYBrowserCloseCallback callback, HWYConstant.Orientation oriendation, Map<String, Map<String, Object>> s) {
        openUrl(activity, url, width, height, null, null, params, callback, oriendation,s);
    }

    /**
     * 打开浏览器
     *
     * @param url
     */
    public void openUrl(Activity activity, String url) {
        // Orientation and background map are null as well; every unspecified argument takes the
        // defaults of the ten-argument overload.
        openUrl(activity, url, null, null, null, null, null, null, null, null);
    }

    /**
     * @param activity activity
     * @param url      url
     * @param callback 添加浏览器关闭时回调
     */
    public void openUrl(Activity activity, String url, HWYBrowserCloseCallback callback) {
        // Goes through the eight-argument overload, which adds a null orientation and background
        // map.
        openUrl(activity, url, null, null, null, null, null, callback);
    }

    /**
     * @param activity activity
     * @param url      url
     * @param callback 添加浏览器关闭时回调
     */
    public void openUrl(Activity activity, String url, Map<String, String> params, HWYBrowserCloseCallback callback) {
        openUrl(activity, url, null, null, null, null, params, callback);
    }

    /**
     * 打开浏览器
     *
     * @param activity activity
     * @param url      url
     */
    public void openUrl(Activity activity, String url, Map<String, String> params) {
        openUrl(activity, url, null, null, null, null, params, null);
    }

    /**
     * 指定打开窗体宽与高
     *
     * @param width
     * @param height
     */
    public void openUrl(Activity activity, String url, String width, String height, Map<String, String> params) {
        openUrl(activity, url, width, height, null, null, params, null);
    }


    /**
     * 指定打开窗体宽与高，并添加回调
     *
     * @param activity
     * @param url
     * @param width
     * @param height
     * @param callback
     */
    public void openUrl(Activity activity, String url, String width, String height, Map<String, String> params, HWYBrowserCloseCallback callback) {
        openUrl(activity, url, width, height, null, null, params, callback);
    }


    /**
     * 打开浏览器
     *
     * @param activity
     * @param url
     * @param width        宽度,如果为空时，内部会转成0
     * @param height       高度,如果为空时，内部会转成0
     * @param primaryColor 顶部背景色
     */
    public void openUrl(Activity activity, String url, String width, String height, String primaryColor, String secondColor, Map<String, String> params, HWYBrowserCloseCallback callback) {
        // Bridges the colour-aware overload to the full one, with no orientation and no background
        // images.
        openUrl(activity, url, width, height, primaryColor, secondColor, params, callback, null,null);
    }


    /**
     * Every other openUrl ends here. The order of steps matters: the callback is stored first,
     * fillData must run before the activity start because BrowserParcel receives mParameterMap,
     * and a failure in generateUrl returns before any activity starts. Failures in the size,
     * colour, background and start steps are logged and are not thrown to the caller.
     */
    public void openUrl(Activity activity,
                        String url,
                        String width,
                        String height,
                        final String primaryColor,
                        final String secondColor,
                        Map<String, String> params,
                        HWYBrowserCloseCallback callback,
                        HWYConstant.Orientation orientation,final Map<String, Map<String, Object>> browserBGMap
                        ) {
        this.closeCallback = callback;
        Log.d(TAG, "openUrl -------> url = " + url + "  params = " + (params == null ? null : params.keySet()));
        // Text that parseInt rejects, such as "80%", is reported through UploadLogger and leaves
        // the value at 0.
        int finalWidth = 0;//宽度
        if (width != null && !TextUtils.isEmpty(width)) {
            try {
                finalWidth = Integer.parseInt(width);
            } catch (Exception e) {
                UploadLogger.getInstance().upload(e);
            }
        }
        int finalHeight = 0;//高度
        if (height != null && !TextUtils.isEmpty(height)) {
            try {
                finalHeight = Integer.parseInt(height);
            } catch (Exception e) {
                UploadLogger.getInstance().upload(e);
            }
        }

        // Both colours start from the hwy_primary_color resource, looked up by name through
        // ReflectUtil, and keep it unless a parsable value is given.
        int finalPrimaryColor = activity.getResources().getColor(ReflectUtil.getColorId(activity, "hwy_primary_color"));
        int finalSecondColor = activity.getResources().getColor(ReflectUtil.getColorId(activity, "hwy_primary_color"));
        if (primaryColor != null && !TextUtils.isEmpty(primaryColor)) {
            try {
                // "#"-prefixed strings go to Color.parseColor as given, and "0x"-prefixed ones
                // have the prefix swapped, so "0xFF3366" becomes "#FF3366". Any other form keeps
                // the resource colour, and a value that parseColor rejects is reported and also
                // keeps it.
                if (primaryColor.charAt(0) == '#') {
                    finalPrimaryColor = Color.parseColor(primaryColor);
                } else if (primaryColor.toLowerCase().startsWith("0x")) {
                    finalPrimaryColor = Color.parseColor("#" + primaryColor.substring(2, primaryColor.length()));
                }
            } catch (Exception e) {
                UploadLogger.getInstance().upload(e);
            }
        }
        if (secondColor != null && !TextUtils.isEmpty(secondColor)) {
            try {
                // Uses the same parsing rules as the primary colour.
                if (secondColor.charAt(0) == '#') {
                    finalSecondColor = Color.parseColor(secondColor);
                } else if (secondColor.toLowerCase().startsWith("0x")) {
                    finalSecondColor = Color.parseColor("#" + secondColor.substring(2, secondColor.length()));
                }
            } catch (Exception e) {
                UploadLogger.getInstance().upload(e);
            }
        }

        //打开浏览器之前先把通用参数填充
        if (null == params) {
            params = new HashMap<>(1);
        }
        // Must run before the activity start, because it overwrites mParameterMap, which the
        // BrowserParcel below receives.
        fillData(activity, params);
        final String finalUrl;
        try {
            // generateUrl already falls back to the default address, so this catch sees only
            // failures that escape it; in that case nothing is opened.
            finalUrl = generateUrl(url);
        } catch (Exception e) {
            UploadLogger.getInstance().upload(e);
            return;
        }
        Log.d(TAG, "openUrl -------> HWYBrowser.this.closeCallback is null : " + (this.closeCallback == null));

        // Stays null unless a frameImage entry with a path is present; backImage and closeImage
        // are read only in that case.
        HWYBrowserBG browserBG = null;
        try {
            if (null != browserBGMap) {
                Log.d(TAG, "openUrl: browserBGMap = " + browserBGMap);
                if (browserBGMap.containsKey("frameImage")) {
                    Map<String, Object> frameMap = browserBGMap.get("frameImage");
                    if (null != frameMap) {
                        if (frameMap.containsKey("path")) {
                            String framePath = (String) frameMap.get("path");
                            // A path key that is present with a null value makes new File throw,
                            // and the catch below then leaves the browser without a background.
                            Uri frameUri = Uri.fromFile(new File(framePath));
                            // Each ratio is 0 when its key is absent; readRatio shows which value
                            // types are accepted.
                            float frameTopUtil = readRatio(frameMap, "topRatio");
                            float frameBottomUtil = readRatio(frameMap, "bottomRatio");
                            float frameLeftUtil = readRatio(frameMap, "leftRatio");
                            float frameRightUtil = readRatio(frameMap, "rightRatio");
                            float frameAlpha = readRatio(frameMap, "alpha");

                            // The back and close image fields stay 0 or null when their entries
                            // are missing from browserBGMap.
                            float backTopUtil = 0f;
                            float backLeftUtil = 0f;
                            float backHeightUtil = 0f;
                            Uri backUri = null;
                            if (browserBGMap.containsKey("backImage")) {
                                Map<String, Object> backMap = browserBGMap.get("backImage");
                                String backPath = (String) backMap.get("path");
                                backUri = Uri.fromFile(new File(backPath));
                                backTopUtil = readRatio(backMap, "topRatio");
                                backLeftUtil = readRatio(backMap, "leftRatio");
                                backHeightUtil = readRatio(backMap, "heightRatio");
                            }

                            float closeTopUtil = 0f;
                            float closeRightUtil = 0f;
                            float closeHeightUtil = 0f;
                            Uri closeUri = null;
                            if (browserBGMap.containsKey("closeImage")) {
                                Map<String, Object> closeMap = browserBGMap.get("closeImage");
                                String closePath = (String) closeMap.get("path");
                                closeUri = Uri.fromFile(new File(closePath));

                                closeTopUtil = readRatio(closeMap, "topRatio");
                                closeRightUtil = readRatio(closeMap, "rightRatio");
                                closeHeightUtil = readRatio(closeMap, "heightRatio");
                            }
                            // Argument order matters: frame URI and top, bottom, left and right
                            // ratios, then back image URI, top, left and height, then close image
                            // URI, top, right and height, with alpha last.
                            browserBG = new HWYBrowserBG(true, frameUri, frameTopUtil, frameBottomUtil, frameLeftUtil, frameRightUtil, backUri, backTopUtil, backLeftUtil, backHeightUtil, closeUri, closeTopUtil, closeRightUtil, closeHeightUtil, frameAlpha);
                        }
                    }
                }

            }
        } catch (Exception e) {
            Log.d(TAG, "openUrl: ee " + e.getMessage());
            e.printStackTrace();
        }
        try {
            final HWYBrowserBG finalBrowserBG = browserBG;
            //在主线程时直接打开，否则切到主线程打开
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                HWYBrowserActivity.startIntent(activity, new BrowserParcel(finalUrl, finalWidth, finalHeight, finalPrimaryColor, finalSecondColor, mParameterMap, this.closeCallback), orientation,finalBrowserBG);
            } else {
                // New locals are needed because width, height and the colours were reassigned
                // above, so they are not effectively final and the anonymous Runnable cannot
                // capture them.
                int finalWidth1 = finalWidth;
                int finalHeight1 = finalHeight;
                int finalPrimaryColor1 = finalPrimaryColor;
                int finalSecondColor1 = finalSecondColor;
                HWYConstant.Orientation finalOrientation = orientation;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // HWYBrowser.this.closeCallback is read when the Runnable runs, not when
                        // it is posted, so an openUrl made in between replaces the callback this
                        // start uses.
                        HWYBrowserActivity.startIntent(activity, new BrowserParcel(finalUrl, finalWidth1, finalHeight1, finalPrimaryColor1, finalSecondColor1, mParameterMap, HWYBrowser.this.closeCallback), finalOrientation,finalBrowserBG);//浏览器顶部背景，整体背景,关闭按钮
                    }
                });
            }
        } catch (Exception e) {
            UploadLogger.getInstance().upload(e);
        }
    }

    /**
     * Converts a map value to float: a String through Float.parseFloat, any Number through
     * floatValue and other types through a cast, so "0.25" gives 0.25f and Integer 1 gives 1.0f. A
     * null map or a missing key gives 0, and a malformed string throws NumberFormatException to
     * the caller's catch.
     */
    private float readRatio(Map<String, Object> frameMap, String frameTopUtil) {
        float frameTopUtilF  = 0;
        if (frameMap != null && frameMap.containsKey(frameTopUtil)){
            Object frameTopUtilO = frameMap.get(frameTopUtil);
            if (frameTopUtilO instanceof String) {
                frameTopUtilF =  Float.parseFloat((String) frameTopUtilO);
            } else if (frameTopUtilO instanceof Number) {
                frameTopUtilF = ((Number) frameTopUtilO).floatValue();
            } else {
                frameTopUtilF = (float) frameTopUtilO;
            }
        }
        return frameTopUtilF;
    }

    /**
     * Returns HWY_URL for null or empty input, otherwise the WebAddress string form of url; any
     * exception while building that form also yields HWY_URL.
     */
    private String generateUrl(String url) {
        String finalUrl;
        if (url == null || TextUtils.isEmpty(url)) {
            finalUrl = HWY_URL;
        } else {
            try {
                WebAddress webAddress = new WebAddress(url);
                finalUrl = webAddress.toString();
            } catch (Exception e) {
                finalUrl = HWY_URL;
            }
        }
        return finalUrl;
    }


    /**
     * 填充参数值
     *
     * @param params
     */
    private void fillData(Context context, Map<String, String> params) {
        // Clearing first drops keys from the previous open; each listed key is written even when
        // params lacks it, so absent keys end up present with null values.
        mParameterMap.clear();
        mParameterMap.put("uuid", params.get("uuid"));
        mParameterMap.put("token", params.get("token"));
        mParameterMap.put("appid", params.get("appid"));
        mParameterMap.put("channelid", params.get("channelid"));
        mParameterMap.put("productid", params.get("productid"));
        mParameterMap.put("rzType", params.get("rzType"));
        mParameterMap.put("uid", params.get("uid"));
        mParameterMap.put("headurl", params.get("headurl"));
        mParameterMap.put("rolename", params.get("rolename"));
        mParameterMap.put("roleid", params.get("roleid"));
        mParameterMap.put("sex", params.get("sex"));
        mParameterMap.put("serverid", params.get("serverid"));
        mParameterMap.put("mac", params.get("mac"));
        mParameterMap.put("sdkv", params.get("sdkv"));
        mParameterMap.put("ycuid", params.get("ycuid"));
        String modelStrFromPara = params.get("model");
        String phoneModel;
        // A non-empty model in params overrides the device's Build.MODEL.
        if (modelStrFromPara != null && !TextUtils.isEmpty(modelStrFromPara)) {
            phoneModel = modelStrFromPara;
        } else {
            phoneModel = Build.MODEL;
        }
        mParameterMap.put("model", phoneModel);
        try {
            PackageManager manager = context.getPackageManager();
            // The host package's versionName is stored as gamev; if the package lookup fails, that
            // key is absent from the map.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                mParameterMap.put("gamev", info.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // No separator is added, so a RELEASE of "13" yields "Android13".
        mParameterMap.put("os", "Android" + Build.VERSION.RELEASE);
        // Width comes first, taken from the current display metrics, so the two numbers swap
        // places when the screen orientation changes.
        String wh = context.getResources().getDisplayMetrics().widthPixels + "*" + context.getResources().getDisplayMetrics().heightPixels;
        mParameterMap.put("resolution", wh);//设备分辨率，如：1080*720。
        // Hardcoded rather than read from the package like gamev; it matches the version string
        // the constructor logs.
        mParameterMap.put("appv", "1.4.1.9");//APP版本号
    }
}
