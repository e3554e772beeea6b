package com.gf.sdk.client.browser.bridge;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The bridge's url scheme and the helpers that read the urls the page loads to talk to the native
 * side: hwy://__QUEUE_MESSAGE__/ says the page has messages waiting, hwy://return/{function}/{data}
 * carries the page's answer to a javascript call.
 */
public class BridgeUtil {
    public static final String HWY_OVERRIDE_SCHEMA = "hwy://";
    public static final String HWY_RETURN_DATA = HWY_OVERRIDE_SCHEMA + "return/";
    /**
     * "_fetchQueue" is also what parseFunctionName gives for the fetch script, so the queue's
     * answer is found under that key.
     */
    public static final String HWY_FETCH_QUEUE = HWY_RETURN_DATA + "_fetchQueue/";
    public static final String EMPTY_STR = "";
    public static final String UNDERLINE_STR = "_";
    public static final String SPLIT_MARK = "/";
    public static final String CALLBACK_ID_FORMAT = "JAVA_CB_%s";
    public static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    public static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";
    public static final String JAVASCRIPT_STR = "javascript:";

    /**
     * "javascript:WebViewJavascriptBridge._fetchQueue();" gives "_fetchQueue".
     */
    public static String parseFunctionName(String jsUrl) {
        // Drops the prefix and the trailing call with its arguments. The result is the function
        // name that the page's return url carries.
        return jsUrl.replace("javascript:WebViewJavascriptBridge.", "").replaceAll("\\(.*\\);", "");
    }

    public static String getDataFromReturnUrl(String url) {
        // The queue's JSON may contain "/", so it is taken whole rather than split.
        if (url.startsWith(HWY_FETCH_QUEUE)) {
            return url.replace(HWY_FETCH_QUEUE, EMPTY_STR);
        }
        String temp = url.replace(HWY_RETURN_DATA, EMPTY_STR);
        String[] functionAndData = temp.split(SPLIT_MARK);
        if (functionAndData.length >= 2) {
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < functionAndData.length; i++) {
                sb.append(functionAndData[i]);
            }
            return sb.toString();
        }
        // null when the url carries a function but no data.
        return null;
    }

    public static String getFunctionFromReturnUrl(String url) {
        String temp = url.replace(HWY_RETURN_DATA, EMPTY_STR);
        String[] functionAndData = temp.split(SPLIT_MARK);
        if (functionAndData.length >= 1) {
            return functionAndData[0];
        }
        return null;
    }

    /**
     * Runs the script of an asset file in the page, e.g. the bridge's own WebViewJavascriptBridge.js.
     */
    public static void webViewLoadLocalJs(WebView view, String path) {
        String jsContent = assetFile2Str(view.getContext(), path);
        view.loadUrl(JAVASCRIPT_STR + jsContent);
    }

    /**
     * The asset's lines joined without line breaks, leaving out the lines that are // comments.
     */
    public static String assetFile2Str(Context c, String urlStr) {
        InputStream in = null;
        try {
            in = c.getAssets().open(urlStr);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                // The lines are joined without breaks, so a kept // comment would swallow all the
                // code after it.
                if (!line.matches("^\\s*\\/\\/.*")) {
                    sb.append(line);
                }
            }
            bufferedReader.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // null when the asset cannot be opened or read.
        return null;
    }
}
