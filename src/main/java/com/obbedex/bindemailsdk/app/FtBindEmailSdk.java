/*
 * Entry point that opens the email pages. Each go method builds a page with the caller's context,
 * page manager and activity, then pushes it onto that manager, so the caller keeps owning the page
 * stack. getInstance returns one shared object, created lazily under a class lock.
 */
package com.obbedex.bindemailsdk.app;

import android.content.Context;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.bindemailsdk.ui.BindEmailView;
import com.obbedex.bindemailsdk.ui.ModifyEmailPage;

/**
 * @description 绑定邮箱
 */

public class FtBindEmailSdk {
    private static FtBindEmailSdk instance;
    public static final String TAG = "FtBindEmailSdk";

    public static FtBindEmailSdk getInstance() {
        if (instance == null) {
            synchronized (FtBindEmailSdk.class){
                if (instance == null){
                    instance = new FtBindEmailSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 进入绑定页面
     * @param context
     * @param pageManager
     * @param activity
     * @param isReBind 是否为重新绑定
     */
    public void goBindEmailPage(Context context, PageManager pageManager, BJMGFActivity activity, boolean isReBind){
        // With isReBind true, the page hides both password fields and sends an empty password, so
        // no pwd parameter reaches the server.
        BindEmailView view = new BindEmailView(context,pageManager,activity,isReBind);
        pageManager.addPage(view);
    }

    /**
     * 进入修改邮箱界面
     * @param context
     * @param pageManager
     * @param activity
     * @param bindEmail 邮箱地址
     * @param mTempTag 为1时返回回到顶层页面，否则关闭页面
     */
    public void goModifyEmailPage(Context context,PageManager pageManager,BJMGFActivity activity ,String bindEmail,int mTempTag){
        ModifyEmailPage modifyEmailPage = new ModifyEmailPage(context,pageManager,activity,bindEmail,mTempTag);
        pageManager.addPage(modifyEmailPage);
    }
}
