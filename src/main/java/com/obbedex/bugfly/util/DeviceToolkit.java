package com.obbedex.bugfly.util;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Device facts for reports and request headers: build values, memory and storage sizes, network,
 * and system properties. The properties are read with getprop into a cache that
 * updateSystemProperties refreshes; sizes are -1 when they cannot be read.
 */
public class DeviceToolkit {

    /**
     * Guarded by its own monitor, and updateSystemProperties swaps the whole content under it, so
     * readers see either the old set or the new one, never a mix.
     */
    private static final Map<String, String> sSystemProperties = new HashMap<>();

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"
    };

    /**
     * Reads "[key]: [value]" lines from getprop into the cache.
     */
    public static void updateSystemProperties() {
        // Lines are parsed into a local map first, so the lock is held only for the swap.
        Map<String, String> properties = new HashMap<>();
        for (String line : Toolkit.shellExecute("getprop")) {
            // a null line separates the error output, which is not read
            if (line == null) {
                break;
            }
            // Example: "[a.b]: [c]" gives split 4, key "a.b" and value "c"; lines of any other
            // shape, such as a value spanning lines, are dropped.
            int split = line.indexOf("]: [");
            if (line.startsWith("[") && line.endsWith("]") && split > 0) {
                properties.put(line.substring(1, split), line.substring(split + 4, line.length() - 1));
            }
        }
        synchronized (sSystemProperties) {
            sSystemProperties.clear();
            sSystemProperties.putAll(properties);
        }
    }

    /**
     * An unknown key, or any key before the first updateSystemProperties, gives "" and never null,
     * so callers such as isSimulator can call contains on the result.
     */
    private static String getSystemProperty(String key) {
        synchronized (sSystemProperties) {
            String value = sSystemProperties.get(key);
            return value == null ? "" : value;
        }
    }

    /**
     * Null when the file cannot be opened or read, or is empty; any Throwable is swallowed.
     */
    public static String readFirstLineInFile(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            return reader.readLine();
        } catch (Throwable e) {
            return null;
        } finally {
            Toolkit.closeQuietly(reader);
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getABI() {
        // Empty when the build lists no ABI; otherwise the first, preferred one.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    @SuppressWarnings("deprecation")
    public static String getBuildSerial() {
        return Build.SERIAL;
    }

    public static String getBoardPlatform() {
        return getSystemProperty("ro.board.platform");
    }

    /**
     * The ROM's build name.
     */
    public static String getDistribution() {
        return Build.DISPLAY;
    }

    public static String getAndroidId(android.content.Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            Logger.inner(e);
            return "";
        }
    }

    /**
     * Null while the global Context has no application context; the RAM getters turn this into -1.
     */
    private static ActivityManager.MemoryInfo getMemoryInfo() {
        android.content.Context context = Context.global().getApplicationContext();
        if (context == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static long getAvailRam() {
        ActivityManager.MemoryInfo info = getMemoryInfo();
        return info == null ? -1 : info.availMem;
    }

    public static long getTotalRam() {
        ActivityManager.MemoryInfo info = getMemoryInfo();
        return info == null ? -1 : info.totalMem;
    }

    /**
     * Bytes on the file system that holds dir; -1 when StatFs fails, for example on a missing
     * path.
     */
    private static long getSize(File dir, boolean available) {
        try {
            StatFs statFs = new StatFs(dir.getPath());
            return available ? statFs.getAvailableBytes() : statFs.getTotalBytes();
        } catch (Throwable e) {
            Logger.inner(e);
            return -1;
        }
    }

    public static long getAvailRom() {
        return getSize(Environment.getDataDirectory(), true);
    }

    public static long getTotalRom() {
        return getSize(Environment.getDataDirectory(), false);
    }

    /**
     * The SD getters return -1 unless external storage is mounted, without trying StatFs.
     */
    private static boolean isSDMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @SuppressWarnings("deprecation")
    public static long getAvailSD() {
        return isSDMounted() ? getSize(Environment.getExternalStorageDirectory(), true) : -1;
    }

    @SuppressWarnings("deprecation")
    public static long getTotalSD() {
        return isSDMounted() ? getSize(Environment.getExternalStorageDirectory(), false) : -1;
    }

    /**
     * The active network's type name, such as WIFI or MOBILE, or "unknown".
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        // Any failure, including a missing application context or connectivity service, falls back
        // to "unknown".
        try {
            android.content.Context context = Context.global().getApplicationContext();
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.getTypeName() != null) {
                return info.getTypeName();
            }
        } catch (Throwable e) {
            Logger.inner(e);
        }
        return "unknown";
    }

    /**
     * True on a test-keys build or when any path in SU_PATHS exists; it only checks files and runs
     * nothing.
     */
    public static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSimulator() {
        // Two of the three checks read the getprop cache, so they give false until
        // updateSystemProperties has run; the fingerprint check reads Build directly.
        String hardware = getSystemProperty("ro.hardware");
        return "1".equals(getSystemProperty("ro.kernel.qemu"))
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || Build.FINGERPRINT.startsWith("generic");
    }

    /**
     * The emulator hints that isSimulator looks at.
     */
    public static String getSimulatorInfo() {
        return "qemu:" + getSystemProperty("ro.kernel.qemu")
                + ",hardware:" + getSystemProperty("ro.hardware")
                + ",fingerprint:" + Build.FINGERPRINT;
    }

    /**
     * Whether a debugger is attached, and the tracer pid from /proc/self/status.
     */
    public static String getDebuggerInfo() {
        // This is a one-element array so that the lambda can set it. It stays empty if no
        // TracerPid line is seen.
        final String[] tracer = {""};
        Toolkit.openFile("/proc/self/status", line -> {
            if (line.startsWith("TracerPid:")) {
                tracer[0] = line.substring("TracerPid:".length()).trim();
                return false;
            }
            return true;
        });
        return "debugger:" + Debug.isDebuggerConnected() + ",tracer:" + tracer[0];
    }

    /**
     * Type, name and cid of the first flash block device, comma separated.
     */
    public static String getMMCBlk0Info() {
        // Example: type a, name b and cid c give "a,b,c"; an unreadable later field leaves an
        // empty slot, as in "a,,c".
        StringBuilder sb = new StringBuilder();
        for (String item : new String[]{"type", "name", "cid"}) {
            String value = readFirstLineInFile("/sys/block/mmcblk0/device/" + item);
            sb.append(sb.length() == 0 ? "" : ",").append(value == null ? "" : value);
        }
        return sb.toString();
    }

    /**
     * Battery level, scale and plug state from the last battery broadcast.
     */
    public static String getPowerInfo() {
        try {
            android.content.Context context = Context.global().getApplicationContext();
            // A null receiver only returns the last sticky battery broadcast and registers
            // nothing, so there is nothing to unregister.
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery == null) {
                return "";
            }
            // -1 marks an extra missing from the broadcast; level over scale is the charge, e.g.
            // 50 of 100.
            return "level:" + battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    + ",scale:" + battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                    + ",plugged:" + battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        } catch (Throwable e) {
            Logger.inner(e);
            return "";
        }
    }

    public static String getSimCardState() {
        try {
            android.content.Context context = Context.global().getApplicationContext();
            TelephonyManager manager = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
            // The TelephonyManager SIM_STATE_* code as text, or "" when the service cannot be
            // reached.
            return String.valueOf(manager.getSimState());
        } catch (Throwable e) {
            Logger.inner(e);
            return "";
        }
    }

    /**
     * The wall-clock time of the last boot.
     */
    public static long getBootTime() {
        // Example: now 1,000,000 ms minus 400,000 ms since boot, sleep included, gives 600,000.
        // The result moves if the wall clock is changed after boot.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

}
