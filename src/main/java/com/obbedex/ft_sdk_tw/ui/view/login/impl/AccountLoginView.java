/*
 * Shows an account-and-password login page inside a dialog whose page stack is held by a page
 * manager. The constructor reads the last saved account from the "loginUser" preferences, and
 * onCreateView binds the widgets, sets localized text and wires the click handlers. setView
 * overwrites the account field from one-shot preference flags and creates the presenter, so it
 * must run before the login button is pressed. The login click validates both fields, shows a
 * progress dialog and hands the credentials to the presenter, which answers through showSuccess or
 * showError. showError and the forgot-password path both compare the typed account with the stored
 * "try_change_nap" value, and on a match they show a warning instead.
 */
package com.obbedex.ft_sdk_tw.ui.view.login.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaltador.collect.config.ViewConstants;
import com.zaltador.collect.tools.AcquisitionTools;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.page.BaseDialogPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.widget.ClearEditTextAccHint;
import com.jalvivel.foundation.widget.dialog.BJMGFDialog;
import com.obbedex.ft_eventbus.EventBus;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.view.account.findpwd.impl.FindPasswordPage;
import com.obbedex.ft_sdk_tw.ui.view.register.AccountRegisterView;
import com.jalvivel.foundation.utils.AccountSharePUtils;
import com.jalvivel.foundation.utils.BJMInputFilter;
import com.obbedex.ft_tipsdialog.ReflectResourceId;
import com.jalvivel.foundation.utils.SpUtil;
import com.obbedex.ft_sdk_tw.widget.EditTextWithVisPwd;
import com.obbedex.ft_tipsdialog.TipsDialogUtil;
import com.dratetor.language.loader.LanguageLoader;

import java.util.Locale;

public class AccountLoginView extends BaseDialogPage implements IBaseView {

