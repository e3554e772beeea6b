package com.quareria;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.luoshihai.xxdialog.XXDialog;

/**
 * Base of the policy and splash parts of PolicySplashSDK: the host activity, the configuration and
 * the helpers both use to show things over the activity.
 */
public abstract class Module {
    protected final Activity activity;
    protected final PolicySplashConfig config;
    protected final LayoutInflater layoutInflater;

    public Module(Activity activity, PolicySplashConfig config) {
        this.activity = activity;
        this.config = config;
        // The inflater comes from the activity, so inflated views take the activity's theme.
        this.layoutInflater = LayoutInflater.from(activity);
    }

    public abstract void start();

    protected void showToast(String msg) {
        // Needs the main thread, like any Toast.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the view in a dialog that neither the back key nor a touch outside closes.
     */
    protected XXDialog showView(View view) {
        // The returned XXDialog is the only way to close this dialog.
        return new XXDialog(activity, view)
                .setCancelAble(false)
                .setCanceledOnTouchOutside(false)
                .showDialog();
    }

    /**
     * True when the activity is in landscape.
     */
    protected boolean screenOrientation(Activity activity) {
        // This reads the activity passed in, not the field.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
