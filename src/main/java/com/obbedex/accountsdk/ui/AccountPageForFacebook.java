/*
 * Account-center page for this account type. It binds its rows, shows a progress dialog and asks
 * an AccountPresenterImpl for account info, then wires click handlers that open the bind-email,
 * modify-password, about and switch-account flows. The presenter answers through the
 * IGetAccountInfo callbacks below, and all three of them dismiss the dialog. showAccountInfo
 * stores the bound email, and the bind row's click handler reads it later to choose between the
 * bind and modify pages. UID and passport text come from the current passport in setView, which
 * runs again on every onResume.
 */
package com.obbedex.accountsdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.bean.AppInfoData;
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
import com.obbedex.ft_eventbus.EventBus;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.modifypwdsdk.app.FtModifyPwdSdk;

public class AccountPageForFacebook extends BaseActivityPage implements IGetAccountInfo {
    private final String TAG = AccountPageForFacebook.class.getSimpleName();
    private final int mTag = 1;
    private final int mTempBack = 2;

    private RelativeLayout mModifyPwdLayout,mBindOtherAccLayout, mAboutLayout, mBackLayout, mSwitchAccountLayout;
    private TextView uidText, passportText, bindOtherAccText, unBindOtherAccText, emailStrIdText;

    private View gapLine1, gapLine2, gapLine3;
    /**
     * Starts empty, so a click on the bind row before the presenter answers opens the bind page
     * rather than the modify page.
     */
    private String bindEmail = "";

    public AccountPageForFacebook(Context context, PageManager manager, BJMGFActivity activity) {
        super(R.layout.ft_component_account_center_page_for_facebook, context, manager, activity);
    }

    @Override
    public void onCreateView(View view) {
        emailStrIdText = (TextView) view.findViewById(R.id.ft_component_account_float_account_manager_emailStrId);
        mBackLayout = (RelativeLayout) view.findViewById(R.id.ft_component_account_float_account_manager_backLlId);
        uidText = (TextView) view.findViewById(R.id.ft_component_account_float_account_manager_UIDTextViewId);
        passportText = (TextView) view.findViewById(R.id.ft_component_account_float_account_manager_passportTextViewId);
        mBindOtherAccLayout = (RelativeLayout) view.findViewById(R.id.ft_component_account_float_account_manager_modifyEmailLlId);
        unBindOtherAccText = (TextView) view.findViewById(R.id.ft_component_account_float_account_manager_unbindOtherAccTextViewId);
        bindOtherAccText = (TextView) view.findViewById(R.id.ft_component_account_float_account_manager_email_contentId);
        mModifyPwdLayout = (RelativeLayout) view.findViewById(R.id.ft_component_account_float_account_manager_modifyPwdLlId);
        mAboutLayout = (RelativeLayout) view.findViewById(R.id.ft_component_account_float_account_manager_aboutId);
        mSwitchAccountLayout = (RelativeLayout) view.findViewById(R.id.ft_component_account_float_account_manager_changeAccountLlId);
        gapLine1 = view.findViewById(R.id.ft_component_account_gap_line_modifyPwd);
        gapLine2 = view.findViewById(R.id.ft_component_account_gap_line_about);
        gapLine3 = view.findViewById(R.id.ft_component_account_gap_line_changeAccount);

        // The page passes itself as the callback. The dialog is shown before the request so that
        // whichever callback arrives has a dialog to dismiss.
        IAccountPresenter presenter = new AccountPresenterImpl(context,this);
        showProgressDialog();
        presenter.getAccountInfo(context);

        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        });

        mBindOtherAccLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LogProxy.d(TAG, "post bind email event");
                // An empty stored email means nothing is bound yet, so the bind page opens;
                // otherwise the modify page opens with the current email.
                if(TextUtils.isEmpty(bindEmail)){
                    FtBindEmailSdk.getInstance().goBindEmailPage(context, manager, activity, false);
                }else{
                    FtBindEmailSdk.getInstance().goModifyEmailPage(context,manager,activity, bindEmail,1);

                }
            }
        });

        mModifyPwdLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FtModifyPwdSdk.getInstance().goModifyPwdPage(context, manager, activity);
            }
        });

        mAboutLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FtAboutPageSdk.getInstance().goAboutPage(context, manager, activity,2);
            }
        });

        mSwitchAccountLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // float切换账号只切完账号回到dock 所以要切完切账号之后不打开dock
                activity.setNeedOpenDock(false);
                // 切换账号先把自己关闭
                quit();
                LogProxy.d(TAG, "post switch account event");
                EventBus.getDefault().post(new AccountEvent(4, context, manager, activity));
            }
        });

        // getChannel() is checked for null before equals so the comparison cannot throw. For the
        // three listed channels, the about row and the gap line under it are hidden.
        if(AppInfoData.getChannel() != null && (AppInfoData.getChannel().equals("tw_googleplay") ||
            AppInfoData.getChannel().equals("pg_androids") || AppInfoData.getChannel().equals("pg_googleplays"))){
            mAboutLayout.setVisibility(View.GONE);
            gapLine3.setVisibility(View.GONE);
        }else{
            // Any other channel, including null, leaves the about row visible and only logs.
            LogProxy.d(TAG,"AppInfoData.getChannel 为空");
        }


        super.onCreateView(view);
    }

    @Override
    public void setView() {
        // With no current passport, both fields show empty text instead of failing.
        final PassPort infoData = BaseSdkTools.getInstance().getCurrentPassPort();
        uidText.setText(infoData != null ? infoData.getUid() : "");
        passportText.setText(infoData != null ? infoData.getPp() : "");
    }

    @Override
    public void onResume() {
        // Refreshing on every resume picks up passport changes made on pages opened from here,
        // such as after a switch or a rebind.
        setView();
        super.onResume();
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

    @Override
    public void showAccountInfo(String bindEmail, int bindType) {
        dismissProgressDialog();
        // Stored for the bind-row click handler, which decides between bind and modify by whether
        // this is empty.
        AccountPageForFacebook.this.bindEmail = bindEmail;
        // With no bound email, the modify-password row and its gap line are hidden, and the label
        // switches to the bind prompt text.
        if("".equals(bindEmail)){
            mModifyPwdLayout.setVisibility(View.GONE);
            gapLine1.setVisibility(View.GONE);
            emailStrIdText.setText(R.string.ft_component_account_floatWindow_accountManager_bindemailtext);
        }

        // With a bound email, the row shows the address in gray in place of its default text.
        if(!bindEmail.equals("")){
            unBindOtherAccText.setText(bindEmail);
            unBindOtherAccText.setTextColor(context.getResources().getColor(R.color.ft_component_account_textgray));
        }
    }
}
