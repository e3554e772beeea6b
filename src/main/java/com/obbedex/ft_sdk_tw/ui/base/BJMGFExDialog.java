/*
 * Builds the content of an SDK dialog from its numeric page type. createPage reads getPageType(),
 * creates one matching page and adds it to the inherited page manager. Each page receives the
 * dialog itself, so it can control the dialog that hosts it. Types 7 and 8 also receive the
 * activity held by the SDK singleton.
 */
package com.obbedex.ft_sdk_tw.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jalvivel.foundation.widget.dialog.BJMGFDialog;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.ui.view.Invite.impl.AwardView;
import com.obbedex.ft_sdk_tw.ui.view.Invite.impl.InviteView;
import com.obbedex.ft_sdk_tw.ui.view.account.impl.TryChangePage;
import com.obbedex.ft_sdk_tw.ui.view.init.impl.InitView;
import com.obbedex.ft_sdk_tw.ui.view.login.impl.LoginInitView;
import com.obbedex.ft_sdk_tw.ui.view.logout.LogoutView;

public class BJMGFExDialog extends BJMGFDialog {

    public BJMGFExDialog(Context context, Activity activity, int style) {
        super(context, activity, style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createPage() {

        // Page types other than 1, 2, 7, 8, 18 and 19 match no case, so no page is added and the
        // dialog opens empty.
        switch (getPageType()) {

            case 1:
                InitView initView = new InitView(this.getContext(), manager, this);
                manager.addPage(initView);
                break;
            case 2:
                LogoutView logoutView = new LogoutView(this.getContext(), manager, this);
                manager.addPage(logoutView);
                break;
            case 8:
                // The activity comes from BJMGFSdk.getDefault() at this moment, so the SDK must
                // already hold one when a type 7 or 8 dialog is created.
                TryChangePage tryChangePage = new TryChangePage(this.getContext(), manager, this, BJMGFSdk.getDefault().getActivity());
                manager.addPage(tryChangePage);
                break;
            case 7: //login init dialog
                LoginInitView loginPage = new LoginInitView(this.getContext(), manager, this, BJMGFSdk.getDefault().getActivity());
                manager.addPage(loginPage);
                break;
            case 18:
                InviteView iv=new InviteView(this.getContext(), manager, this);
                manager.addPage(iv);
                break;
            case 19:
                AwardView av=new AwardView(this.getContext(), manager, this);
                manager.addPage(av);
                break;
        }
    }

}
