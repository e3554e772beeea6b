/*
 * Builds one crash report from a Java throwable, a native crash map or a custom exception. It
 * carries the report across processes as a Parcelable and turns it into an upload package. Each of
 * the three factories creates a blank instance and calls loadBasicInfo, loadHardwareInfo and
 * loadRuntimeInfo in that order. It then fills the crash-specific fields and attaches logcat.txt
 * and log.txt. writeToParcel and the Parcel constructor must handle fields in the same order.
 * toPackage maps the stored fields onto a Crash, adding values read live from the global Context
 * when it is called.
 */
package com.obbedex.bugfly.entity;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.listen.BugflySignalListener;
import com.obbedex.bugfly.entity.exception.CustomException;
import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.packages.Crash;
import com.obbedex.bugfly.packages.Value;
import com.obbedex.bugfly.proxy.ActivityProxy;
import com.obbedex.bugfly.proxy.LogProxy;
import com.obbedex.bugfly.serialize.SerializableObject;
import com.obbedex.bugfly.util.ApplicationToolkit;
import com.obbedex.bugfly.util.DeviceToolkit;
import com.obbedex.bugfly.util.LogcatToolkit;
import com.obbedex.bugfly.util.PackageToolkit;
import com.obbedex.bugfly.util.ParcelabelToolkit;
import com.obbedex.bugfly.util.Toolkit;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Fields are public and are set directly by the factories. The default constructor sets most
 * strings to "" and sets sizes and times to -1 until they are loaded.
 */
public class Error extends SerializableObject implements Parcelable {
    /**
     * Only ever -1 in this class, but it is still the first value written to and read from a
     * parcel.
     */
    public long id = -1;
    public boolean merged; // 合并标识
    public boolean uploadFlag; // 上传标识
    public int uploadCount; // 上传次数
    public String reportId; // 上报ID
    public String deviceId;
    public String appVersion;
    public String country;

    public String userId;
    public String exception;
    public String message;
    public String stackTop;
    public String stack;
    public String symbolStack;
    /**
     * Epoch milliseconds for Java crashes, from System.currentTimeMillis. For native crashes it
     * comes from the map's Timestamp value, and for custom reports from the exception.
     */
    public long time;
    public String allTimes;
    public int crashCount;
    public String stackHash;
    public String process;
    public String thread;

    public String sysLog;

    /**
     * Keyed by thread label. loadJavaStack also stores the crashing thread's combined stack here
     * under the same "name(id)" label it puts in thread.
     */
    public Map<String, String> allThreadStacks;
    public String log;
    public byte[] logZipStream;
    public long avaliableRAM;
    public long avaliableROM;
    public long avaliableSD;
    public long totalRAM;
    public long totalROM;
    public long totalSD;
    public String ROM;

    private String romVersion;

    public String cmd;
    public String eupInfo;
    public String nativeVer;
    public long launchTime;
    public boolean isAppForeground;
    public Map<String, String> userData;
    public Map<String, String> sdkData;
    public Map<String, String> userContext;
    public int userSceneTagId;
    public int serverSceneTag;

    /**
     * 0 for an uncaught Java crash, 2 for a caught one, 1 for a native crash, and the exception's
     * own type for custom reports. toPackage turns it into a two-digit code through
     * sPackageTypeMap.
     */
    public int crashType;
    public boolean result;

    public String regAndMapRecord;
    public String backupRecordFilePath;
    /**
     * Upload attachments, kept in the order they were added: the user log zip first, then
     * logcat.txt, log.txt and, for Java crashes, extra.txt.
     */
    public List<Value> attachments;
    public byte[] extraBytes;

