/*
 * Entry point of the password-change module. It is a lazily created singleton whose one action
 * pushes a new ModifyPwdPage onto the caller's PageManager.
 */
package com.obbedex.modifypwdsdk.app;

import android.content.Context;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.modifypwdsdk.ui.ModifyPwdPage;

/**
 * 修改密码模块
 */
public class FtModifyPwdSdk {
    public static final String TAG = "FtModifyPwdSdk";
    private static FtModifyPwdSdk instance;

    /**
     * Creates the shared instance on the first call, checking again inside the class lock so that
     * two racing threads build only one.
     */
    public static FtModifyPwdSdk getInstance() {
        if (instance == null) {
            synchronized (FtModifyPwdSdk.class) {
                if (instance == null) {
                    instance = new FtModifyPwdSdk();
                }
            }
        }
        return instance;
    }

    public void goModifyPwdPage(Context context, PageManager manager, BJMGFActivity activity) {
        // Each call builds a fresh page; its presenter and views are set up later, in
        // onCreateView.
        manager.addPage(new ModifyPwdPage(context, manager, activity));
    }

}
