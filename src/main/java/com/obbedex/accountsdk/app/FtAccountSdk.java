package com.obbedex.accountsdk.app;

import android.app.Activity;
import android.content.Context;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.accountsdk.ui.AccountPage;
import com.obbedex.accountsdk.ui.AccountPageForFacebook;
import com.obbedex.accountsdk.utils.CheckTools;

/**
 * The account centre: opens it in the SDK's activity, as the Facebook account's page for a Facebook
 * account.
 */
public class FtAccountSdk {
    private static FtAccountSdk instance;

    public static synchronized FtAccountSdk getInstance() {
        if (instance == null) {
            instance = new FtAccountSdk();
        }
        return instance;
    }

    public void goAccountPage(Activity activity) {
        BJMGFActivity.open(activity, new BJMGFActivity.PageCreator() {
            @Override
            public BaseActivityPage createPage(Context context, PageManager manager, BJMGFActivity bjmgfActivity) {
                if (CheckTools.isFacebookAccount()) {
                    return new AccountPageForFacebook(context, manager, bjmgfActivity);
                }
                return getAccountPage(context, manager, bjmgfActivity);
            }
        });
    }

    public AccountPage getAccountPage(Context context, PageManager manager, BJMGFActivity activity) {
        return new AccountPage(context, manager, activity);
    }
}
