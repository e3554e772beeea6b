package com.obbedex.ft_sdk_tw.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jalvivel.foundation.widget.dialog.BJMGFDialog;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFExDialog;

/**
 * Helpers of the account SDK's dialogs.
 */
public class SdkUtils {

    /**
     * After delayMillis, opens the dialog that turns the guest account into a regular one (page
     * type 8), unless that dialog is already showing.
     */
    public static void showTryChangeDialog(final Activity activity, long delayMillis, final BJMGFDialog current) {
        // This always runs on the main looper, whatever thread calls it. A delay of 0 still waits
        // for a later turn of the loop.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check is made when the runnable runs, not when it is posted, since the
                // activity can finish or a type 8 dialog can open during the delay.
                if (activity == null || activity.isFinishing() || BJMGFSDKTools.getInstance().checkDialogType(current, 8)) {
                    return;
                }
                new BJMGFExDialog(activity, activity, 8).show();
            }
        }, delayMillis);
    }
}
