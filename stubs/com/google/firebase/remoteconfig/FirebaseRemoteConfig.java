// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): keeps the settings and the
// defaults resource it is given; with no Firebase server here a fetch activates nothing.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private FirebaseRemoteConfigSettings settings;
    private int defaultsResId;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Task.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        // Only the id is kept; the library parses the XML defaults.
        this.defaultsResId = resourceId;
        return Task.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Task.forResult(false);
    }
}
