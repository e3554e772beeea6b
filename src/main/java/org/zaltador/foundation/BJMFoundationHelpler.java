package org.zaltador.foundation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Locale;

import org.zaltador.publish.BJMPublishLoader;

/**
 * The engine's link to the SDK and back: calls the round table (CLZNAME_SDK) by reflection, and
 * hands the start-up URL, headset, audio-permission, splash and screen-capture news to the native
 * side on the GL thread.
 */
public class BJMFoundationHelpler {
    /**
     * The class whose static methods (setActivity, dispatchLiveEvent, sendEventMaster, getString)
     * the activities call by reflection.
     */
    public static final String CLZNAME_SDK = "sdk.roundtable.RoundTable";
    /**
     * Looked up by name through reflection, so it must match the SDK method's name exactly.
     */
    public static final String dispatchLiveEvent = "dispatchLiveEvent";
    /**
     * Request code sent with the RECORD_AUDIO request in requestAudioRecordPermission.
     */
    public static final int requestcode_permission_audiorecord = 1001;

    /**
     * Deep-link data of the launch intent, kept until the native library can take it.
     */
    public static String startupUrl = null;

    /**
     * Weak, so this class does not keep the activity alive; get() gives null once it is gone.
     */
    private static WeakReference<Activity> sActivity;

    public static native void nativeSetStartupUrl(String url);

    private static native void nativeHeadsetChanged(boolean plugged);

    private static native void nativeAudioRecordPermission(boolean granted);

    private static native void nativeSdkSplashFinished();

    private static native void nativeScreenCapture(boolean success);

    public static void init(Activity activity) {
        // Must run before requestAudioRecordPermission, which dereferences sActivity.
        sActivity = new WeakReference<Activity>(activity);
    }

    /**
     * Calls a public static method by class name and returns its result. Every failure is only
     * printed and gives null.
     */
    public static Object invoke(String strClz, String strFun, Class[] pParams, Object... pArgs) {
        try {
            Class clz = Class.forName(strClz);
            // getMethod finds public methods only, and the parameter types must match exactly; any
            // mismatch lands in the catch and gives null.
            Method fun = clz.getMethod(strFun, (Class[]) pParams);
            // With no parameter types the method is called without arguments, whatever pArgs
            // holds.
            if (pParams.length == 0) {
                return fun.invoke(null);
            }
            return fun.invoke(null, pArgs);
        } catch (Exception e) {
            // Missing class or method, access errors and exceptions thrown by the called method
            // all end here.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks the round table for a value; null when the SDK cannot answer.
     */
    public static String getStringFromRoundTable(String key) {
        Object value = invoke(CLZNAME_SDK, "getString", new Class[]{String.class}, key);
        // toString turns a non-String result into text too.
        return value == null ? null : value.toString();
    }

    public static void setGameLocale(Context context, Locale locale) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        // Changes the shared Resources of this context, so strings looked up later use the new
        // locale.
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static void HeadsetChanged(final boolean plugged) {
        // Native calls in this class go through the GL view's event queue, never on the caller's
        // thread.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeHeadsetChanged(plugged);
            }
        });
    }

    /**
     * Called by the engine before recording voice; the answer comes back through
     * onRequestPermissionsResult.
     */
    public static void requestAudioRecordPermission() {
        sActivity.get().requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, requestcode_permission_audiorecord);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, counts as denied. Only the
        // first entry is read, since one permission is asked.
        final boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        BJMFoundationDefine.LogD("audio record permission " + granted);
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeAudioRecordPermission(granted);
            }
        });
    }

    /**
     * Called by the SDK (GameProxyTool.onProxyToEngine) when its splash has ended.
     */
    public static void onSdkSplashFinished() {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeSdkSplashFinished();
            }
        });
    }

    /**
     * Called by the SDK with the result of a screen capture.
     */
    public static void doScreenCapture(final boolean success) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeScreenCapture(success);
            }
        });
    }

    private static void runOnGLThread(Runnable r) {
        // sGLView must be set before any of these callbacks arrive.
        BJMPublishLoader.sGLView.queueEvent(r);
    }
}
