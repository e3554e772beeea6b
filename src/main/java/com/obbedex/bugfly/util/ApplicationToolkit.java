/*
 * Reads facts about the running app and process, mostly through the application context from
 * Context.global() and its PackageManager. Several lookups catch any Throwable, log it with
 * Logger.inner and return a fallback such as "UNKNOWN", "" or null instead of throwing. The
 * package name and command line are computed once and kept in ObjectHolder caches. tryGetContext
 * looks for a context without Context.global() by probing a fixed list of classes through
 * reflection.
 */
package com.obbedex.bugfly.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.log.Logger;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.util.Set;

public class ApplicationToolkit {
    /**
     * A null package name is not cached, so hold() runs again on the next get.
     */
    private static final ObjectHolder<String> sPackageHolder = new ObjectHolder<String>() {
        @Override
        public String hold() {
            return Context.global().getApplicationContext().getPackageName();
        }
    };
    /**
     * A missing file gives "", which is cached because it is non-null. trim drops every char up to
     * U+0020, including NULs at either end.
     */
    private static final ObjectHolder<String> sCmdlineHolder = new ObjectHolder<String>() {
        @Override
        public String hold() {
            String cmdline = DeviceToolkit.readFirstLineInFile("/proc/self/cmdline");
            if (cmdline == null) return "";
            return cmdline.trim();
        }
    };

    public static String getPackage() {
        return sPackageHolder.get();
    }

    public static String getVersion() {
        try {
            PackageManager packageManager = Context.global().getApplicationContext().getPackageManager();
            String packageName = getPackage();
            if (Toolkit.isEmpty(packageName)) {
                return "UNKNOWN";
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (Throwable e) {
            Logger.inner(e);
            return "UNKNOWN";
        }
    }

    /**
     * Performs the same lookup as getVersion, but yields null where getVersion yields "UNKNOWN".
     */
    public static PackageInfo getPackageInfo() {
        try {
            PackageManager packageManager = Context.global().getApplicationContext().getPackageManager();
            String packageName = getPackage();
            if (Toolkit.isEmpty(packageName)) {
                return null;
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo;
        } catch (Throwable e) {
            Logger.inner(e);
            return null;
        }
    }

    /**
     * Callers must handle two outcomes: null when there is no package name or no signer, and ""
     * when info is null or any step throws. Only the first signer's X.509 certificate is decoded,
     * and its toString is returned.
     */
    public static String getSignature() {
        String package_ = getPackage();
        if (package_ == null) return null;
        try {
            PackageManager packageManager = Context.global().getApplicationContext().getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(package_, PackageManager.GET_SIGNATURES);
            if (info == null) return "";
            Signature signatures[] = info.signatures;
            if (signatures == null || signatures.length == 0) return null;
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            if (certFactory == null) return null;
            java.security.cert.Certificate cert = certFactory.generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray()));
            return cert.toString();
        } catch (Throwable e) {
            Logger.inner(e);
            return "";
        }
    }

    /**
     * Takes the package name from the context directly instead of the cached holder, and returns
     * "UNKNOWN" on any failure.
     */
    public static String getApplicationLabel() {
        try {
            android.content.Context context = Context.global().getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 8192);
            ApplicationInfo application = packageInfo.applicationInfo;
            return packageManager.getApplicationLabel(application).toString();
        } catch (Throwable e) {
            Logger.inner(e);
            return "UNKNOWN";
        }
    }

    public static String getCmdline() {
        return sCmdlineHolder.get();
    }

    public static boolean isForeground() {
        return Context.global().getActivityProxy().isForeground();
    }

    /**
     * The callback gets the whole metadata Bundle plus one key, so it can choose the typed getter
     * for that key.
     */
    public interface KeyValueCallback {
        void onKeyValue(Bundle bundle, String key);
    }
    /**
     * Calls back once per metadata key and returns silently when there is no context or no
     * metadata. Only NameNotFoundException is caught, so exceptions from the callback propagate.
     */
    public static void iterateMeta(KeyValueCallback callback) {
        android.content.Context context = Context.global().getApplicationContext();
        if (context == null) return;

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) return;
            Set<String> keys = appInfo.metaData.keySet();
            for (String key : keys) {
                callback.onKeyValue(appInfo.metaData, key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.inner("cannot load context info from app-meta");
        }
    }

    /**
     * A null context or any exception yields false.
     */
    public static boolean isDebuggable() {
        android.content.Context context = Context.global().getApplicationContext();
        if (context == null) return false;
        try {
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) return true;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Each entry pairs a fully qualified class name with a static no-argument method on that
     * class.
     */
    private static final String[][] sKnownEngines = new String[][]{
        {"com.unity3d.player.UnityPlayer", "currentActivity"},
        {"org.cocos2dx.lib.Cocos2dxActivity", "getContext"},
        {"com.epicgames.ue4.GameActivity", "Get"},
        {"com.epicgames.unreal.GameActivity", "Get"},
    };
    /**
     * Entries are tried in order, and absent classes or failed calls are skipped. The first result
     * that is an Activity supplies its application context; null means none matched.
     */
    public static android.content.Context tryGetContext() {
        for (String[] engineClassAndFunction : sKnownEngines) {
            try {
                Class<?> activityClass = Class.forName(engineClassAndFunction[0]);
                Method getter = activityClass.getDeclaredMethod(engineClassAndFunction[1]);
                // setAccessible allows non-public methods, and invoke with a null receiver only
                // works for static ones.
                getter.setAccessible(true);
                Object get = getter.invoke(null);
                if (get instanceof Activity) {
                    return ((Activity) get).getApplicationContext();
                }
            } catch (Throwable e) {
            }
        }
        return null;
    }
}