    /**
     * Parcelable needs this public static field; it hands unmarshalling to the protected Parcel
     * constructor.
     */
    public static final Creator<Error> CREATOR = new Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel in) {
            return new Error(in);
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };

    /**
     * Each instance gets a new random reportId, so two reports built for the same crash still have
     * different IDs. attachments starts as an empty list, so addAttach can append without a null
     * check.
     */
    public Error() {
        this.crashType = 0;
        this.reportId = UUID.randomUUID().toString();
        this.result = false;

        this.deviceId = "";
        this.appVersion = "";
        this.country = "";
        this.merged = false;
        this.uploadFlag = false;
        this.uploadCount = 0;

        this.userId = "";
        this.exception = "";
        this.message = "";
        this.stackTop = "";

        this.stack = "";
        this.symbolStack = "";
        this.time = -1;
        this.allTimes = null;
        this.crashCount = 0;
        this.stackHash = "";
        this.process = "";
        this.thread = "";

        this.avaliableRAM = -1;
        this.avaliableROM = -1;
        this.avaliableSD = -1;
        this.totalRAM = -1;
        this.totalROM = -1;
        this.totalSD = -1;

        this.ROM = "";
        this.romVersion = "";

        this.cmd = "";
        this.eupInfo = "";
        this.nativeVer = "";
        this.launchTime = -1;
        this.isAppForeground = false;
        this.userContext = null;
        this.userSceneTagId = -1;
        this.serverSceneTag = -1;

        this.attachments = new ArrayList<>();
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. A Parcel carries no field names,
     * so changing the order on one side only shifts every later read. Booleans travel as one byte,
     * and any non-zero value means true.
     */
    protected Error(Parcel in) {
        id = in.readLong();
        crashType = in.readInt();
        reportId = in.readString();
        result = in.readByte() != 0;

        deviceId = in.readString();
        appVersion = in.readString();
        country = in.readString();
        merged = in.readByte() != 0;
        uploadFlag = in.readByte() != 0;
        uploadCount = in.readInt();

        userId = in.readString();
        exception = in.readString();
        message = in.readString();
        stackTop = in.readString();
        stack = in.readString();
        symbolStack = in.readString();
        time = in.readLong();
        allTimes = in.readString();
        crashCount = in.readInt();
        stackHash = in.readString();

        sysLog = in.readString();

        log = in.readString();
        // createByteArray returns null when the writer passed a null array, so logZipStream and
        // extraBytes can come back as null.
        logZipStream = in.createByteArray();

        process = in.readString();
        thread = in.readString();

        avaliableRAM = in.readLong();
        avaliableROM = in.readLong();
        avaliableSD = in.readLong();
        totalRAM = in.readLong();
        totalROM = in.readLong();
        totalSD = in.readLong();

        ROM = in.readString();
        romVersion = in.readString();

        cmd = in.readString();
        eupInfo = in.readString();
        nativeVer = in.readString();
        launchTime = in.readLong();
        isAppForeground = in.readByte() != 0;
        userSceneTagId = in.readInt();
        serverSceneTag = in.readInt();

        extraBytes = in.createByteArray();
        regAndMapRecord = in.readString();
        backupRecordFilePath = in.readString();

        // The list and the four maps come last, in the same order as the end of writeToParcel.
        attachments = ParcelabelToolkit.readValueList(in);
        allThreadStacks = ParcelabelToolkit.readStringMap(in);
        userContext = ParcelabelToolkit.readStringMap(in);
        sdkData = ParcelabelToolkit.readStringMap(in);
        userData = ParcelabelToolkit.readStringMap(in);
    }

    /**
     * Null values are dropped; duplicates are kept and order is preserved.
     */
    public void addAttach(Value value) {
        if (value != null) {
            attachments.add(value);
        }
    }

    /**
     * Copies identity fields from the shared StaticInfo snapshot. It runs before the
     * crash-specific fields are set, so fromNativeCrash can later overwrite launchTime with the
     * value from its map.
     */
    private void loadBasicInfo(Context context) {
        StaticInfo staticInfo = context.getStaticInfo();
        this.deviceId = staticInfo.DeviceId;
        this.appVersion = staticInfo.AppVersion;
        this.country = staticInfo.Country;
        this.userId = staticInfo.UserId;
        this.launchTime = staticInfo.LaunchTime;
    }

    /**
     * If any probe throws, the error is logged and the remaining size fields keep their -1
     * defaults. Values assigned before the failure stay.
     */
    private void loadHardwareInfo() {
        try {
            this.avaliableRAM = DeviceToolkit.getAvailRam();
            this.avaliableROM = DeviceToolkit.getAvailRom();
            this.avaliableSD = DeviceToolkit.getAvailSD();
            this.totalRAM = DeviceToolkit.getTotalRam();
            this.totalROM = DeviceToolkit.getTotalRom();
            this.totalSD = DeviceToolkit.getTotalSD();
            this.ROM = DeviceToolkit.getDistribution();
        } catch (Throwable e) {
            Logger.inner("load hardware info error.");
            Logger.inner(e);
        }
    }

    /**
     * Any Throwable is caught, so a failure leaves the later fields unset. For example, if
     * getClientScene throws, both scene tags stay -1, userData and sdkData stay null, and the user
     * log zip is not attached.
     */
    private void loadRuntimeInfo(Context context) {
        try {
            ActivityProxy activityProxy = context.getActivityProxy();
            this.isAppForeground = ApplicationToolkit.isForeground();
            this.userSceneTagId = activityProxy.getClientScene();
            this.serverSceneTag = activityProxy.getServerScene();

            this.userData = context.getUserMap();
            this.sdkData = context.getSystemMap();
            this.addAttach(PackageToolkit.getValueByZipFileRecursive("user_log.zip", Dockable.instanceOf(LogProxy.class).loadLog()));
        } catch (Throwable e) {
            Logger.inner("load runtime info error.");
        }
    }

    /**
     * Must run after the loaders, because it sets exception, message, stack and thread, which the
     * report relies on.
     */
    private void loadJavaStack(Throwable ex, Thread thd, String anrNote) {
        Throwable cause = ex;
        // Walks to the deepest cause. For RuntimeException → IOException → NullPointerException,
        // cause ends as the NullPointerException, and exception records that class name.
        while (cause != null && cause.getCause() != null)
            cause = cause.getCause();

        Logger.inner("stack frame :%d, has cause %b", ex.getStackTrace().length, cause != ex);
        this.exception = cause.getClass().getName();
        this.message = Toolkit.getMessage(ex) + anrNote;
        this.stackTop = Toolkit.getTopStackString(cause);
        if (cause != ex) {
            // Only the outer throwable and the root cause are written out, joined by
            // "......\nCaused by:". In the example above, the IOException's frames are left out.
            this.stack = ex.getClass().getName() + ":" + this.message + "\n" + Toolkit.getStackTrace(ex) + "\n......\nCaused by:\n" + this.exception + ":" + Toolkit.getMessage(cause) + "\n" + Toolkit.getStackTrace(cause);
        } else {
            this.stack = Toolkit.getStackTrace(ex);
        }
        // The hash is taken over the whole combined stack text, using the platform default
        // charset.
        this.stackHash = Toolkit.toSHA1(this.stack.getBytes());
        try {
            // all stack of thread.
            this.allThreadStacks = Toolkit.getAllThreadStacks();
            this.process = ApplicationToolkit.getCmdline();
            // For example, a thread named "worker" with id 12 becomes "worker(12)".
            this.thread = thd.getName() + "(" + thd.getId() + ")";
            // Overwrites the snapshot's entry for this thread label with the combined stack built
            // above.
            this.allThreadStacks.put(this.thread, this.stack);
        } catch (Exception e) {
            Logger.inner("handle crash error %s", e.getMessage());
        }
    }

    /**
     * make crash data from java crash.
     */
    public static Error fromJavaCrash(Thread thread, Throwable exception, boolean uncaught, String extraDatas, byte[] extraBytes) {
        // A null throwable yields null instead of an Error, so callers must check the result.
        if (exception == null)
            return null;
        Context context = Context.global();
        Error error = new Error();
        error.time = System.currentTimeMillis();
        // Uncaught exceptions get type 0 and caught ones get type 2.
        error.crashType = uncaught ? 0 : 2;
        // The ANR note is appended only when the crash is uncaught and an ANR dump is running at
        // the same moment.
        boolean isAnrDumping = context.getAnrProxy().isAnrDumping() && uncaught;
        String anrNote = (isAnrDumping) ? sAnrDumpingMessage : "";
        error.loadBasicInfo(context);
        error.loadHardwareInfo();
        error.loadRuntimeInfo(context);
        error.allThreadStacks = Toolkit.getAllThreadStacks();
        error.loadJavaStack(exception, thread, anrNote);
        // These come after loadRuntimeInfo's user log zip, which fixes the attachment order.
        error.addAttach(PackageToolkit.getValueFrom("logcat.txt", LogcatToolkit.readLogcat()));
        error.addAttach(PackageToolkit.getValueFrom("log.txt", Context.global().getActivityProxy().getActivityStateLog()));
        // extra.txt is added only when extra text is supplied.
        if (extraDatas != null)
            error.addAttach(PackageToolkit.getValueFrom("extra.txt", extraDatas));
        error.extraBytes = extraBytes;
        return error;
    }

    /**
     * make crash from the map of native crash.
     */
    public static Error fromNativeCrash(Map<String, String> crashMap) {
        Error error = new Error();
        // Type 1 marks a native crash; time is taken from the map instead of the current clock.
        error.crashType = 1;
        // Long.parseLong throws NumberFormatException if the map holds a non-numeric Timestamp;
        // "0" is the default passed for a missing one.
        error.time = Long.parseLong(Toolkit.getOrDefault(crashMap, "Timestamp", "0"));
        Context context = Context.global();
        error.loadBasicInfo(context);
        error.loadHardwareInfo();
        error.loadRuntimeInfo(context);
        // SiCode takes priority. Signal is used as the default, and then "".
        error.exception = Toolkit.getOrDefault(crashMap, "SiCode", Toolkit.getOrDefault(crashMap, "Signal", ""));
        // Unlike the Java path, the ANR note here depends only on an ANR dump being in progress.
        error.message = Toolkit.getOrDefault(crashMap, "KeyStack", "") + (context.getAnrProxy().isAnrDumping() ? sAnrDumpingMessage : "");
        error.stackTop = Toolkit.getOrDefault(crashMap, "Addr", "0x0");
        // Overrides the launchTime that loadBasicInfo copied from StaticInfo a few lines earlier.
        error.launchTime = Long.parseLong(Toolkit.getOrDefault(crashMap, "LaunchTime", "0"));
        error.stackHash = Toolkit.toSHA1(error.stack.getBytes());
        // Map.get gives null for a missing key, so process, thread and cmd may be null.
        error.process = crashMap.get("cmdline");
        error.thread = crashMap.get("thread");
        error.allThreadStacks = Toolkit.getAllThreadStacks();
        error.cmd = error.process;
        error.eupInfo = "";
        error.nativeVer = BugflySignalListener.version();
        error.addAttach(PackageToolkit.getValueFrom("logcat.txt", LogcatToolkit.readLogcat()));
        error.addAttach(PackageToolkit.getValueFrom("log.txt", Context.global().getActivityProxy().getActivityStateLog()));
        return error;
    }

    /**
     * make crash data from custom exception.
     */
    public static Error fromCustomException(CustomException exception) {
        // Runs before the info loaders.
        DeviceToolkit.updateSystemProperties();
        Error error = new Error();
        Context context = Context.global();
        error.loadBasicInfo(context);
        error.loadHardwareInfo();
        error.loadRuntimeInfo(context);

        // Type, message, stack and time all come from the exception; the device and runtime fields
        // come from the loaders above.
        error.crashType = exception.type;
        error.exception = exception.getException();
        error.message = exception.getMessage();
        error.stack = exception.getStack();
        error.stackTop = exception.getStackTop();
        error.time = exception.time;
        // Hashes the exception's stack text, so getStack must not return null or getBytes throws.
        error.stackHash = Toolkit.toSHA1(error.stack.getBytes());
        error.allThreadStacks = Toolkit.getAllThreadStacks();
        error.process = ApplicationToolkit.getCmdline();
        // The thread label is copied as given, while process is the current process's command
        // line.
        error.thread = exception.thread;

        error.addAttach(PackageToolkit.getValueFrom("logcat.txt", LogcatToolkit.readLogcat()));
        error.addAttach(PackageToolkit.getValueFrom("log.txt", Context.global().getActivityProxy().getActivityStateLog()));
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.crashType);
        dest.writeString(this.reportId);
        dest.writeByte((byte) (result ? 1 : 0));

        dest.writeString(this.deviceId);
        dest.writeString(this.appVersion);
        dest.writeString(this.country);
        dest.writeByte((byte) (merged ? 1 : 0));
        dest.writeByte((byte) (uploadFlag ? 1 : 0));
        dest.writeInt(this.uploadCount);
        dest.writeString(this.userId);
        dest.writeString(this.exception);
        dest.writeString(this.message);
        dest.writeString(this.stackTop);
        dest.writeString(this.stack);
        dest.writeString(this.symbolStack);
        dest.writeLong(this.time);
        dest.writeString(this.allTimes);
        dest.writeInt(this.crashCount);
        dest.writeString(this.stackHash);

        dest.writeString(this.sysLog);
        dest.writeString(this.log);

        dest.writeByteArray(this.logZipStream);

        dest.writeString(this.process);
        dest.writeString(this.thread);

        dest.writeLong(this.avaliableRAM);
        dest.writeLong(this.avaliableROM);
        dest.writeLong(this.avaliableSD);
        dest.writeLong(this.totalRAM);
        dest.writeLong(this.totalROM);
        dest.writeLong(this.totalSD);

        dest.writeString(this.ROM);
        dest.writeString(this.romVersion);

        dest.writeString(this.cmd);
        dest.writeString(this.eupInfo);
        dest.writeString(this.nativeVer);
        dest.writeLong(this.launchTime);
        dest.writeByte((byte) (this.isAppForeground ? 1 : 0));
        dest.writeInt(this.userSceneTagId);
        dest.writeInt(this.serverSceneTag);

        dest.writeByteArray(this.extraBytes);
        dest.writeString(this.regAndMapRecord);
        dest.writeString(this.backupRecordFilePath);

        // The attachment list and the maps are delegated to ParcelabelToolkit, in the same order
        // the constructor reads them.
        ParcelabelToolkit.writeValueList(this.attachments, dest);
        ParcelabelToolkit.writeStringMap(this.allThreadStacks, dest);
        ParcelabelToolkit.writeStringMap(this.userContext, dest);
        ParcelabelToolkit.writeStringMap(this.sdkData, dest);
        ParcelabelToolkit.writeStringMap(this.userData, dest);
    }

    /**
     * Translates crashType into the two-digit code used in the package type. Types missing from
     * this table concatenate as the text "null".
     */
    static final Map<Integer, String> sPackageTypeMap = new HashMap<>();

    // crash type -> type code used in the uploaded package
    static {
        sPackageTypeMap.put(0, "00");
        sPackageTypeMap.put(1, "01");
        sPackageTypeMap.put(2, "02");
        sPackageTypeMap.put(4, "04");
        sPackageTypeMap.put(6, "06");
        // Type 5 maps to "07", not "05".
        sPackageTypeMap.put(5, "07");
        sPackageTypeMap.put(9, "09");
        sPackageTypeMap.put(10, "10");
    }

    /**
     * Copies stored crash fields and adds device and activity values under short keys. Several
     * keys are read live from StaticInfo, DeviceToolkit and the activity proxy when this is
     * called, not from fields captured at crash time.
     */
    public Crash toPackage() {
        Crash crash = new Crash();
        crash.time = this.time;
        // "2" marks a merged report and "1" a single one. For example, merged=false with crashType
        // 1 gives "101", and merged=true with crashType 5 gives "207".
        crash.type = (this.merged ? "2" : "1") + sPackageTypeMap.get(this.crashType);
        crash.name = exception;
        crash.message = this.message;
        crash.address = this.stackTop;
        crash.stack = this.stack;
        crash.stackOptimized = this.symbolStack;
        crash.allThreadStacks = this.allThreadStacks;
        crash.uuid = this.reportId;
        crash.session = null;
        crash.uid = this.userId;
        // For example, deviceId "abc" becomes "null|null|abc"; the same string is stored again
        // under A22.
        crash.dev = "null|null|" + this.deviceId;
        crash.thread = this.thread;
        crash.ip = "";
        crash.process = null;
        // Attachments are added before ensureValues, and all putValue calls come after it.
        for (Value value : this.attachments)
            crash.addAttach(value);
        crash.ensureValues();
        StaticInfo staticInfo = Context.global().getStaticInfo();
        crash.putValue("A9", String.valueOf(this.avaliableRAM));
        crash.putValue("A11", String.valueOf(this.avaliableROM));
        crash.putValue("A10", String.valueOf(this.avaliableSD));
        crash.putValue("A23", this.appVersion);
        crash.putValue("A7", staticInfo.Brand);
        crash.putValue("A6", DeviceToolkit.getBoardPlatform());
        crash.putValue("A5", DeviceToolkit.getABI());
        crash.putValue("A22", crash.dev);
        crash.putValue("A3", "null");
        crash.putValue("A2", String.valueOf(this.totalROM));
        crash.putValue("A1", String.valueOf(this.totalRAM));
        crash.putValue("A24", staticInfo.OsVersion);
        crash.putValue("A17", String.valueOf(this.totalSD));
        crash.putValue("A16", "null");
        crash.putValue("A14", "null");
        crash.putValue("A25", this.deviceId);
        crash.putValue("A15", staticInfo.Country);
        crash.putValue("A13", String.valueOf(DeviceToolkit.isRooted()));
        crash.putValue("A34", ApplicationToolkit.getCmdline());
        try {
            // UTF-8 is a charset every Java platform must support, so the catch does not trigger
            // for this name. If it did, A26 would be left out.
            crash.putValue("A26", URLEncoder.encode(this.ROM, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ActivityProxy activityProxy = Context.global().getActivityProxy();
        PackageInfo packageInfo = ApplicationToolkit.getPackageInfo();
        crash.putValue("A30", this.nativeVer);
        crash.putValue("A18", String.valueOf(this.launchTime));
        // Foreground state is read from the activity proxy now, not from isAppForeground.
        crash.putValue("A36", String.valueOf(activityProxy.isForeground()));
        crash.putValue("F02", String.valueOf(activityProxy.getResumedTime()));
        crash.putValue("F03", String.valueOf(activityProxy.getPausedTime()));
        crash.putValue("F04", Context.global().getUUID());
        crash.putValue("F05", String.valueOf(activityProxy.getLastRunningPeriod()));
        crash.putValue("F06", activityProxy.getActivityName());
        // Version name and code are added only when package info is available.
        if (packageInfo != null) {
            crash.putValue("F08", packageInfo.versionName);
            crash.putValue("F09", String.valueOf(packageInfo.versionCode));
        }
        crash.putValue("F10", String.valueOf(activityProxy.getLoadingTime()));
        // Scene tags are added only when non-negative. They are read from the proxy again, not
        // from userSceneTagId or serverSceneTag.
        if (activityProxy.getClientScene() >= 0)
            crash.putValue("C01", String.valueOf(activityProxy.getClientScene()));
        if (activityProxy.getServerScene() >= 0)
            crash.putValue("C02", String.valueOf(activityProxy.getServerScene()));

        // Passed as stored; they are null when loadRuntimeInfo failed before setting them.
        crash.putValue("C03_", userData);
        crash.putValue("C04_", sdkData);

        // userContext is copied only when it holds at least one entry.
        if (this.userContext != null && this.userContext.size() > 0) {
            crash.userContext = this.userContext;
        }
        return crash;
    }

    /**
     * Starts with a newline, so the note appears on its own line below the message or key stack.
     */
    private static final String sAnrDumpingMessage = "\nSimultaneous ANR make this trace less usefull.";
}
