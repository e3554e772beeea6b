package com.gf.sdk.client.browser.widgets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gf.sdk.client.browser.HWYBrowser;
import com.gf.sdk.client.browser.HWYBrowserActivity;
import com.gf.sdk.client.browser.bridge.BridgeHandler;
import com.gf.sdk.client.browser.bridge.BridgeUtil;
import com.gf.sdk.client.browser.bridge.BridgeWebView;
import com.gf.sdk.client.browser.bridge.CallBackFunction;
import com.gf.sdk.client.browser.bridge.Message;
import com.gf.sdk.client.browser.compress.Luban;
import com.gf.sdk.client.browser.compress.OnCompressListener;
import com.gf.sdk.client.browser.model.HWYRedDot;
import com.gf.sdk.client.browser.task.HWYObservable;
import com.gf.sdk.client.browser.utils.LanguageUtils;
import com.gf.sdk.client.browser.utils.ReflectUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * View changes that may be requested off the main thread go through mHandler, so the show* methods
 * and loadUrl take effect on a later turn of the main loop, not at the moment they are called.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BrowserLayout extends LinearLayout {

    /**
     * Prefix for every Log call in this class, so the layout's messages can be filtered together.
     */
    public static final String TAG = "HWYBrowser_" + BrowserLayout.class.getSimpleName();
    /**
     * Navigation button alphas on the 0 to 255 scale: 255 is fully opaque for an active button and
     * 120, a little under half, dims one with no history in that direction.
     */
    private static final int ENABLE_ALPHA = 255;
    private static final int DISABLE_ALPHA = 120;

    /**
     * Bound to the main looper and created in every constructor before init, so runOnUIThread and
     * hideLoadingDelay can be called from any thread, bridge handlers included.
     */
    private final Handler mHandler;

    private Context mContext = null;
    private HWYBrowserActivity mRelateActivity;

    /**
     * Built in initContentContainer; every bridge handler, message dispatch and navigation call
     * goes through this one instance.
     */
    private BridgeWebView mWebView = null;
    private View mBrowserControllerView = null;
    private LinearLayout mControllerContainer = null;
    private ImageButton mBackBtn = null;
    private ImageButton mForwardBtn = null;
    private ImageButton mCloseBtn = null;
    private ImageButton mRefreshBtn = null;
    /**
     * Height of the top progress strip, used with COMPLEX_UNIT_PX so it stays 5 raw pixels on
     * every screen density.
     */
    private int mBarHeight = 5;

    private ProgressBar mTopProgressBar = null;
    /**
     * Spinner over the page, hidden when progress reaches 100 or by hideLoadingDelay, whichever
     * comes first.
     */
    private View mCentralProgressBar = null;
    private OnBrowserCallback mOnBrowserCallback;

    /**
     * Last code given to showError; loadUrl resets it to -1 and reload checks it to choose between
     * a normal reload and the token-refetch path.
     */
    private int mErrorCode;
    private View mBrowserError;
    private View mBrowserLoading;
    private FrameLayout mContentContainer;
    private LayoutInflater mLayoutInflater;

    /**
     * At most one pending callback of each kind exists; each must receive exactly one
     * onReceiveValue, null meaning the user cancelled, and is cleared straight after so it is
     * never answered twice.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadCallbackBelowL;
    private View mActionSheet;
    private TextView mActionCancel;
    private TextView mActionCapture;
    private TextView mActionGallery;

    /**
     * Colours applied once during init: the first tints the ClipDrawable of the top progress strip
     * and the second becomes the controller container's background.
     */
    private int mProgressBarColor;
    private int mControllerBarColor;

    /**
     * Both convenience constructors resolve the same "hwy_primary_color" resource for the progress
     * bar and the controller bar, so the two always match unless the four-argument constructors
     * are used.
     */
    public BrowserLayout(Context context) {
        this(context, context.getResources().getColor(ReflectUtil.getColorId(context, "hwy_primary_color")),
                context.getResources().getColor(ReflectUtil.getColorId(context,"hwy_primary_color")));
    }

    public BrowserLayout(Context context, AttributeSet attrs) {
        this(context, attrs,
                context.getResources().getColor(ReflectUtil.getColorId(context, "hwy_primary_color")),
                context.getResources().getColor(ReflectUtil.getColorId(context,"hwy_primary_color")));
    }

    /**
     * The fields are assigned before init because init reads mContext and both colours while
     * building the views.
     */
    public BrowserLayout(Context context, int progressBarColor, int controllerBarColor) {
        super(context);
        this.mContext = context;
        this.mProgressBarColor = progressBarColor;
        this.mControllerBarColor = controllerBarColor;
        mHandler = new Handler(Looper.getMainLooper());
        init(context);
    }

    public BrowserLayout(Context context, AttributeSet attrs, int progressBarColor, int controllerBarColor) {
        super(context, attrs);
        this.mContext = context;
        this.mProgressBarColor = progressBarColor;
        this.mControllerBarColor = controllerBarColor;
        mHandler = new Handler(Looper.getMainLooper());
        init(context);
    }

    public void setRelateActivity(HWYBrowserActivity activity){
        this.mRelateActivity = activity;
    }

    /**
     * The content container gets height 0 with weight 1, so it takes all height left over after
     * the wrap_content controller bar that is added below it.
     */
    private void init(Context context) {
        mLayoutInflater = LayoutInflater.from(context);

        setOrientation(VERTICAL);
        mContentContainer = new FrameLayout(context);
        initContentContainer();
        addView(mContentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        initController();
        addView(mBrowserControllerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds the WebView with its settings and clients, registers the bridge handlers, then adds
     * the child views; the order of the addView calls sets the stacking in the FrameLayout, later
     * children drawn on top.
     */
    private void initContentContainer() {
        mWebView = new BridgeWebView(mContext);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);


        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);

        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // setDisplayZoomControls exists only from API 11, hence the version guard.
        if (Build.VERSION.SDK_INT >= 11) {
            settings.setDisplayZoomControls(false);
        }
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Web cache, database and geolocation data all live under the app's private files
        // directory; the app cache size is given no practical limit.
        String cacheDirPath = mContext.getFilesDir().getAbsolutePath() + "/WebCache";
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheMaxSize(Integer.MAX_VALUE);

        settings.setAllowFileAccess(true);
        settings.setSupportMultipleWindows(false);

        settings.setDatabasePath(mContext.getFilesDir().getAbsolutePath() + "/Database");
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(mContext.getFilesDir().getAbsolutePath() + "/GeoLocation");

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 5.0以上开启混合模式加载 (pictures and media over http load; scripts over http do not)
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setLoadsImagesAutomatically(true);
        settings.setSavePassword(false);


        // Apart from the file chooser, progress and title methods, these overrides only delegate
        // to the default WebChromeClient behaviour.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                super.onPermissionRequest(request);
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                super.onPermissionRequestCanceled(request);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.i(TAG, "openFileChooser>=5.0");
                mUploadCallbackAboveL = filePathCallback;
                String acceptType = "";
                if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    acceptType = fileChooserParams.getAcceptTypes()[0];
                }
                openFileChooserInternal(acceptType);
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Log.i(TAG, "openFileChooser>=4.1");
                mUploadCallbackBelowL = valueCallback;
                openFileChooserInternal(acceptType);
            }

            // Carries no @Override; it stores the single-Uri callback and passes a null accept
            // type, which openFileChooserInternal treats as the action-sheet case.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Log.i(TAG, "openFileChooser<3.0");
                mUploadCallbackBelowL = uploadMsg;
                openFileChooserInternal(null);
            }

            // Takes a raw ValueCallback and stores it as the single-Uri callback, so a later
            // answer always sends one Uri, never an array.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                Log.i(TAG, "openFileChooser>3.0");
                mUploadCallbackBelowL = uploadMsg;
                openFileChooserInternal(acceptType);
            }

            // At 100 the navigation buttons are re-tinted from the view's history and both
            // progress indicators are hidden; any lower value shows the strip at that percentage,
            // for example 40 fills the left 40 percent. The central spinner is never made visible
            // again here.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                Log.d(TAG, "onProgressChanged: progress: " + newProgress);
                if (newProgress == 100) {
                    changGoForwardButton(view);
                    mTopProgressBar.setVisibility(GONE);
                    mCentralProgressBar.setVisibility(GONE);
                } else {
                    mTopProgressBar.setVisibility(VISIBLE);
                    mTopProgressBar.setProgress(newProgress);
                }
            }

            // The title is passed straight on to the callback; the URL logging is only diagnostic.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d(TAG, "onReceivedTitle: getOriginalUrl: " + view.getOriginalUrl());
                Log.d(TAG, "onReceivedTitle: getUrl: " + view.getUrl());
                Log.d(TAG, "onReceivedTitle: title: " + title);
                if (mOnBrowserCallback != null) {
                    mOnBrowserCallback.onReceiveTitle(title);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (url.startsWith("hwy://return/")) { // 如果是返回数据
                    mWebView.handlerReturnData(url);
                    return true;
                } else if (url.startsWith("hwy://")) {
                    mWebView.flushMessageQueue();
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            // Same routing for the request-based overload used from API 24; below that the WebView
            // calls the string overload above instead.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String url = request.getUrl().toString();
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (url.startsWith("hwy://return/")) { // 如果是返回数据
                        mWebView.handlerReturnData(url);
                        return true;
                    } else if (url.startsWith("hwy://")) {
                        mWebView.flushMessageQueue();
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            // The bridge script is injected again on every finished page, since navigation
            // discards it. Messages queued before the bridge was ready are then dispatched and the
            // list set to null so each is sent only once.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                BridgeUtil.webViewLoadLocalJs(view, "WebViewJavascriptBridge.js");

                if (mWebView.getStartupMessage() != null) {
                    for (Message m : mWebView.getStartupMessage()) {
                        mWebView.dispatchMessage(m);
                    }
                    mWebView.setStartupMessage(null);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                Log.d(TAG, "onReceivedError: code: " + i);
                Log.d(TAG, "onReceivedError: desc: " + s);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0及以上由新版回调处理错误
                    return;
                }
                // Below API 23 every error that reaches this overload is shown as a full-page
                // error, with no main-frame check.
                showError(i, s);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                Log.d(TAG, "onReceivedError: code: " + error.getErrorCode());
                Log.d(TAG, "onReceivedError: desc: " + error.getDescription());
                // Only main-frame failures replace the page with the error view; a failed image or
                // script inside a page is logged and the page stays visible.
                if (request.isForMainFrame()) {
                    showError(error.getErrorCode(), error.getDescription().toString());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                handler.cancel();// 证书错误时取消加载


            }
        });

        // Registered after both clients are set and before any page is loaded, so the handlers
        // exist once the bridge script runs.
        registerHandler();

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Converts 4 dp to pixels, for example 8 px at density 2.0.
            mWebView.setScrollBarSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        }

        // set layout params
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Stacking order from bottom to top: web view, central spinner, top strip, error page,
        // loading page, action sheet.
        mContentContainer.addView(mWebView, layoutParams);

        mTopProgressBar = (ProgressBar) mLayoutInflater.inflate(
                ReflectUtil.getLayoutId(mContext, "hwy_browser_progress_bar_horizontal"), this, false);
        // ClipDrawable reveals the solid colour from the left in proportion to its level, which
        // ProgressBar derives from progress over max; with max 100, progress 25 shows a quarter of
        // the width.
        ClipDrawable d = new ClipDrawable(new ColorDrawable(mProgressBarColor),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        mTopProgressBar.setProgressDrawable(d);
        mTopProgressBar.setMax(100);
        mTopProgressBar.setProgress(0);
        // Inflated from the same layout as mBrowserLoading but as a separate instance, so the
        // spinner and the full loading page are shown and hidden independently.
        mCentralProgressBar = mLayoutInflater.inflate(
                ReflectUtil.getLayoutId(mContext, "hwy_browser_loading"), this, false);
        View mProgressBarTV = null;
        if (mCentralProgressBar != null) {
            mProgressBarTV = mCentralProgressBar.findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_loading_tv"));
        }

        // The label comes from LanguageUtils under the "hwy_browser_loading" key, so it follows
        // the SDK's language setting, not Android resources.
        if (mProgressBarTV != null && mProgressBarTV instanceof TextView) {
            ((TextView) mProgressBarTV).setText(LanguageUtils.getContent("hwy_browser_loading"));
        }
        FrameLayout.LayoutParams progressBarLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        progressBarLayoutParams.gravity = Gravity.CENTER;
        mContentContainer.addView(mCentralProgressBar);
        // COMPLEX_UNIT_PX returns mBarHeight unchanged, so the strip is 5 px tall and spans the
        // full width.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, mBarHeight, getResources().getDisplayMetrics()));
        mContentContainer.addView(mTopProgressBar, layoutParams2);

        //加载中页面
        mBrowserLoading = mLayoutInflater.inflate(ReflectUtil.getLayoutId(mContext, "hwy_browser_loading"), this,false);

        View loadingTV = null;
        if (mBrowserLoading != null) {
            loadingTV = mBrowserLoading.findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_loading_tv"));
        }

        if (loadingTV != null && loadingTV instanceof TextView) {
            ((TextView) loadingTV).setText(LanguageUtils.getContent("hwy_browser_loading"));
        }
        //错误页面
        mBrowserError = mLayoutInflater.inflate(ReflectUtil.getLayoutId(mContext, "hwy_browser_error"), this, false);
        View errorTV = null;
        if (mBrowserError != null){
            errorTV = mBrowserError.findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_error_tv"));
        }

        if (errorTV != null && errorTV instanceof TextView) {
            ((TextView) errorTV).setText(LanguageUtils.getContent("hwy_browser_error"));
        }

        // 上传图片选择器
        mActionSheet = (View) mLayoutInflater.inflate(
                ReflectUtil.getLayoutId(mContext, "hwy_browser_action_sheet"), this, false);
        mActionCancel = (TextView) mActionSheet.findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_dialog_action_cancel"));
        mActionCapture = (TextView) mActionSheet.findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_dialog_action_capture"));
        mActionGallery = (TextView) mActionSheet.findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_dialog_action_gallery"));
        // Cancelling hides the sheet and answers whichever callback is pending with null,
        // releasing the page's file input so a later chooser can open; each field is cleared so it
        // cannot be answered again.
        mActionCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionSheet.setVisibility(View.GONE);
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                if (mUploadCallbackBelowL != null) {
                    mUploadCallbackBelowL.onReceiveValue(null);
                    mUploadCallbackBelowL = null;
                }
            }
        });
        // Hides the sheet and hands off to the activity; the pending callback stays stored until
        // the activity's result reaches onResult.
        mActionCapture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionSheet.setVisibility(View.GONE);
                if (mRelateActivity != null) {
                    mRelateActivity.openCamera();
                }
            }
        });
        mActionGallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionSheet.setVisibility(View.GONE);
                if (mRelateActivity != null) {
                    mRelateActivity.openGallery();
                }
            }
        });

        // The error and loading pages fill the container like the web view; which of the three is
        // visible is set by showError, showLoading and showWeb.
        mContentContainer.addView(mBrowserError, layoutParams);
        mContentContainer.addView(mBrowserLoading, layoutParams);
        FrameLayout.LayoutParams actionSheetParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Bottom gravity with wrap_content height keeps the sheet along the lower edge, added last
        // so it draws above everything else.
        actionSheetParams.gravity = Gravity.BOTTOM;
        mContentContainer.addView(mActionSheet, actionSheetParams);
    }

    /**
     * Each name registered here is what page scripts call through the bridge; each handler gets
     * the script's data string and a function for replying.
     */
    private void registerHandler() {
        /**
         * ************************************************* 以下是api定义
         */

        mWebView.registerHandler("getParams", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies with the shared parameter map turned into a JSON object, for example
                // {"uid":"42"} from a map holding uid to "42".
                String resultJsonStr = new JSONObject(HWYBrowser.getInstance().getParameterMap()).toString();

                Log.d(TAG, "handler: getParams result ： " + resultJsonStr);
                function.onCallBack(resultJsonStr);
            }

        });

        mWebView.registerHandler("onRegisterRedDot", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Reduces each red-dot entry to its "status" value, so {"mail": {"status": 1,
                // "stamp": 3}} becomes {"mail": 1}. An empty or null store yields "{}". The result
                // is pushed to the page's "onRecvRedDot" handler, not through the reply function.
                Map<String, Map<String, Long>> redDotMap = HWYRedDot.getInstance().getAll();
                Map<String, Object> statusMap = new HashMap<>();
                if (redDotMap != null && redDotMap.size() > 0) {
                    for (Map.Entry<String, Map<String, Long>> entry : redDotMap.entrySet()) {
                        statusMap.put(entry.getKey(), entry.getValue().get("status"));
                    }
                }
                String resultJsonStr = new JSONObject(statusMap).toString();
                Log.d(TAG, "handler: onRegisterRedDot result :" + resultJsonStr);
                Log.d(TAG, "handler: thread : " + Thread.currentThread());
                mWebView.callHandler("onRecvRedDot", resultJsonStr, null);
            }

        });

        mWebView.registerHandler("onReadRedDot", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {

                    Log.d(TAG, "handler: onReadRedDot  ");
                    // Expects data like {"key": "mail"}. Reading a dot with status 1 and stamp 3
                    // stores status 0 and stamp 4 and tells observers to refresh; a dot already at
                    // status 0 is left unchanged with no refresh. Bad JSON, a missing key or a
                    // missing stamp or status ends in the catch below, and no reply is sent in any
                    // case.
                    String key = new JSONObject(data).getString("key");
                    Map<String, Long> redDot = HWYRedDot.getInstance().getRedDot(key);
                    if (redDot != null) {
                        long stamp = redDot.get("stamp");
                        long status = redDot.get("status");
                        if (status != 0) {
                            redDot.put("stamp", stamp + 1);
                            redDot.put("status", 0L);
                            HWYRedDot.getInstance().putRedDot(key, redDot);

                            HWYObservable.getInstance().refreshRedDot();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });



        mWebView.registerHandler("openURL", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jb = new JSONObject(data);
                    // Expects {"scheme": ..., "downloadURL": ...}; downloadURL is read only when
                    // no activity can handle the scheme, so it may be absent otherwise.
                    String url = jb.getString("scheme");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Only what an app opens for web links: the page reaches no app's inner screens.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                        // Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {// 没有安装
                        // With no matching app the download address is opened instead; if
                        // downloadURL is missing, the JSONException is caught and nothing opens.
                        String downloadUrl = jb.getString("downloadURL");
                        Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                        downloadIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(downloadIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Inflates the bottom bar, applies the controller colour and wires the four buttons; back and
     * forward start dimmed and are re-tinted by changGoForwardButton after loads and navigation.
     */
    private void initController() {
        mBrowserControllerView = mLayoutInflater.inflate(
                ReflectUtil.getLayoutId(mContext, "hwy_browser_controller"), this, false);
        mControllerContainer = (LinearLayout) mBrowserControllerView
                .findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_controller_container"));
        mBackBtn = (ImageButton) mBrowserControllerView
                .findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_controller_back"));
        mForwardBtn = (ImageButton) mBrowserControllerView
                .findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_controller_forward"));
        mCloseBtn = (ImageButton) mBrowserControllerView
                .findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_controller_close"));
        mRefreshBtn = (ImageButton) mBrowserControllerView
                .findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_controller_refresh"));

        //设置背景色
        mControllerContainer.setBackgroundColor(mControllerBarColor);

        // Acts only when history allows, so a tap with nothing to go back to neither navigates nor
        // reports onBack.
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canGoBack()) {
                    goBack();
                    if (mOnBrowserCallback != null) {
                        mOnBrowserCallback.onBack();
                    }
                }
            }
        });

        mForwardBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canGoForward()) {
                    goForward();
                    if (mOnBrowserCallback != null) {
                        mOnBrowserCallback.onForward();
                    }
                }
            }
        });

        // Reload runs first, so the callback hears of the refresh after the error-code check in
        // reload has chosen its path.
        mRefreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reload();
                if (mOnBrowserCallback != null) {
                    mOnBrowserCallback.onRefresh();
                }
            }
        });

        // Closing is left to the host: the layout itself does nothing beyond reporting onClose.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnBrowserCallback != null) {
                    mOnBrowserCallback.onClose();
                }
            }
        });

        // setImageAlpha exists from API 16; earlier versions use the ImageView setAlpha(int) form
        // with the same 0 to 255 value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBackBtn.setImageAlpha(DISABLE_ALPHA);
        } else {
            mBackBtn.setAlpha(DISABLE_ALPHA);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mForwardBtn.setImageAlpha(DISABLE_ALPHA);
        } else {
            mForwardBtn.setAlpha(DISABLE_ALPHA);
        }
    }

    /**
     * The code is stored before anything else so a later reload can check it. The callback runs on
     * the caller's thread while the view swap is posted, so the listener hears of the error before
     * the error page appears.
     */
    public void showError(final int errorCode, String desc) {
        Log.d(TAG, "-------------- showError --------------");
        Log.d(TAG, "showError: [code: " + errorCode + ",desc: " + desc + "]");
        mErrorCode = errorCode;
        if (mOnBrowserCallback != null) {
            mOnBrowserCallback.onReceivedError(errorCode, desc);
        }
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mWebView.stopLoading();
                mWebView.clearView();
                mWebView.setVisibility(View.GONE);
                mBrowserLoading.setVisibility(View.GONE);
                mBrowserError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loading, web and error are mutually exclusive: each show method makes one of the three
     * visible and hides the other two, leaving the spinner and the top strip as they are.
     */
    public void showLoading() {
        Log.d(TAG, "-------------- showLoading --------------");

        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mWebView.setVisibility(View.GONE);
                mBrowserLoading.setVisibility(View.VISIBLE);
                mBrowserError.setVisibility(View.GONE);
            }
        });
    }

    public void showWeb() {
        Log.d(TAG, "-------------- showWeb --------------");
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mWebView.setVisibility(View.VISIBLE);
                mBrowserLoading.setVisibility(View.GONE);
                mBrowserError.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads history from the given view on each call, so the tint always matches the current back
     * and forward state, and passes the same two flags to onChangeState.
     */
    private void changGoForwardButton(WebView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBackBtn.setImageAlpha(view.canGoBack() ? ENABLE_ALPHA : DISABLE_ALPHA);
        } else {
            mBackBtn.setAlpha(view.canGoBack() ? ENABLE_ALPHA : DISABLE_ALPHA);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mForwardBtn.setImageAlpha(view.canGoForward() ? ENABLE_ALPHA : DISABLE_ALPHA);
        } else {
            mForwardBtn.setAlpha(view.canGoForward() ? ENABLE_ALPHA : DISABLE_ALPHA);
        }

        if (mOnBrowserCallback != null) {
            mOnBrowserCallback
                    .onChangeState(view.canGoBack(), view.canGoForward());
        }
    }

    /**
     * Resetting mErrorCode to -1 makes a later reload take the normal path. The load is posted to
     * the main thread; a null or empty URL still shows the web view and schedules the spinner hide
     * but loads nothing.
     */
    public void loadUrl(final String url) {
        mErrorCode = -1;

        runOnUIThread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (mWebView == null) {
                        init(mContext);
                    }

                    showWeb();
                    if (url != null && !TextUtils.isEmpty(url)) {
                        mWebView.loadUrl(url);
                    }
                    // Scheduled on every load so the central spinner disappears after 3 s even if
                    // progress has not reached 100 by then.
                    hideLoadingDelay();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both history checks return false when there is no web view, which makes the back and forward
     * buttons do nothing.
     */
    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    public boolean canGoForward() {
        return mWebView != null && mWebView.canGoForward();
    }

    /**
     * The buttons are re-tinted right after the call, and onProgressChanged re-tints them again
     * once the new page reaches 100.
     */
    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
        changGoForwardButton(mWebView);
    }

    public void goForward() {
        if (mWebView != null) {
            mWebView.goForward();
        }
        changGoForwardButton(mWebView);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void hideBrowserController() {
        mBrowserControllerView.setVisibility(View.GONE);
    }

    public void showBrowserController() {
        mBrowserControllerView.setVisibility(View.VISIBLE);
    }

    /**
     * mErrorCode keeps the checked value until loadUrl resets it, so every refresh after that
     * error shows the loading page and asks the callback for a new token instead of reloading the
     * page.
     */
    public void reload() {

        if (mErrorCode == -10000001) { // ak过期，特殊处理
            showLoading();
            if (mOnBrowserCallback != null) {
                mOnBrowserCallback.onRefetchAccessToken();
            }
        } else {
            showWeb();
            mWebView.reload();
            hideLoadingDelay();
        }
    }

    public void setOnBrowserCallback(OnBrowserCallback listener) {
        this.mOnBrowserCallback = listener;
    }

    /**
     * The host activity calls this and onPause from its own lifecycle so the web view pauses and
     * resumes with it.
     */
    public void onResume() {
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                mWebView.onResume();
        }
    }

    public void onPause() {
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                mWebView.onPause();
        }
    }

    /**
     * Destroys the web view; after this the layout should not be used again.
     */
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     * Always posts, even when already on the main thread, so the runnable runs on a later loop
     * turn and never within the caller.
     */
    private void runOnUIThread(Runnable runnable) {
        if (mHandler != null) {
            mHandler.post(runnable);
        }
    }

    private void openFileChooserInternal(String acceptType) {
        if (acceptType == null || TextUtils.isEmpty(acceptType)) {
            showActionSheet();
            return;
        }
        if (acceptType.equalsIgnoreCase("*/*")) {
            showFileChooser();
        } else if (acceptType.equalsIgnoreCase("image/*")) {
            showActionSheet();
        } else {

            showActionSheet();
        }
    }

    private void showActionSheet() {
        mActionSheet.setVisibility(View.VISIBLE);
    }

    private void showFileChooser() {
        if (mRelateActivity != null) {
            mRelateActivity.openFileChooser();
        }
    }

    /**
     * Entry point for the activity's pick result. A null, empty or missing path answers the
     * pending callback with null; otherwise the file goes to Luban with the external cache
     * directory as target, and the file it returns is delivered as one Uri to the older callback
     * or as a one-element array to the newer one.
     */
    public void onResult(String path) {
        if (path == null || TextUtils.isEmpty(path)) {
            cancel();
            return;
        }

        File orgFile = new File(path);
        if (!orgFile.exists()) {
            cancel();
            return;
        }

        Luban.with(getContext())
                .ignoreBy(100)
                .load(orgFile)
                .setTargetDir(getContext().getExternalCacheDir().getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {

                        Uri result = Uri.fromFile(file);
                        if (mUploadCallbackBelowL != null) {
                            mUploadCallbackBelowL.onReceiveValue(result);
                            mUploadCallbackBelowL = null;
                        }
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                            mUploadCallbackAboveL = null;
                        }
                    }

                    // Any failure still answers the pending callback with null, so the page's file
                    // input is never left waiting.
                    @Override
                    public void onError(Throwable e) {
                        cancel();
                    }
                }).launch();
    }

    /**
     * Answers whichever callbacks are pending with null and clears them; when neither is pending
     * it does nothing, so repeat calls are harmless.
     */
    private void cancel() {
        if (mUploadCallbackBelowL != null) {
            mUploadCallbackBelowL.onReceiveValue(null);
            mUploadCallbackBelowL = null;
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * Hides the central spinner 3000 ms after the call if it is still visible; a spinner already
     * hidden by onProgressChanged is left alone.
     */
    private void hideLoadingDelay() {
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCentralProgressBar != null && mCentralProgressBar.getVisibility() == View.VISIBLE) {
                        mCentralProgressBar.setVisibility(View.GONE);
                    }

                }
            }, 3000);

        }

    }

}
