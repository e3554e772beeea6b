/*
 * Shows a web page in a dialog over a host Activity, in one of two modes: with the BrowserLayout's
 * own controller bar, or inside a decorative frame image with separate back and close buttons when
 * a HWYBrowserBG is given. onCreate inflates the layout, builds the BrowserLayout and connects its
 * callbacks. In framed mode it also sizes the content area once layout is done. openUrl either
 * loads a URL directly or stores the parameters and runs fetchAccessToken, which sets up USdk and
 * reads a token on a pool thread. It then loads the URL with the token and other fields added to
 * its query.
 */
package com.gf.sdk.client.browser.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gf.sdk.client.browser.bridge.HWYBrowserCloseCallback;
import com.gf.sdk.client.browser.frame.HWYBrowserBG;
import com.gf.sdk.client.browser.utils.ReflectUtil;
import com.gf.sdk.client.usdk.IUSdkCallback;
import com.gf.sdk.client.usdk.USdk;
import com.gf.sdk.client.utils.thread.ExecutorManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The host Activity must forward onResume, onPause and onDestroy to this dialog, because they are
 * plain methods here, not Dialog overrides.
 */
public class Browser extends Dialog {

    public static final String TAG = "HWYBrowser_" + Browser.class.getSimpleName();

    /**
     * Passed to showError whenever no token can be had: USdk reports it expired, the token comes
     * back empty, or there are no stored parameters.
     */
    public static final int ERROR_CODE_ACCESS_TOKEN_FETCH_FAILED = -10000001;

    /**
     * Parameters from the last openUrl call that carried a role id. Each such call clears and
     * refills this map. fetchAccessToken reads it, including when the page asks for a new token.
     */
    private final Map<String, String> mUrlParams;
    private int mWidth;
    private int mHeight;
    private int mControllerBarColor;
    private int mProgressBarColor;
    /**
     * The host Activity, used to inflate views, to look up resources by name through ReflectUtil
     * and to open assets.
     */
    private Activity mContext;
    /**
     * Stays null until onCreate runs, which is why every method that uses it checks for null
     * first.
     */
    private BrowserLayout mBrowserLayout;
    private View mDialogView;
    private FrameLayout mRootLayout;
    private FrameLayout mContentLayout;
    private ImageView close;
    private ImageView goback;
    private ImageView mFrame;
    /**
     * When non-null, selects framed mode throughout: background alpha, image layout in onCreate,
     * window height in onStart and back-button visibility.
     */
    private HWYBrowserBG browserBG;

    public BrowserLayout getBrowserLayout() {
        return mBrowserLayout;
    }

    /**
     * The last URL given to openUrl. fetchAccessToken uses it as the base for the URL it builds.
     */
    private String mUrl = null;
    /**
     * Invoked only from onDestroy, not from dismiss.
     */
    private HWYBrowserCloseCallback closeCallback;

    /**
     * Width and height default to 0, and both bar colors come from the hwy_primary_color resource,
     * looked up by name.
     */
    public Browser(Activity context) {
        this(context, 0, 0,
                context.getResources().getColor(ReflectUtil.getColorId(context, "hwy_primary_color")),
                context.getResources().getColor(ReflectUtil.getColorId(context, "hwy_primary_color")));
    }

    public Browser(Activity context, int width, int height) {
        this(context, width, height,
                context.getResources().getColor(ReflectUtil.getColorId(context, "hwy_primary_color")),
                context.getResources().getColor(ReflectUtil.getColorId(context, "hwy_primary_color")));
    }

    /**
     * Passes no close callback and no frame, so the dialog shows the controller bar rather than a
     * frame.
     */
    public Browser(Activity context, int width, int height, int progressBarColor, int controllerBarColor) {
        this(context, width, height, progressBarColor, controllerBarColor, null, null);
    }


