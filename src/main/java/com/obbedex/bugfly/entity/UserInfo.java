/*
 * Captures one session event as a snapshot: the process command line, user id, app version and the
 * current activity state read from the global context, stamped with its creation time and a random
 * session uuid. Instances pass between components as Parcelables. toPackage turns one into an
 * upload package, mapping the event type to a start type and flattening scenes, user and system
 * maps and activity timings into coded string keys. toList wraps that single package with device
 * and app properties into a UserInfoList.
 */
package com.obbedex.bugfly.entity;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.obbedex.bugfly.packages.UserInfoList;
import com.obbedex.bugfly.proxy.ActivityProxy;
import com.obbedex.bugfly.serialize.SerializableObject;
import com.obbedex.bugfly.util.ApplicationToolkit;
import com.obbedex.bugfly.util.DeviceToolkit;
import com.obbedex.bugfly.util.ParcelabelToolkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UserInfo extends SerializableObject implements Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor, which must read fields in the
     * order writeToParcel writes them.
     */
    public static final Creator<UserInfo> CREATOR =
        new Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel parcel) {
                return new UserInfo(parcel);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };

    /**
     * Event type codes. toPackage maps these four to start types, and of all other values it
     * accepts only 10 to 19.
     */
    public static final int USER_INFO_TYPE_INIT = 1;
    public static final int USER_INFO_TYPE_CHANGE = 2;
    public static final int USER_INFO_TYPE_NEXDAY = 3;
    public static final int USER_INFO_TYPE_TIMEOUT = 4;

    public int type;
    /**
     * A fresh random id is made for each new instance; the Parcel constructor overwrites it, so an
     * unparcelled copy keeps the sender's session id.
     */
    public String uuid = UUID.randomUUID().toString();
    public long id;
    public String cmdline;
    public String userId;
    public long createdTime;
    public long uploadedTime;
    public boolean initLogging;
    public String appVersion;

    public boolean isForeground         = false;
    public long resumedAt;
    public long pausedAt;
    public long lastRunningTime;
    public long loadingTime             = 0L;
    public String activityName          = "unknown";
    /**
     * A value of -1 means the scene is unset, and toPackage leaves negative scenes out of the
     * value map.
     */
    public int clientScene              = -1;
    public int serverScene              = -1;

    public Map<String, String> userMap  = null;
    public Map<String, String> systemMap = null;

    /**
     * Type -1 matches no case in toPackage, so such an instance converts to null.
     */
    public UserInfo() {
        this.type   = -1;
        update();
    }

    public UserInfo(int type) {
        // The type must be assigned before update() runs, because update derives initLogging from
        // it.
        this.type   = type;
        update();
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reading one out of place
     * shifts every later field. The id field is neither written nor read, so it is 0 after a round
     * trip.
     */
    protected UserInfo(Parcel parcel) {
        type                    = parcel.readInt();
        cmdline                 = parcel.readString();
        userId                  = parcel.readString();
        createdTime             = parcel.readLong();
        uploadedTime            = parcel.readLong();
        resumedAt               = parcel.readLong();
        pausedAt                = parcel.readLong();
        lastRunningTime         = parcel.readLong();
        uuid                    = parcel.readString();
        loadingTime             = parcel.readLong();
        // Booleans travel as a single byte: 1 for true, 0 for false.
        isForeground            = parcel.readByte() == 1;
        activityName            = parcel.readString();
        clientScene             = parcel.readInt();
        serverScene             = parcel.readInt();
        userMap                 = ParcelabelToolkit.readStringMap(parcel);
        systemMap               = ParcelabelToolkit.readStringMap(parcel);
        appVersion              = parcel.readString();
        initLogging             = parcel.readByte() == 1;
    }

    /**
     * Fills every snapshot field from Context.global() at construction time, so the values reflect
     * the state when the event was created, not when it is uploaded.
     */
    private void update() {
        ActivityProxy activityProxy = Context.global().getActivityProxy();
        StaticInfo staticInfo       = Context.global().getStaticInfo();
        this.cmdline                = ApplicationToolkit.getCmdline();
        this.userId                 = staticInfo.UserId;
        this.createdTime            = System.currentTimeMillis();
        this.uploadedTime           = -1;
        this.appVersion             = staticInfo.AppVersion;
        // Only USER_INFO_TYPE_INIT sets this flag, which later becomes the package's coldStart and
        // picks the list type in toList.
        this.initLogging            = this.type == USER_INFO_TYPE_INIT ? true : false;
        this.isForeground           = activityProxy.isForeground();
        this.activityName           = activityProxy.getActivityName();
        this.resumedAt              = activityProxy.getResumedTime();
        this.pausedAt               = activityProxy.getPausedTime();
        this.lastRunningTime        = activityProxy.getLastRunningPeriod();
        this.loadingTime            = activityProxy.getLoadingTime();
        this.userMap                = Context.global().getUserMap();
        this.systemMap              = Context.global().getSystemMap();
        this.serverScene            = activityProxy.getServerScene();
        this.clientScene            = activityProxy.getClientScene();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here and the read order in the Parcel constructor must change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
        parcel.writeString(cmdline);
        parcel.writeString(userId);
        parcel.writeLong(createdTime);
        parcel.writeLong(uploadedTime);
        parcel.writeLong(resumedAt);
        parcel.writeLong(pausedAt);
        parcel.writeLong(lastRunningTime);
        parcel.writeString(uuid);
        parcel.writeLong(loadingTime);
        parcel.writeByte((byte)(isForeground ? 1:0));
        parcel.writeString(activityName);
        parcel.writeInt(clientScene);
        parcel.writeInt(serverScene);
        ParcelabelToolkit.writeStringMap(userMap, parcel);
        ParcelabelToolkit.writeStringMap(systemMap, parcel);
        parcel.writeString(appVersion);
        parcel.writeByte(initLogging ? (byte)1:(byte)0);
    }

    /**
     * Builds the upload form of this event. It returns null when the type has no start type
     * mapping.
     */
    public com.obbedex.bugfly.packages.UserInfo toPackage() {
        com.obbedex.bugfly.packages.UserInfo info = new com.obbedex.bugfly.packages.UserInfo();
        info.timestamp  = this.createdTime;
        info.sessionId  = this.uuid;
        info.proceName  = this.cmdline;
        info.userId     = this.userId;
        info.gatewayIp  = "";
        info.coldStart  = this.initLogging;

        // Start types do not follow the type codes: INIT gives 1, NEXDAY 2, TIMEOUT 3 and CHANGE
        // 4.
        switch (this.type) {
            case USER_INFO_TYPE_INIT:
                info.startType = 1;
                break;

            case USER_INFO_TYPE_CHANGE:
                info.startType = 4;
                break;

            case USER_INFO_TYPE_NEXDAY:
                info.startType = 2;
                break;

            case USER_INFO_TYPE_TIMEOUT:
                info.startType = 3;
                break;

            default:
                // Codes 10 to 19 pass through unchanged, so type 15 gives startType 15. Type -1 or
                // 7 returns null.
                if (this.type < 10 || this.type >= 20) {
                    return null;
                }

                info.startType = (byte)this.type;
                break;
        }

        info.valueMap = new HashMap();

        // Scenes are added only when set; the default of -1 omits C01 and C02.
        if (this.clientScene >= 0) {
            info.valueMap.put("C01", String.valueOf(this.clientScene));
        }

        if (this.serverScene >= 0) {
            info.valueMap.put("C02", String.valueOf(this.serverScene));
        }

        // Each user entry is prefixed, so key "level" becomes "C03_level"; system entries get
        // "C04_" in the same way.
        if (this.userMap != null && this.userMap.size() != 0) {
            for (Map.Entry<String, String> entry : this.userMap.entrySet()) {
                info.valueMap.put("C03_" + entry.getKey(), entry.getValue());
            }
        }

        if (this.systemMap != null && this.systemMap.size() != 0) {
            for (Map.Entry<String, String> entry : this.systemMap.entrySet()) {
                info.valueMap.put("C04_" + entry.getKey(), entry.getValue());
            }
        }

        // These keys are always present; booleans and longs are written as decimal strings, for
        // example "true" or "1500".
        info.valueMap.put("A36", String.valueOf(this.isForeground));
        info.valueMap.put("F02", String.valueOf(this.resumedAt));
        info.valueMap.put("F03", String.valueOf(this.pausedAt));
        info.valueMap.put("F04", this.uuid);
        info.valueMap.put("F05", String.valueOf(this.lastRunningTime));
        info.valueMap.put("F06", this.activityName);
        info.valueMap.put("F10", String.valueOf(this.loadingTime));
        return info;
    }

    /**
     * Wraps this event in a one-element list and adds device and package properties read at call
     * time.
     */
    public UserInfoList toList() {
        UserInfoList infoList = new UserInfoList();
        Context context = Context.global();
        infoList.processName = ApplicationToolkit.getCmdline();
        // The device id always starts with the literal "null|null|" followed by the Android id.
        infoList.deviceId    = "null|null|" + DeviceToolkit.getAndroidId(context.getApplicationContext());
        infoList.list        = new ArrayList<>();
        // The list holds only this element, and it is null when toPackage found no mapping for the
        // type.
        infoList.list.add(this.toPackage());
        infoList.values      = new HashMap<>();
        // Called before any of the device getters below read their values.
        DeviceToolkit.updateSystemProperties();
        infoList.values.put("A7",   DeviceToolkit.getBrand());
        infoList.values.put("A6",   DeviceToolkit.getBoardPlatform());
        infoList.values.put("A5",   DeviceToolkit.getABI());
        infoList.values.put("A2",   String.valueOf(DeviceToolkit.getTotalRom()));
        infoList.values.put("A1",   String.valueOf(DeviceToolkit.getTotalRam()));
        infoList.values.put("A24",  "Android " + DeviceToolkit.getSystemVersion() + ",level " + DeviceToolkit.getAPILevel());
        infoList.values.put("A17",  String.valueOf(DeviceToolkit.getTotalSD()));
        infoList.values.put("A15",  DeviceToolkit.getCountry());
        infoList.values.put("A13",  String.valueOf(DeviceToolkit.isRooted()));
        PackageInfo packageInfo = ApplicationToolkit.getPackageInfo();

        // When no PackageInfo is available, F08 and F09 are still written as empty strings, so
        // both keys are always present.
        if (packageInfo != null) {
            infoList.values.put("F08", packageInfo.versionName);
            infoList.values.put("F09", String.valueOf(packageInfo.versionCode));

        } else {
            infoList.values.put("F08",  "");
            infoList.values.put("F09",  "");
        }

        // The list type is 1 for an INIT event and 2 for every other type.
        infoList.type = initLogging ? (byte)1 : (byte)2;
        return infoList;
    }
}
