/*
 * Gives callers one shared entry point that opens the about screen by pushing a new AboutPage onto
 * the PageManager they pass in. The overload with a tag forwards that value to the page, where it
 * decides what the close and back actions do.
 */
package com.obbedex.aboutpagesdk.app;

import android.content.Context;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.aboutpagesdk.ui.AboutPage;

public class FtAboutPageSdk {

    public static final String TAG = "FtAboutPageSdk";
    private static FtAboutPageSdk instance;


    /**
     * The instance is checked once outside and again inside the class lock, so concurrent first
     * calls create only one instance.
     */
    public static FtAboutPageSdk getInstance() {
        if (instance == null) {
            synchronized (FtAboutPageSdk.class) {
                if (instance == null) {
                    instance = new FtAboutPageSdk();
                }
            }
        }
        return instance;
    }

    public void goAboutPage(Context context, PageManager pageManager, BJMGFActivity fullScreenActivity) {
        pageManager.addPage(new AboutPage(context, pageManager, fullScreenActivity));
    }


    public void goAboutPage(Context context, PageManager pageManager, BJMGFActivity fullScreenActivity, int tag) {
        pageManager.addPage(new AboutPage(context, pageManager, fullScreenActivity,tag));
    }
}
