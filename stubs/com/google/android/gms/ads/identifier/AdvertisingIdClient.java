// Stand-in for com.google.android.gms.ads.identifier.AdvertisingIdClient (Google Play services' advertising id,
// an AAR from Google's own repository): answers a fixed id made from the package name.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) {
        // Works on any thread here; Play services throws when called on the main thread.
        return new Info(UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString());
    }
}
