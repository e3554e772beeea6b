package com.obbedex.accountsdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.event.AccountEvent;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.aboutpagesdk.app.FtAboutPageSdk;
import com.obbedex.accountsdk.R;
import com.obbedex.accountsdk.callback.IGetAccountInfo;
import com.obbedex.accountsdk.presenter.IAccountPresenter;
import com.obbedex.accountsdk.presenter.impl.AccountPresenterImpl;
import com.obbedex.bindemailsdk.app.FtBindEmailSdk;
import com.obbedex.bindotheraccsdk.app.FtBindOtherAccSdk;
import com.obbedex.ft_eventbus.EventBus;
import com.obbedex.modifypwdsdk.app.FtModifyPwdSdk;

/**
 * The account centre of an account by passport: UID and passport, binding another account (or
 * changing the bound e-mail), the password, the about page and the account switch.
 */
public class AccountPage extends BaseActivityPage implements IGetAccountInfo {
    private TextView uidText, passportText, bindText;
    private String bindEmail = "";

    public AccountPage(Context context, PageManager manager, BJMGFActivity activity) {
        super(R.layout.ft_component_account_center_page, context, manager, activity);
    }

    @Override
    public void onCreateView(View view) {
        uidText = (TextView) view.findViewById(R.id.ft_component_account_float_account_manager_UIDTextViewId);
        passportText = (TextView) view.findViewById(R.id.ft_component_account_float_account_manager_passportTextViewId);
        bindText = (TextView) view.findViewById(R.id.ft_component_account_float_account_manager_unbindOtherAccTextViewId);
        view.findViewById(R.id.ft_component_account_float_account_manager_backLlId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        });
        RelativeLayout bindLayout = (RelativeLayout) view.findViewById(R.id.ft_component_account_float_account_manager_modifyEmailLlId);
        bindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bindEmail)) {
                    FtBindOtherAccSdk.getInstance().goBindOtherAccPage(context, manager, activity);
                } else {
                    FtBindEmailSdk.getInstance().goModifyEmailPage(context, manager, activity, bindEmail, 1);
                }
            }
        });
        view.findViewById(R.id.ft_component_account_float_account_manager_modifyPwdLlId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FtModifyPwdSdk.getInstance().goModifyPwdPage(context, manager, activity);
            }
        });
        view.findViewById(R.id.ft_component_account_float_account_manager_aboutId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FtAboutPageSdk.getInstance().goAboutPage(context, manager, activity, 2);
            }
        });
        view.findViewById(R.id.ft_component_account_float_account_manager_changeAccountLlId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setNeedOpenDock(false);
                quit();
                EventBus.getDefault().post(new AccountEvent(4, context, manager, activity));
            }
        });
        IAccountPresenter presenter = new AccountPresenterImpl(context, this);
        showProgressDialog();
        presenter.getAccountInfo(context);
        super.onCreateView(view);
    }

    @Override
    public void setView() {
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        uidText.setText(passPort != null ? passPort.getUid() : "");
        passportText.setText(passPort != null ? passPort.getPp() : "");
    }

    @Override
    public void onResume() {
        setView();
        super.onResume();
    }

    @Override
    public void showAccountInfo(String bindEmail, int bindType) {
        dismissProgressDialog();
        this.bindEmail = bindEmail;
        bindText.setText(TextUtils.isEmpty(bindEmail)
                ? context.getString(R.string.ft_component_account_floatWindow_accountManager_bindemailtext) : bindEmail);
    }

    @Override
    public void showError(String message) {
        dismissProgressDialog();
        ToastUtil.showMessage(context, message);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
    }
}
