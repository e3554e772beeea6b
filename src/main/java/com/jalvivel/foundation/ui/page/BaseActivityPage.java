package com.jalvivel.foundation.ui.page;

import android.content.Context;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;

/**
 * A page shown in the SDK's full-screen activity (the account centre and its pages).
 */
public abstract class BaseActivityPage extends BasePage {
    protected BJMGFActivity activity;

    public BaseActivityPage(int layoutId, Context context, PageManager manager, BJMGFActivity activity) {
        super(layoutId, context, manager);
        this.activity = activity;
    }

    @Override
    public void quit() {
        // Finishing runs the activity's onDestroy, which shows the dock again unless
        // setNeedOpenDock(false) was called.
        activity.finish();
    }
}
