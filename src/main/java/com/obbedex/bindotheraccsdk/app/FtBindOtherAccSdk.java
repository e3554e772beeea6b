/*
 * Lazily creates one shared instance and, when asked, builds the bind-other-account page and
 * pushes it onto the given PageManager.
 */
package com.obbedex.bindotheraccsdk.app;

import android.content.Context;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.bindotheraccsdk.ui.BindOtherAccView;

/**
 * <p>Description:绑定其他账号</p>
 */
public class FtBindOtherAccSdk {
    public final static String TAG = "FtBindOtherAccSdk";
    /**
     * 单例模式
     */
    private static FtBindOtherAccSdk instance;

    /**
     * 获取单例（双重检查加锁）
     *
     * @return 单例实例
     */
    public static FtBindOtherAccSdk getInstance() {
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (FtBindOtherAccSdk.class) {
                if (instance == null) {
                    instance = new FtBindOtherAccSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 绑定其他界面
     *
     * @param context     上下文
     * @param pageManager 面板管理
     * @param activity    MG框架
     */
    public void goBindOtherAccPage(Context context, PageManager pageManager, BJMGFActivity activity) {
        // A new page is built on every call, so repeated calls add separate pages.
        BindOtherAccView bindOtherAccView = new BindOtherAccView(context, pageManager, activity);
        pageManager.addPage(bindOtherAccView);
    }
}