    public Browser(Activity context, int width, int height, int progressBarColor, int controllerBarColor, HWYBrowserCloseCallback browserCallback, HWYBrowserBG bg) {
        super(context);

        mContext = context;
        // A window feature must be requested before content is set, or requestFeature throws, so
        // it is done here and not after setContentView. ADJUST_PAN moves the window so a focused
        // input stays visible instead of resizing the page.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mWidth = width;
        mHeight = height;
        mProgressBarColor = progressBarColor;
        mControllerBarColor = controllerBarColor;
        mUrlParams = new HashMap<String, String>();
        closeCallback = browserCallback;
        browserBG = bg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (layoutParams != null) layoutParams.gravity = Gravity.CENTER;

        mDialogView = LayoutInflater.from(mContext)
                .inflate(ReflectUtil.getLayoutId(mContext, "hwy_browser_dialog"), null);


        mRootLayout = (FrameLayout) mDialogView.findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_dialog_root"));

        // Backdrop is black. In framed mode its alpha is the HWYBrowserBG alpha scaled to 0..255
        // (0.5 gives 127). Otherwise it is fixed at 127, roughly half opaque.
        ColorDrawable cd = new ColorDrawable();
        cd.setColor(Color.BLACK);
        if (browserBG != null) {
            cd.setAlpha((int) (255 * browserBG.getAlpha()));
        } else {
            cd.setAlpha(127);
        }
        getWindow().setBackgroundDrawable(cd);

        mContentLayout = (FrameLayout) mDialogView.findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_dialog_content"));
        mFrame = (ImageView) mDialogView.findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_dialog_frame"));
        goback = (ImageView) mDialogView.findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_dialog_go_back"));
        close = (ImageView) mDialogView.findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_dialog_close"));
        // Only takes effect in framed mode; in the other mode this button is hidden.
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBrowserLayout.goBack();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Browser.this.dismiss();
            }
        });

        // The BrowserLayout is created here, so before the dialog is shown there is nothing to
        // load a page into.
        mBrowserLayout = new BrowserLayout(mContext, mProgressBarColor, mControllerBarColor);
        mBrowserLayout.setOnBrowserCallback(new OnBrowserCallback() {
            @Override
            public void onReceiveTitle(String title) {
                Log.d(TAG, "onReceiveTitle: " + title);

            }

            @Override
            public void onReceivedError(int errorCode, String description) {
                Log.d(TAG, "onReceivedError: " + "[code: " + errorCode + ", desc: " + description + "]");

            }

            @Override
            public void onClose() {
                Browser.this.dismiss();

            }

            // Reuses the parameters stored by openUrl. If none were stored, fetchAccessToken ends
            // with the "parameters is null" error.
            @Override
            public void onRefetchAccessToken() {
                fetchAccessToken();
            }

            @Override
            public void onBack() {

            }

            @Override
            public void onForward() {

            }

            @Override
            public void onRefresh() {

            }

            // The back button is shown only in framed mode, and then only while the page has
            // history to go back to.
            @Override
            public void onChangeState(boolean backEnable, boolean forwardEnable) {
                if (browserBG != null) {
                    goback.setVisibility(backEnable ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Framed mode hides the controller bar. The sizing is posted so it runs after layout, when
        // mContentLayout reports its real width and height instead of 0.
        if (browserBG != null) {
            mBrowserLayout.hideBrowserController();
            mBrowserLayout.post(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    // From KitKat on, the window extends under a translucent status bar. This is
                    // why onStart keeps the full screen height in this mode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        // 透明状态栏
                    }
                    // One Options object serves all three images. With inJustDecodeBounds true, a
                    // decode only fills outWidth and outHeight. After each image's block, those
                    // fields hold that image's size. If an image has no source, the previous
                    // image's size is left in place.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;

                    // A non-zero resource id takes precedence over a URI. With neither, the frame
                    // stays hidden and its size is read as unknown.
                    if (browserBG.getFrameResid() != 0) {
                        mFrame.setVisibility(View.VISIBLE);
                        mFrame.setImageResource(browserBG.getFrameResid());
                        BitmapFactory.decodeResource(mContext.getResources(), browserBG.getFrameResid(), options);
                    } else if (browserBG.getFrameImgUri() != null) {
                        mFrame.setVisibility(View.VISIBLE);
                        Uri uri = browserBG.getFrameImgUri();
                        if (uri.getPath() != null && uri.getPath().startsWith("/android_asset/")) {
                            try {
                                InputStream in = mContext.getAssets().open(uri.getPath().split("/android_asset/")[1]);
                                options.inJustDecodeBounds = false;
                                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                                options.inJustDecodeBounds = true;
                                mFrame.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (uri.getPath() != null && uri.getPath().contains("/assets/")) {
                            try {
                                String filename = uri.getPath().split("/assets/")[1];
                                InputStream in = mContext.getAssets().open(filename);
                                options.inJustDecodeBounds = false;
                                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                                options.inJustDecodeBounds = true;
                                mFrame.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any remaining URI is treated as a file: the ImageView loads the URI
                            // itself, while decodeFile only measures it.
                            mFrame.setImageURI(uri);
                            BitmapFactory.decodeFile(uri.getPath(), options);
                        }
                    }
                    // The frame's pixel size. This is 0 when no frame image was given, and
                    // BitmapFactory sets -1 when a decode fails.
                    int bw = options.outWidth;
                    int bh = options.outHeight;
                    if (browserBG.getCloseResid() != 0) {
                        close.setVisibility(View.VISIBLE);
                        close.setImageResource(browserBG.getCloseResid());
                        BitmapFactory.decodeResource(mContext.getResources(), browserBG.getCloseResid(), options);
                    } else if (browserBG.getCloseImgUri() != null) {
                        close.setVisibility(View.VISIBLE);
                        Uri uri = browserBG.getCloseImgUri();
                        if (uri.getPath() != null && uri.getPath().startsWith("/android_asset/")) {
                            try {
                                InputStream in = mContext.getAssets().open(uri.getPath().split("/android_asset/")[1]);
                                options.inJustDecodeBounds = false;
                                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                                options.inJustDecodeBounds = true;
                                close.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (uri.getPath() != null && uri.getPath().contains("/assets/")) {
                            try {
                                String filename = uri.getPath().split("/assets/")[1];
                                InputStream in = mContext.getAssets().open(filename);
                                options.inJustDecodeBounds = false;
                                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                                options.inJustDecodeBounds = true;
                                close.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            close.setImageURI(uri);
                            BitmapFactory.decodeFile(uri.getPath(), options);
                        }
                    }
                    // Close image size; both fall back to the frame size when no close image is
                    // set.
                    int cw = options.outWidth;
                    int ch = options.outHeight;
                    if (browserBG.getBackResid() != 0) {
                        goback.setImageResource(browserBG.getBackResid());
                        BitmapFactory.decodeResource(mContext.getResources(), browserBG.getBackResid(), options);
                    } else if (browserBG.getBackImgUri() != null) {
                        Uri uri = browserBG.getBackImgUri();
                        if (uri.getPath() != null && uri.getPath().startsWith("/android_asset/")) {
                            try {
                                InputStream in = mContext.getAssets().open(uri.getPath().split("/android_asset/")[1]);
                                options.inJustDecodeBounds = false;
                                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                                options.inJustDecodeBounds = true;
                                goback.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (uri.getPath() != null && uri.getPath().contains("/assets/")) {
                            try {
                                String filename = uri.getPath().split("/assets/")[1];
                                InputStream in = mContext.getAssets().open(filename);
                                options.inJustDecodeBounds = false;
                                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                                options.inJustDecodeBounds = true;
                                goback.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            goback.setImageURI(uri);
                            BitmapFactory.decodeFile(uri.getPath(), options);
                        }
                    }
                    // Back image size, used below only when the back height ratio is 0.
                    int pw = options.outWidth;
                    int ph = options.outHeight;
                    int th = mContentLayout.getHeight();
                    int tw = mContentLayout.getWidth();
                    // aspect ratio of the frame image
                    double pr = (bw > 0 && bh > 0) ? bw * 1.0 / bh : tw * 1.0 / th;
                    int fw = 0;
                    int fh = 0;
                    // Fits the frame's aspect ratio into the content area. For example, in a
                    // 1080x1920 area (tr 0.5625), a 1600x900 frame (pr about 1.78) is wider, so
                    // fw=1080 and fh=607. A 900x1600 frame is narrower, so fh=1920 and fw=1080.
                    // With no usable frame size, pr equals tr and the area keeps its own size.
                    double tr = tw * 1.0 / th;
                    if (pr > tr) {
                        fw = tw;
                        fh = (int) (tw / pr);
                    } else {
                        fh = th;
                        fw = (int) (th * pr);
                    }

                    // The content area shrinks to the fitted box. Every offset below is a fraction
                    // of fw or fh, so the layout scales with the frame.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentLayout.getLayoutParams();
                    params.height = fh;
                    params.width = fw;
                    mContentLayout.setLayoutParams(params);

                    // The frame ratios become margins around the web view. For example, a top
                    // ratio of 0.1 with fh=607 leaves 60 px above the page.
                    int ft = (int) (browserBG.getFrameTopRatio() * fh);
                    int fb = (int) (browserBG.getFrameBottomRatio() * fh);
                    int fl = (int) (browserBG.getFrameLeftRatio() * fw);
                    int fr = (int) (browserBG.getFrameRightRatio() * fw);

                    FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) mBrowserLayout.getLayoutParams();
                    contentParams.setMargins(fl, ft, fr, fb);
                    mBrowserLayout.setLayoutParams(contentParams);

                    // The back button's top and left offsets are fractions of fh. A height ratio
                    // of 0 keeps the decoded image size. Otherwise the button is square, for
                    // example 0.08 of 607 gives 48x48.
                    FrameLayout.LayoutParams backParams = (FrameLayout.LayoutParams) goback.getLayoutParams();
                    int gotop = (int) (browserBG.getBackTopRatio() * fh);
                    int goleft = (int) (browserBG.getBackLeftRatio() * fh);
                    backParams.width = (int) (browserBG.getBackHeightRatio() == 0 ? pw : browserBG.getBackHeightRatio() * fh);
                    backParams.height = (int) (browserBG.getBackHeightRatio() == 0 ? ph : browserBG.getBackHeightRatio() * fh);
                    backParams.setMargins(goleft, gotop, backParams.rightMargin, backParams.bottomMargin);
                    goback.setLayoutParams(backParams);

                    // Close gets its top and right offsets from ratios of fh. It copies the back
                    // button's left and bottom margins, so back's params must be set first.
                    FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) close.getLayoutParams();
                    int clTop = (int) (browserBG.getCloseTopRatio() * fh);
                    int clRight = (int) (browserBG.getCloseRightRatio() * fh);
                    closeParams.width = (int) (browserBG.getCloseHeightRatio() == 0 ? cw : browserBG.getCloseHeightRatio() * fh);
                    closeParams.height = (int) (browserBG.getCloseHeightRatio() == 0 ? ch : browserBG.getCloseHeightRatio() * fh);
                    closeParams.setMargins(backParams.leftMargin, clTop, clRight, backParams.bottomMargin);
                    close.setLayoutParams(closeParams);
                    // Restores normal decoding for any later use of the options.
                    options.inJustDecodeBounds = false;
                }
            });
        } else {
            // Controller-bar mode has no frame overlay, so all three image views are hidden.
            mFrame.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
            goback.setVisibility(View.GONE);
            mBrowserLayout.showBrowserController();
        }
        // Inserted at index 0, so every other child of the content area draws over the page.
        mContentLayout.addView(mBrowserLayout, 0);

        // The back key can close the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(mDialogView);
    }

    /**
     * Sizes the window to the full screen width. In controller-bar mode the height excludes the
     * status bar, taken from the framework dimen or 0 when absent: 1920 minus 72 gives 1848. In
     * framed mode the full height is kept, since the status bar is translucent there.
     */
    @Override
    protected void onStart() {
        super.onStart();

        int height = getContext().getResources().getDisplayMetrics().heightPixels;

        int resourceId = mContext.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;

        if (resourceId > 0) {
            statusBarHeight = mContext.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        if (browserBG == null) {
            height = height - statusBarHeight;
        }

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * Back first steps through page history. Only when there is none does Dialog handle it and
     * cancel, as setCancelable(true) allows.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBrowserLayout != null && mBrowserLayout.getWebView() != null && mBrowserLayout.getWebView().canGoBack()) {
                mBrowserLayout.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing before onCreate has built the layout.
     */
    private void showError(int errorCode, String errorTitle) {
        if (mBrowserLayout != null) {
            mBrowserLayout.showError(errorCode, errorTitle);
        }
    }

    private void showLoading() {
        if (mBrowserLayout != null) {
            mBrowserLayout.showLoading();
        }
    }

    /**
     * Before the dialog is created, this only records the URL; nothing in onCreate loads it
     * afterwards.
     */
    public void openUrl(String url) {
        mUrl = url;
        if (mBrowserLayout != null) {
            mBrowserLayout.loadUrl(url);
        }
    }

    /**
     * A missing or empty roleid loads the URL as is. Otherwise the old parameters are replaced and
     * a token is fetched, with url as the base.
     */
    public void openUrl(String url, Map<String, String> params) {
        mUrl = url;
        // without a roleid the url is loaded directly
        if (params == null || params.isEmpty() || params.get("roleid") == null || TextUtils.isEmpty(params.get("roleid"))) {
            openUrl(url);
        } else {
            mUrlParams.clear();
            mUrlParams.putAll(params);
            fetchAccessToken();
        }
    }

    /**
     * Shows the loading state first, then reads each field by its key; a missing key gives null.
     */
    private void fetchAccessToken() {
        showLoading();

        if (mUrlParams != null && !mUrlParams.isEmpty()) {
            String uuid = this.mUrlParams.get("uuid");
            String token = this.mUrlParams.get("token");
            String appId = this.mUrlParams.get("appid");
            String channelId = this.mUrlParams.get("channelid");
            String productId = this.mUrlParams.get("productid");
            String rzType = this.mUrlParams.get("rzType");
            String uid = this.mUrlParams.get("uid");
            String headurl = this.mUrlParams.get("headurl");
            String rolename = this.mUrlParams.get("rolename");
            String roleid = this.mUrlParams.get("roleid");
            String sex = this.mUrlParams.get("sex");
            String serverid = this.mUrlParams.get("serverid");
            String mac = this.mUrlParams.get("mac");
            String model = this.mUrlParams.get("model");
            if (model == null || TextUtils.isEmpty(model)) {
                model = Build.MODEL;
            }
            String sdkv = this.mUrlParams.get("sdkv");
            String ycuid = this.mUrlParams.get("ycuid");
            String os = this.mUrlParams.get("os");
            String birth = this.mUrlParams.get("birth");
            String version = this.mUrlParams.get("version");

            // Defaults apply to missing values. All four are parsed in one try block, so one bad
            // value stops the rest. For example, a non-numeric appid leaves role, server and birth
            // at 0 even when those are valid.
            int _appId = -1;
            long _roleId = 0;
            long _serverId = 0;
            long _birth = 0;

            try {
                _appId = Integer.parseInt(appId == null || TextUtils.isEmpty(appId) ? "-1" : appId);
                _roleId = Long.parseLong(roleid == null || TextUtils.isEmpty(roleid) ? "0" : roleid);
                _serverId = Long.parseLong(serverid == null || TextUtils.isEmpty(serverid) ? "0" : serverid);
                _birth = Long.parseLong(birth == null || TextUtils.isEmpty(birth) ? "0" : birth);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 初始化USDK
            USdk.getInstance().init(_appId, (channelId == null || TextUtils.isEmpty(channelId)) ? "" : channelId, token, uuid, TextUtils.isEmpty(ycuid) ? uid : ycuid,
                    productId, rzType, new IUSdkCallback() {
                        // USdk receives an empty channel when none is given, and ycuid in
                        // preference to uid. A token-expiry report from USdk is shown as the token
                        // error with USdk's message.
                        @Override
                        public void onAccessTokenExpired(int code, String s) {
                            Log.d(TAG, "onAccessTokenExpired: " + "[code: " + code + ",msg:" + s + "]");
                            showError(ERROR_CODE_ACCESS_TOKEN_FETCH_FAILED, s);
                        }
                    });

            // With no version given, a fixed default string is used in both version slots. With no
            // os given, the value is "Android" plus the release, such as "Android11".
            USdk.getInstance().setAutoRegister(rolename, sex, _birth,
                    version == null || TextUtils.isEmpty(version) ? "1.4.1.9" : version,
                    os == null || TextUtils.isEmpty(os) ? "Android" + Build.VERSION.RELEASE : os,
                    _roleId, _serverId,
                    version == null || TextUtils.isEmpty(version) ? "1.4.1.9" : version, headurl, mac);

            // The token and ids are read on a pool thread rather than the calling thread.
            ExecutorManager.getInstance().getThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String accessToken = USdk.getInstance().getAccessToken();
                    long usid = USdk.getInstance().getHwyUid();
                    String oprId = USdk.getInstance().getOprId();
                    if (accessToken == null || TextUtils.isEmpty(accessToken)) {
                        showError(ERROR_CODE_ACCESS_TOKEN_FETCH_FAILED, "access token fetch failed");
                    } else {
                        // Rebuilds the URL as scheme, authority, path and "?". It then copies the
                        // existing query, one value per name, as decoded by getQueryParameter. For
                        // example, path /p with query a=1 becomes /p?a=1&appid=…&token=…. Any
                        // fragment is dropped.
                        Uri uri = Uri.parse(mUrl);
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(uri.getScheme());
                        buffer.append("://");
                        buffer.append(uri.getAuthority());
                        buffer.append(uri.getPath());
                        buffer.append("?");
                        Set<String> set = uri.getQueryParameterNames();
                        if (set.size() > 0) {
                            int i = 0;
                            for (String name : set) {
                                if (i > 0) {
                                    buffer.append("&");
                                }
                                buffer.append(name)
                                        .append("=")
                                        .append(uri.getQueryParameter(name));
                                i++;
                            }
                            // Separates the copied query from the appended fields. With no query,
                            // the "?" is followed directly by appid.
                            buffer.append("&");
                        }

                        // appid comes from the parameters when non-empty, otherwise from USdk. uid
                        // is the id USdk returns, not the uid parameter.
                        String url = buffer.append("appid=").append(appId != null && appId.length() > 0 ? appId : String.valueOf(USdk.getInstance().getAppId())).append("&token=").append(accessToken).append("&oprid=").append(oprId).append("&uid=").append(String.valueOf(usid)).append("&mac=").append(mac).append("&sdk_version=").append("1.4.1.9").toString().trim();
                        // The token is masked in the log.
                        Log.d(TAG, "zlz url ---> " + url.replace(accessToken, "***"));
                        if (mBrowserLayout != null) {
                            mBrowserLayout.loadUrl(url);
                        }
                    }
                }
            });
        } else {
            showError(ERROR_CODE_ACCESS_TOKEN_FETCH_FAILED, "parameters is null");
        }
    }

    /**
     * Forwards the host's resume to the page; does nothing before onCreate.
     */
    public void onResume() {
        if (mBrowserLayout != null) {
            mBrowserLayout.onResume();
        }
    }

    public void onPause() {
        if (mBrowserLayout != null) {
            mBrowserLayout.onPause();
        }
    }

    /**
     * dismiss does not call this; the host must. It also runs the close callback when one was
     * given.
     */
    public void onDestroy() {
        if (mBrowserLayout != null) {
            mBrowserLayout.onDestroy();
        }

        Log.d(TAG, "onDestroy -------> Browser.closeCallback is null : " + (null == closeCallback));
        if (closeCallback != null) {
            Log.d(TAG, "closeCallback ");
            closeCallback.close();
        }

    }

    /**
     * After dismissing, clears the dim and blur flags on the window.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND |
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }
}
