package com.jalvivel.foundation.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.Manifest;
import android.content.pm.PackageManager;

import com.dratetor.sdkpermission.EasyPermission;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.config.NetWorkEnvConstants;
import com.jalvivel.foundation.listener.OnExtraDockClickListener;
import com.jalvivel.foundation.utils.AccountSDFileUtil;
import com.jalvivel.foundation.utils.SpUtil;

import java.util.Map;
import java.util.UUID;

/**
 * The foundation library's state of the running SDK: the logged-in account, the permission request
 * in progress, the first-domain addresses, the request scheme and the keys of the channel's
 * parameters.
 */
public class BaseSdkTools {
    private static BaseSdkTools instance;
    private static NetWorkEnvConstants netWorkProxyEnv = NetWorkEnvConstants.HTTP;

    private PassPort currentPassPort;
    private EasyPermission permission;
    private String[] sdkFirstRequestUrlsForProduce = new String[0];
    private String[] sdkFirstRequestUrlsForTest = new String[0];

    public static synchronized BaseSdkTools getInstance() {
        if (instance == null) {
            instance = new BaseSdkTools();
        }
        return instance;
    }

    public static void setNetWorkProxyEnv(NetWorkEnvConstants env) {
        netWorkProxyEnv = env;
    }

    public static NetWorkEnvConstants getNetWorkProxyEnv() {
        return netWorkProxyEnv;
    }

    /**
     * Takes the keys of the third-party logins from the channel's parameters:
     * "twitter_consumer_key", "twitter_consumer_secret" and "google_client_id".
     */
    public void initParams(Map<String, Object> params) {
        AppInfoData.setTwitterConsumerKey(value(params, "twitter_consumer_key"));
        AppInfoData.setTwitterConsumerSecret(value(params, "twitter_consumer_secret"));
        AppInfoData.setGoogleServerClientId(value(params, "google_client_id"));
    }

    private static String value(Map<String, Object> params, String key) {
        Object value = params == null ? null : params.get(key);
        return value == null ? "" : value.toString();
    }

    public PassPort getCurrentPassPort() {
        return currentPassPort;
    }

    public void setCurrentPassPort(PassPort currentPassPort) {
        this.currentPassPort = currentPassPort;
    }

    /**
     * True when the current account is a guest account (its passport ends with "@t").
     */
    public boolean isCurrUserTryPlay(Context context) {
        return currentPassPort != null && currentPassPort.getPp() != null && currentPassPort.getPp().endsWith("@t");
    }

    public EasyPermission getPermission() {
        return permission;
    }

    public void setPermission(EasyPermission permission) {
        this.permission = permission;
    }

    public String[] getSdkFirstRequestUrlsForProduce() {
        return sdkFirstRequestUrlsForProduce;
    }

    public void setSdkFirstRequestUrlsForProduce(String[] urls) {
        sdkFirstRequestUrlsForProduce = urls;
    }

    public String[] getSdkFirstRequestUrlsForTest() {
        return sdkFirstRequestUrlsForTest;
    }

    public void setSdkFirstRequestUrlsForTest(String[] urls) {
        sdkFirstRequestUrlsForTest = urls;
    }

    /**
     * Makes a new guest key for this device and keeps it in the preferences and the SD config
     * ("trykey").
     */
    public String getNewTryKey(Context context) {
        String tryKey = UUID.randomUUID().toString().replace("-", "");
        SpUtil.setStringValue(context, "trykey", tryKey);
        AccountSDFileUtil.getInstance().forceSaveSDKConfigForKey(context, "trykey", tryKey);
        return tryKey;
    }

    /**
     * Keeps the init answer's React Native switch ("rn").
     */
    public void setOpenRNModeSwitch(Context context, String rnOpen) {
        SpUtil.setStringValue(context, "OPEN_RN_MODE_SWITCH", rnOpen);
    }

    /**
     * True while the game runs in React Native mode (useRGX "1").
     */
    public boolean isRNSdkRunning() {
        return "1".equals(AppInfoData.getIsOpenRNMode());
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * The navigation bar's height in pixels, 0 when the system gives none.
     */
    public int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private boolean currUserStatusOnLine;
    private OnExtraDockClickListener onExtraDockClickListener;

    public boolean isCurrUserStatusOnLine() {
        return currUserStatusOnLine;
    }

    public void setCurrUserStatusOnLine(boolean currUserStatusOnLine) {
        this.currUserStatusOnLine = currUserStatusOnLine;
    }

    /**
     * True when the current account's passport ends with the platform's suffix ("@fb", "@gg"...).
     */
    public boolean getCurrUserPlatform(Context context, String platform) {
        return currentPassPort != null && currentPassPort.getPp() != null && currentPassPort.getPp().endsWith(platform);
    }

    /**
     * Forgets the logged-in account.
     */
    public void clearSessionInfo(Context context) {
        currentPassPort = null;
    }

    /**
     * Keeps the listener of taps on the dock's entries.
     */
    public void setOnExtraDockClickListener(OnExtraDockClickListener listener) {
        onExtraDockClickListener = listener;
    }

    public OnExtraDockClickListener getOnExtraDockClickListener() {
        return onExtraDockClickListener;
    }

    /**
     * True while the storage permissions (read and write) are not both granted, so the dialog that
     * asks for them is to be shown.
     */
    public boolean isShowRequestReadAndWritePermissionDialogV2(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }
}
