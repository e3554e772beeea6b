/*
 * Holds per-process identity values such as user, device, app version and country. One shared
 * instance is returned by global(), and loadBasicInfo and toPackage copy its values into crash
 * reports.
 */
package com.obbedex.bugfly.entity;

import com.obbedex.bugfly.serialize.SerializableObject;
import com.obbedex.bugfly.util.OwnerHolder;

public class StaticInfo extends SerializableObject {

    public String Channel = "";
    /**
     * Defaults to "UNKNOWN" rather than "", so a report made before a user is set still has a
     * non-empty uid.
     */
    public String UserId = "UNKNOWN";
    public String AppVersion = "";
    public String DeviceId = "";
    public String Brand = "";
    public String OsVersion = "";
    public String AppLabel = "";
    public String Country = "";
    public long LaunchTime = -1;

    private static final StaticInfo sGlobalStaticInfo = new StaticInfo();

    public static StaticInfo global() {
        return sGlobalStaticInfo;
    }

    /**
     * Supplies the package name from the global application context. It returns null while no
     * application context is available, and setPackage stores an explicit name through ownerSet.
     */
    private final OwnerHolder<String> mPackageHolder = new OwnerHolder<String>() {
        @Override
        public String hold() {
            android.content.Context context = Context.global().getApplicationContext();
            if (context != null)
                return context.getPackageName();
            return null;
        }
    };

    public String getPackage() {
        return mPackageHolder.get();
    }

    public void setPackage(String packageName) {
        mPackageHolder.ownerSet(packageName);
    }
}