    private BroadcastReceiver receiverMessage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtil.showMessage(context, LanguageLoader.getInstance().getString("bjmgf_sdk_receiveMessageSuccessedStr"));
        }
    };
    private LinearLayout mBackLayout;
    private RelativeLayout mRegisterTextView;
    private RelativeLayout mForgetTextView;
    private Button mAccountLoginButton;
    private ClearEditTextAccHint mAccountEditText;
    private EditTextWithVisPwd mPwdEditText;
    private ImageView mForgetPwdIv;
    private ImageView mRegisterIv;
    private TextView mForgetPwdTv;
    /**
     * Null until setView assigns it; the login click dereferences it without a check.
     */
    IAccountPresenter iAccountPresenter;
    private EventBus eventBus = EventBus.getDefault();
    private final String TAG = AccountLoginView.class.getSimpleName();
    /**
     * Set in the constructor with a default of "", so it is never null after construction.
     */
    private  String userAccount;
    protected final int Max_Timeout = 30000;
    protected  final int One_Key_Check_Perid_Time = 6000;

    public AccountLoginView(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_account_login_page"), context, manager, dialog);
        // Private-mode preferences file "loginUser", read here only for the "userAccount" key.
        SharedPreferences mPreferences = context.getSharedPreferences("loginUser", context.MODE_PRIVATE);
        userAccount = mPreferences.getString("userAccount", "");
    }


    @Override
    public void onCreateView(View view) {
        /**
         *调节布局
         */
        TextView  mAccountLabelTv = (TextView) getView("bjmgf_sdk_login_page_account_tv");
        TextView mPwdLabelTv = (TextView) getView("bjmgf_sdk_login_page_pwd_tv");
        mAccountLabelTv.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_login_dialog_loginName_text"));
        mPwdLabelTv.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_login_dialog_loginPwd_text"));
        // Measures the password label with no constraints and copies its width to the account
        // label, so both input fields start at the same horizontal offset.
        mPwdLabelTv.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        mAccountLabelTv.getLayoutParams().width = mPwdLabelTv.getMeasuredWidth();
        // Reassigning the same params object is what makes the view pick up the changed width.
        mAccountLabelTv.setLayoutParams(mAccountLabelTv.getLayoutParams());
        mBackLayout = (LinearLayout) view.findViewById(ReflectResourceId.getViewId(context,"bjmgf_sdk_back"));
        mRegisterTextView = (RelativeLayout) getView("bjmgf_sdk_account_register");
        mForgetTextView = (RelativeLayout) getView("bjmgf_sdk_account_login_forgetTextViewId");
        mAccountLoginButton = (Button) getView("bjmgf_sdk_account_login_buttonId");
        mAccountLoginButton.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_login_dialog_loginBtnStr"));
        mAccountEditText = (ClearEditTextAccHint) getView("bjmgf_sdk_account_login_nameEditTextId");
        mPwdEditText = (EditTextWithVisPwd) getView("bjmgf_sdk_account_login_passwordEditTextId");
        mForgetPwdIv = (ImageView) getView("bjmgf_sdk_forget_pwd_iv");
        mRegisterIv = (ImageView) getView("bjmgf_sdk_register_iv");
        mForgetPwdTv = (TextView) getView("bjmgf_sdk_forget_pwd_tv");
        mAccountEditText.getEdit().setHint(LanguageLoader.getInstance().getString("bjmgf_sdk_login_dialog_accountNameContentTextViewStr"));
        mPwdEditText.getEdit().setHint(LanguageLoader.getInstance().getString("bjmgf_sdk_login_dialog_accountPasswordContentTextViewStr"));
        mForgetPwdTv.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_login_dialog_forgetPasswordTextViewStr"));
        mForgetPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click before dealShowPwd, which may push a new page.
                AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, "bjmgf_sdk_account_login_page",
                        "bjmgf_sdk_account_login_forgetTextViewId", "");
                dealShowPwd();
            }
        });
        // userAccount defaults to "", so this check always passes; with no saved account the field
        // is simply set empty.
        if(userAccount != null) {
            mAccountEditText.setEditText(userAccount);
        }
        //返回按钮监听
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves this page and returns to the index view through the shared SDK tool.
                BJMGFSDKTools.getInstance().switchIndexView(context, manager, dialog);
            }
        });

        //注册监听
        mRegisterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new register page is built on each click and pushed onto the manager's stack.
                AccountRegisterView registerView = new AccountRegisterView(context, manager, dialog);
                manager.addPage(registerView);
            }
        });

        //忘记密码按钮监听
        mForgetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same flow as the forgot-password text, but records no click event.
                dealShowPwd();
            }
        });

        //登录按钮监听
        mAccountLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, "bjmgf_sdk_account_login_page",
                        "bjmgf_sdk_account_login_buttonId", "");
                // Validation order is account first, then password; each empty field shows a toast
                // and returns before the progress dialog or presenter is touched.
                if(StringUtility.isEmpty(mAccountEditText.getEditText())) {
                    ToastUtil.showMessage(context, LanguageLoader.getInstance().getString("bjmgf_sdk_login_dialog_accountInputHintStr_new"), true);
                    return;
                }
                if(StringUtility.isEmpty(mPwdEditText.getEditText())) {
                    ToastUtil.showMessage(context, LanguageLoader.getInstance().getString("bjmgf_sdk_login_dialog_passwordInputHintStr"), true);
                    return;
                }
                // The progress dialog stays up until showError or showSuccess (through
                // openWelcome) dismisses it.
                showProgressDialog();
                iAccountPresenter.login(context, mAccountEditText.getEditText(),
                        mPwdEditText.getEditText());
            }
        });
        // The input filter is set on the account field only; the password field keeps its own
        // filters.
        mAccountEditText.getEdit().setFilters(new InputFilter[]{new BJMInputFilter()});

        super.onCreateView(view);


         //根据语言设置忘记密码和注册用户按钮的图样
        if(Locale.ENGLISH.getLanguage().equals(context.getResources().getConfiguration().locale.getLanguage())) {
            updateLanguage("us");
        }else {
            updateLanguage("cn");
        }

        // The SDK tool decides whether the inherited close button is shown for this dialog.
        BJMGFSDKTools.getInstance().isShowCloseDialogView(closeDialogView, context);
        closeDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing dismisses the whole dialog, then records the close event.
                dialog.dismiss();
                AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, "bjmgf_sdk_account_login_page",
                        ViewConstants.bjmgf_sdk_closeId, "");
            }
        });
    }

    /**
     * Only "cn" and "us" are handled; any other string leaves both images unchanged.
     */
    private void updateLanguage(String language) {
        switch (language) {
            case "cn":
                mForgetPwdIv.setImageDrawable(ContextCompat.getDrawable(context, ReflectResourceId.getDrawableId(context, "bjmgf_sdk_login_forgetpwd")));
                mRegisterIv.setImageDrawable(ContextCompat.getDrawable(context, ReflectResourceId.getDrawableId(context, "bjmgf_sdk_login_registeruser")));
                break;
            case "us":
                mForgetPwdIv.setImageDrawable(ContextCompat.getDrawable(context, ReflectResourceId.getDrawableId(context,"bjmgf_sdk_login_forgetpwd_en")));
                mRegisterIv.setImageDrawable(ContextCompat.getDrawable(context, ReflectResourceId.getDrawableId(context, "bjmgf_sdk_login_registeruser_en")));
                break;
        }
    }

    @Override
    public void setView() {
        // An expired-passport flag of "1" makes the account field take the local account at the
        // position stored in clickPositionForExpired; the flag is cleared only when the local list
        // exists.
        if (SpUtil.getStringValue(context, "CURR_PASSPORT_IS_EXPIRED", "").equals("1")) {
            //含有过期的账号
            if (AccountSharePUtils.getLocalAccountList(context) != null) {
                SpUtil.setStringValue(context, "CURR_PASSPORT_IS_EXPIRED", "");
                // The stored position must lie within the local list, or get throws.
                mAccountEditText.setEditText(((PassPort) AccountSharePUtils.getLocalAccountList(context).get(BJMGFSDKTools.getInstance().clickPositionForExpired)).getPp());
            }
        }
        // A one-shot name left by the change-password flow; it is read, filled in, then cleared so
        // it applies only once.
        if (!TextUtils.isEmpty(SpUtil.getStringValue(context, "MODIFY_PASSWORD_USER_NAME", ""))) {
            //有用户修改过密码才显示
            mAccountEditText.setEditText(SpUtil.getStringValue(context, "MODIFY_PASSWORD_USER_NAME", ""));
            //填一次就清掉
            SpUtil.setStringValue(context, "MODIFY_PASSWORD_USER_NAME", "");
        }
        // Runs after the two checks above, so when several flags are set the last non-empty one
        // wins; with both a modified-password name and this name set, the field ends with this
        // one.
        if (!SpUtil.getStringValue(context, "GHOST_CHANGE_AUTH_USER_NAME", "").equals("")) {
            mAccountEditText.setEditText(SpUtil.getStringValue(context, "GHOST_CHANGE_AUTH_USER_NAME", ""));
            SpUtil.setStringValue(context, "GHOST_CHANGE_AUTH_USER_NAME", "");
        }
        //账号已填充时让焦点停留在密码框上
        if (mAccountEditText.getEditText().length() != 0) {
                mPwdEditText.requestFocus();
        }
        // Empty element id marks this as the page-view event rather than a click.
        AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, "bjmgf_sdk_account_login_page",
                "", "");
        // A new presenter bound to this view is created on each setView call.
        iAccountPresenter = new AccountPresenterImpl(context, this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Lets the back key cancel the dialog while this page is in front.
        dialog.setCancelable(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showError(String message) {
        // Hides the progress dialog before the toast so the error is not covered.
        dismissProgressDialog();
        ToastUtil.showMessage(context, message, true);
        // Element 0 of the stored "try_change_nap" value is compared with the typed account; on a
        // match, element 1 is passed to the warning dialog.
        if(!StringUtility.isEmpty(mAccountEditText.getEditText()) && !SpUtil.getStringValue(context, "try_change_nap", "").equals("")) {
            if(StringUtility.getMoblieKey(SpUtil.getStringValue(context, "try_change_nap", ""), 0).equals(mAccountEditText.getEditText())) {
                showWarnDialog(StringUtility.getMoblieKey(SpUtil.getStringValue(context, "try_change_nap", ""), 1));
            }
        }
    }

    @Override
    public void goBack() {
        // Pops the page stack back to the page registered as "login".
        manager.backToTopPage("login");
    }

    /**
     * Dismisses the progress dialog from the login click before the welcome page opens.
     */
    private void openWelcome() {
         dismissProgressDialog();
        openWelcomePage();
    }

    @Override
    public void showSuccess() {
        // Records the success event first, then moves on to the welcome page.
        AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, "bjmgf_sdk_account_login_page",
                ViewConstants.sdk_event_success, "");
        openWelcome();
    }

    /**
     * Shows nothing when the passed value is empty; otherwise the warning text is the localized
     * message with the value appended.
     */
    private void showWarnDialog(String pasPort) {
        LogProxy.i(TAG, "5");
        if(!StringUtility.isEmpty(pasPort)) {
            LogProxy.i(TAG, "6");
            TipsDialogUtil.getInstance().showBaseDialog(context, LanguageLoader.getInstance().getString("bjmgf_sdk_warn_title"),
                    LanguageLoader.getInstance().getString("bjmgf_sdk_trychange_message_warn") + pasPort, LanguageLoader.getInstance().getString("bjmgf_sdk_yes"), "");
            // The positive choice leaves the stored value in place, so the warning shows again
            // next time; the negative choice clears it.
            TipsDialogUtil.getInstance().setChoiceButton(new TipsDialogUtil.ChoiceButton() {
                @Override
                public void postiveChoice() {
                    //这里不做任何处理
                }

                @Override
                public void negativeChoice() {
                    SpUtil.setStringValue(context,"try_change_nap", "");
                }
            });
        }
    }

    /**
     * Chooses between the warning and the find-password page: with stored element 0 "abc" and
     * typed "abc" the warning shows, while typed "abd", an empty field or no stored value clears
     * "try_change_nap" and pushes a find-password page.
     */
    private void dealShowPwd() {
        LogProxy.i(TAG, "1");
        if(!StringUtility.isEmpty(mAccountEditText.getEditText()) && !SpUtil.getStringValue(context, "try_change_nap", "").equals("")) {
            if(StringUtility.getMoblieKey(SpUtil.getStringValue(context, "try_change_nap", ""), 0).equals(mAccountEditText.getEditText())) {
                showWarnDialog(StringUtility.getMoblieKey(SpUtil.getStringValue(context, "try_change_nap", ""), 1));
                LogProxy.i(TAG, "2");
            } else {
                LogProxy.i(TAG, "3");
                // A mismatch discards the stored value, so it cannot trigger the warning later.
                SpUtil.setStringValue(context,"try_change_nap", "");
                FindPasswordPage page = new FindPasswordPage(context, manager, dialog);
                manager.addPage(page);
            }
        } else {
            LogProxy.i(TAG, "4");
            SpUtil.setStringValue(context,"try_change_nap", "");
            FindPasswordPage page = new FindPasswordPage(context, manager, dialog);
            manager.addPage(page);
        }
    }

}
