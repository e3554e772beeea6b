package org.zaltador.publish;

import android.app.Activity;
import android.content.Intent;

import org.zaltador.foundation.BJMFoundationDefine;
import org.zaltador.foundation.BJMFoundationHelpler;
import org.zaltador.foundation.BJMObbInterface;

/**
 * Expansion-file (OBB) check of the launcher: asks the SDK's OBB downloader through the round
 * table, passes the launcher's lifecycle to it, and ends the check when the SDK reports the
 * download finished (percent "100") or failed (a negative percent other than the pause/resume
 * "-100").
 */
public class BJMPublishOBBHelper {
    /**
     * The pending check's callback. It is cleared before the callback runs, so each check ends at
     * most once and later events are only logged.
     */
    private static BJMObbInterface sObbInterface = null;

    public static void checkOBB(Activity activity, BJMObbInterface obbInterface) {
        // A new check replaces a pending one, whose callback is then never called.
        sObbInterface = obbInterface;
        // The activity and the expansion count go to the SDK before the check event, so the check
        // sees both.
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, "setActivity", new Class[]{Activity.class}, activity);
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, "setString",
                new Class[]{String.class, String.class}, "event_set_obb_count", BJMPublishLoader.GetObbCount());
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, "sendEventMaster",
                new Class[]{String.class, String.class}, "", "event_check_obb");
    }

    /**
     * Called by the SDK (ObbDownloaderComponent) for every download event.
     */
    public static void onOBBDownloadProgress(String totalSize, String currentSize, String speed, String percent, String msg) {
        BJMFoundationDefine.LogI("obb " + currentSize + "/" + totalSize + " " + speed + " " + percent + " " + msg);
        BJMObbInterface obbInterface = sObbInterface;
        if (obbInterface == null) {
            return;
        }
        // Compared as exact text: only "100" ends the check as a success.
        if ("100".equals(percent)) {
            // Cleared before the call, so a check started inside onSuccess is not wiped out
            // afterwards.
            sObbInterface = null;
            obbInterface.onSuccess();
        } else if (percent.startsWith("-") && !"-100".equals(percent)) {
            sObbInterface = null;
            obbInterface.onFailed();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatch("onActivityResult", new Object[]{requestCode, resultCode, data});
    }

    public static void onResume() {
        dispatch("onResume", new Object[0]);
    }

    public static void onPause() {
        dispatch("onPause", new Object[0]);
    }

    public static void onStop() {
        dispatch("onStop", new Object[0]);
    }

    public static void onStart() {
        dispatch("onStart", new Object[0]);
    }

    public static void onRestart() {
        dispatch("onRestart", new Object[0]);
    }

    public static void onDestroy() {
        dispatch("onDestroy", new Object[0]);
    }

    /**
     * Each lifecycle event is forwarded by name, with its arguments packed into an Object[].
     */
    private static void dispatch(String event, Object[] args) {
        BJMFoundationHelpler.invoke(BJMFoundationHelpler.CLZNAME_SDK, BJMFoundationHelpler.dispatchLiveEvent,
                new Class[]{String.class, Object[].class}, event, args);
    }
}
