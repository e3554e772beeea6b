/*
 * Holds a single process-wide store of runtime data: the application context, app and device info,
 * the docked proxies, encryption keys, and string maps for user, system, sdk and meta entries.
 * setApplicationContext is the setup step. It registers the activity lifecycle proxy, reads
 * manifest meta-data, fills StaticInfo and runs the principle routine. Until it has stored a
 * context, the map and key getters return null and setUserId does not trigger an upload. User keys
 * must be letters or digits, and a user key cannot match a key already held in the meta map.
 */
package com.obbedex.bugfly.entity;

import android.app.Application;
import android.util.Base64;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.proxy.ActivityProxy;
import com.obbedex.bugfly.proxy.AnrProxy;
import com.obbedex.bugfly.proxy.DatabaseProxy;
import com.obbedex.bugfly.proxy.PrincipleProxy;
import com.obbedex.bugfly.proxy.UserInfoProxy;
import com.obbedex.bugfly.serialize.SerializableObject;
import com.obbedex.bugfly.util.ApplicationToolkit;
import com.obbedex.bugfly.util.DeviceToolkit;
import com.obbedex.bugfly.util.ObjectHolder;
import com.obbedex.bugfly.util.OwnerHolder;
import com.obbedex.bugfly.util.SecurityToolkit;
import com.obbedex.bugfly.util.Toolkit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Context extends SerializableObject {

    /**
     * This is the only instance, created when the class loads, because the constructor is private;
     * global returns it.
     */
    private static final Context sGlobalContext = new Context();

    private android.content.Context mApplicationContext;

    /**
     * The static info and every proxy are fetched once, when that single instance is built.
     */
    private final StaticInfo mStaticInfo = StaticInfo.global();

    private final ActivityProxy mActivityProxy = Dockable.instanceOf(ActivityProxy.class);

    private final PrincipleProxy mPrincipleProxy = Dockable.instanceOf(PrincipleProxy.class);

    private final DatabaseProxy mDatabaseProxy = Dockable.instanceOf(DatabaseProxy.class);

    private final AnrProxy mAnrProxy = Dockable.instanceOf(AnrProxy.class);

    private final UserInfoProxy mUserInfoProxy = Dockable.instanceOf(UserInfoProxy.class);

    private static final ObjectHolder<byte[]> sAESKey = new ObjectHolder<byte[]>() {
        @Override
        public byte[] hold() {
            return SecurityToolkit.createAESKey();
        }
    };

    /**
     * Encrypts the bytes from sAESKey with RSA, using the Base64-decoded public key below, and
     * returns the result Base64-encoded.
     */
    private static final ObjectHolder<String> sEncryptedAESKey = new ObjectHolder<String>() {
        @Override
        public String hold() {
            String rsaKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnibwsUhe4xD9r3fLcyD5Fk0U2pCxKwc9lk8W8lcaMbm8JQBataqrBpIXL4h2hyWt9e87z+YJr9w0/MlQrE5jLLFiaHjxN5ThwRsZSMErJQ1sDZWy5KvrJs6nL5Q2v9N0EurKX1an8OM2xw15/UV0kpSEy/0L1MMke8AZFTochoQIDAQAB";
            return Base64.encodeToString(SecurityToolkit.encryptByRsa(sAESKey.get(), Base64.decode(rsaKey, Base64.DEFAULT)), Base64.DEFAULT);
        }
    };

    /**
     * Only mUserMap is guarded by its own lock, in userPut, userDel and getUserMap; the other maps
     * are written with no lock.
     */
    private final Map<String, String> mUserMap = new HashMap<>(),
            mSystemMap = new HashMap<>(),
            mSdkMap = new HashMap<>(),
            mMetaMap = new HashMap<>();

    private final ObjectHolder<String> mUUIDHolder = new ObjectHolder<String>() {
        @Override
        public String hold() {
            return UUID.randomUUID().toString();
        }
    };

    private final OwnerHolder<String> mBugflyIdHolder = new OwnerHolder<>();

    public static synchronized Context global() {
        return sGlobalContext;
    }

    private Context() {
        // nothing.
    }

    public String getBugflyId() {
        return mBugflyIdHolder.get();
    }

    /**
     * A null or empty id is ignored. A valid id is stored through ownerSet and copied into the
     * system map under APP_ID.
     */
    public void setBugflyId(String appId) {
        if (!Toolkit.isEmpty(appId)) {
            mBugflyIdHolder.ownerSet(appId);
            config("APP_ID", mBugflyIdHolder.get());
        }
    }

    public void setUserId(String userId) {
        // The id is stored at once, but the upload routine runs only after setApplicationContext
        // has stored a context; the arguments 2 and true are passed on as they are.
        mStaticInfo.UserId = userId;
        if (mApplicationContext != null) {
            mUserInfoProxy.unload(Routine.UPLOAD_USER_INFO, new Object[]{2, true});
        }
    }

    private void loadConfigFromMeta() {
        // Each manifest meta-data key is matched against fixed names, and any other key is
        // skipped. The app id found here is stored with set rather than ownerSet.
        ApplicationToolkit.iterateMeta((metaData, key) -> {
            switch (key) {
                case "BUGFLY_APPID":
                    String appId = metaData.getString(key);
                    if (!Toolkit.isEmpty(appId)) {
                        mBugflyIdHolder.set(appId);
                        config("APP_ID", mBugflyIdHolder.get());
                    }
                    break;
                case "BUGFLY_APP_VERSION":
                    String appVersionName = metaData.getString(key);
                    mMetaMap.put("VersionName", appVersionName);
                    break;
                case "BUGFLY_APP_CHANNEL":
                    String channelCode = metaData.getString(key);
                    mMetaMap.put("ChannelCode", channelCode);
                    break;
                case "BUGFLY_UPLOAD_URL":
                    String uploadUrl = metaData.getString(key);
                    mPrincipleProxy.setUploadUrl(uploadUrl);
                    break;
                case "BUGFLY_ENABLE_DEBUG":
                    boolean logcat = metaData.getBoolean(key);
                    mPrincipleProxy.setupLogcat(logcat);
                    break;
                default:
                    break;
            }
        });
    }

    public void setApplicationContext(android.content.Context applicationContext) {

        if (applicationContext == null) {
            Logger.w("context param is null");
            return;
        }

        // Uses the application context of whatever context is passed, so an activity works too;
        // the cast below requires that context to be an Application.
        android.content.Context appRealContext = applicationContext.getApplicationContext();
        if (appRealContext == null) {
            Logger.inner("There is no application context in context.");
        } else {
            mApplicationContext = appRealContext;
            ((Application) mApplicationContext).registerActivityLifecycleCallbacks(mActivityProxy);
            loadConfigFromMeta();
            // Runs after loadConfigFromMeta, so this debuggable-based setting is the one applied
            // last, after any BUGFLY_ENABLE_DEBUG value.
            mPrincipleProxy.setupLogcat(ApplicationToolkit.isDebuggable());

            mStaticInfo.AppVersion = ApplicationToolkit.getVersion();
            mStaticInfo.AppLabel = ApplicationToolkit.getApplicationLabel();
            mStaticInfo.DeviceId = DeviceToolkit.getAndroidId(mApplicationContext);

            mStaticInfo.Country = DeviceToolkit.getCountry();

            mStaticInfo.LaunchTime = mActivityProxy.getCreatedTime();

            mStaticInfo.Brand = DeviceToolkit.getBrand();
            // For a system version X and API level N, this gives "Android X,level N".
            mStaticInfo.OsVersion =
                    "Android " + DeviceToolkit.getSystemVersion() + ",level " + DeviceToolkit.getAPILevel();

            // 设置 principle
            mPrincipleProxy.unload(Routine.SET_PRINCIPLE, new Object[]{null});
        }
    }

    public android.content.Context getApplicationContext() {
        return mApplicationContext;
    }

    public StaticInfo getStaticInfo() {
        return mStaticInfo;
    }

    public ActivityProxy getActivityProxy() {
        return mActivityProxy;
    }

    public PrincipleProxy getPrincipleProxy() {
        return mPrincipleProxy;
    }

    public DatabaseProxy getDatabaseProxy() {
        return mDatabaseProxy;
    }

    public AnrProxy getAnrProxy() {
        return mAnrProxy;
    }

    public static byte[] getAESKey() {
        // Both key getters return null until an application context is set.
        return global().mApplicationContext != null ? sAESKey.get() : null;
    }

    public static String getEncryptedAESKey() {
        return global().mApplicationContext != null ? sEncryptedAESKey.get() : null;
    }

    public void userPut(String key, String value) {
        // The key must be one or more ASCII letters or digits, and the value must not be empty.
        // For example, "userLevel" passes, while "user_level" or an empty value is logged and
        // dropped.
        if (key == null || !key.matches("[a-zA-Z0-9]+") || Toolkit.isEmpty(value)) {
            Logger.w("userPut should match [a-zA-Z[0-9]]+  {" + key + "}");
            return;
        }

        synchronized (mUserMap) {
            // 避免与情报的混淆
            if (!mMetaMap.containsKey(key)) {
                mUserMap.put(key, value);
            }
        }
    }

    public void userDel(String key) {
        // Uses the same key rule as userPut, and keys held by the meta map are never removed.
        if (key == null || !key.matches("[a-zA-Z0-9]+")) {
            Logger.w("userPut should match [a-zA-Z[0-9]]+  {" + key + "}");
            return;
        }

        synchronized (mUserMap) {
            if (!mMetaMap.containsKey(key)) {
                mUserMap.remove(key);
            }
        }
    }

    public void sdkPut(String key, String value) {
        mSdkMap.put(key, value);
    }

    public void config(String key, String value) {
        mSystemMap.put(key, value);
    }

    public Map<String, String> getUserMap() {
        if (mApplicationContext == null) {
            return null;
        }
        synchronized (mUserMap) {
            // Each call adds a fixed SDK version entry and then returns the map object itself, not
            // a copy, so changes made through it show up in later reads.
            mUserMap.put("BugflyVersion", "3.0.4");
        }
        return mUserMap;
    }

    public Map<String, String> getSystemMap() {
        if (mApplicationContext == null) {
            return null;
        }
        return mSystemMap;
    }

    /**
     * Locks on the Context instance, unlike getUserMap, which locks mUserMap.
     */
    public synchronized Map<String, String> getSdkMap() {
        if (mApplicationContext == null) {
            return null;
        }
        return mSdkMap;
    }

    public String getUUID() {
        // The id comes from UUID.randomUUID in the holder's hold method.
        return mUUIDHolder.get();
    }

    public void release() {
        // nothing.
    }
}
