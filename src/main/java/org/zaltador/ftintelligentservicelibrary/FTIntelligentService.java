package org.zaltador.ftintelligentservicelibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bjm.hwy.smartservice.R;

/**
 * The customer service page: shows the service url in a web view under a title bar of the theme
 * colour, with back, forward and reload below and quit in the title bar. openIntelligentService
 * starts it; the callback is told when the page is left with the back key or quit. Without
 * canBackKey the back key only walks back through the page's history and does not close it.
 */
public class FTIntelligentService extends Activity {

    private static final String EXTRA_URL = "ft_intelligent_service_url";
    private static final String EXTRA_THEME_COLOR = "ft_intelligent_service_theme_color";
    private static final String EXTRA_CAN_BACK_KEY = "ft_intelligent_service_can_back_key";

    /**
     * Static and shared by every page. Each open replaces it, so only the latest caller is told.
     */
    private static FTIntelligentCallback sCallback;

    private WebView mWebView;
    private ImageView mBack;
    private ImageView mForward;
    private boolean mCanBackKey;

    public static void openIntelligentService(Activity activity, String url, String themeColor) {
        // Short form: the back key may close the page, and nobody is told.
        openIntelligentService(activity, url, themeColor, true, null);
    }

    public static void openIntelligentService(Activity activity, String url, String themeColor,
                                              boolean canBackKey, FTIntelligentCallback callback) {
        // Stored before the activity starts, so it is in place before any leave.
        sCallback = callback;
        Intent intent = new Intent(activity, FTIntelligentService.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_THEME_COLOR, themeColor);
        intent.putExtra(EXTRA_CAN_BACK_KEY, canBackKey);
        activity.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_service);
        Intent intent = getIntent();
        // The default true matches the short openIntelligentService.
        mCanBackKey = intent.getBooleanExtra(EXTRA_CAN_BACK_KEY, true);

        // A theme colour that does not parse keeps the layout's own toolbar_background.
        String themeColor = intent.getStringExtra(EXTRA_THEME_COLOR);
        if (!TextUtils.isEmpty(themeColor)) {
            try {
                findViewById(R.id.layout_toolbar_top).setBackgroundColor(Color.parseColor(themeColor));
            } catch (IllegalArgumentException ignored) {
            }
        }

        final TextView title = (TextView) findViewById(R.id.tv_title_toolbar_top);
        mBack = (ImageView) findViewById(R.id.iv_toolbar_back);
        mForward = (ImageView) findViewById(R.id.iv_toolbar_forward);

        // Built in code and added to layout_webview, so this activity alone destroys it in
        // onDestroy.
        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Back and forward state only changes after navigation, so the buttons are
                // refreshed when each page finishes.
                updateButtons();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                title.setText(pageTitle);
            }
        });
        ((FrameLayout) findViewById(R.id.layout_webview)).addView(mWebView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                // Refreshed here as well; onPageFinished refreshes them again once the page has
                // loaded.
                updateButtons();
            }
        });
        mForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
                updateButtons();
            }
        });
        findViewById(R.id.iv_toolbar_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
            }
        });
        findViewById(R.id.layout_toolbar_quit_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });
        // The history is still empty here, so both buttons start disabled.
        updateButtons();
        mWebView.loadUrl(intent.getStringExtra(EXTRA_URL));
    }

    private void updateButtons() {
        mBack.setEnabled(mWebView.canGoBack());
        mForward.setEnabled(mWebView.canGoForward());
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before onCreate has built the web view.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            updateButtons();
        } else if (mCanBackKey) {
            leave();
        }
    }

    private void leave() {
        // Cleared before the call, so a second leave does not call the same callback again.
        FTIntelligentCallback callback = sCallback;
        sCallback = null;
        // finish comes first, so the callback runs while this activity is already finishing.
        finish();
        if (callback != null) {
            callback.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The web view was created by this activity and is released with it.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
