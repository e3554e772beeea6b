// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxHelper: only its listener lists,
// which Cocos2dxActivity feeds with activity and permission results.
package org.cocos2dx.lib;

import android.preference.PreferenceManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class Cocos2dxHelper {
    private static final Set<PreferenceManager.OnActivityResultListener> onActivityResultListeners =
            new LinkedHashSet<PreferenceManager.OnActivityResultListener>();
    private static final Set<OnRequestPermissionsListener> onRequestPermissionsListeners =
            new LinkedHashSet<OnRequestPermissionsListener>();

    public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        onActivityResultListeners.add(listener);
    }

    public static Set<PreferenceManager.OnActivityResultListener> getOnActivityResultListeners() {
        return onActivityResultListeners;
    }

    public static void addOnRequestPermissionsListener(OnRequestPermissionsListener listener) {
        onRequestPermissionsListeners.add(listener);
    }

    public static Set<OnRequestPermissionsListener> getOnRequestPermissionsListeners() {
        return onRequestPermissionsListeners;
    }
}
