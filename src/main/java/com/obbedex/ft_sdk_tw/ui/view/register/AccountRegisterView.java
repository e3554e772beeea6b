package com.obbedex.ft_sdk_tw.ui.view.register;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;

import com.dratetor.language.loader.LanguageLoader;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.page.BaseDialogPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.BJMInputFilter;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.widget.ClearEditTextAccHint;
import com.jalvivel.foundation.widget.dialog.BJMGFDialog;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.widget.EditTextWithVisPwd;
import com.obbedex.ft_tipsdialog.ReflectResourceId;

/**
 * The register page of the login dialog: an account, a password and an optional e-mail; the new
 * account is logged in at once.
 */
public class AccountRegisterView extends BaseDialogPage implements IBaseView {
    private ClearEditTextAccHint accountEditText;
    private EditTextWithVisPwd pwdEditText;
    private ClearEditTextAccHint emailEditText;
    private IAccountPresenter iAccountPresenter;

    public AccountRegisterView(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_account_register_page"), context, manager, dialog);
    }

    @Override
    public void onCreateView(View view) {
        accountEditText = (ClearEditTextAccHint) getView("bjmgf_sdk_register_account");
        pwdEditText = (EditTextWithVisPwd) getView("bjmgf_sdk_register_pwd");
        emailEditText = (ClearEditTextAccHint) getView("bjmgf_sdk_register_email");
        accountEditText.getEdit().setHint(LanguageLoader.getInstance().getString("bjmgf_sdk_login_dialog_accountNameContentTextViewStr"));
        pwdEditText.getEdit().setHint(LanguageLoader.getInstance().getString("bjmgf_sdk_login_dialog_accountPasswordContentTextViewStr"));
        emailEditText.getEdit().setHint(LanguageLoader.getInstance().getString("bjmgf_sdk_register_email_hint"));
        // Only the account field gets this filter; the password and e-mail take any input.
        accountEditText.getEdit().setFilters(new InputFilter[]{new BJMInputFilter()});
        getView("bjmgf_sdk_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.previousPage();
            }
        });
        Button registerButton = (Button) getView("bjmgf_sdk_register_btn");
        registerButton.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_register_btn"));
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (account, then password, then e-mail). The first one
                // that fails shows its toast and stops, so no request is sent.
                if (StringUtility.isEmpty(accountEditText.getEditText())) {
                    ToastUtil.showMessage(context, LanguageLoader.getInstance().getString("bjmgf_sdk_login_dialog_accountInputHintStr_new"), true);
                    return;
                }
                if (StringUtility.isEmpty(pwdEditText.getEditText())) {
                    ToastUtil.showMessage(context, LanguageLoader.getInstance().getString("bjmgf_sdk_login_dialog_passwordInputHintStr"), true);
                    return;
                }
                // Only the e-mail is trimmed; the account and password are sent as typed. An empty
                // e-mail is allowed because the field is optional, and a non-empty one must pass
                // isEmail.
                String email = emailEditText.getEditText().trim();
                if (!email.isEmpty() && !StringUtility.isEmail(email)) {
                    ToastUtil.showMessage(context, LanguageLoader.getInstance().getString("bjmgf_sdk_register_email_error"), true);
                    return;
                }
                // The progress dialog stays up until the presenter answers. Both showError and
                // showSuccess dismiss it, so any new answer path must dismiss it too.
                showProgressDialog();
                iAccountPresenter.register(context, accountEditText.getEditText(), pwdEditText.getEditText(), email);
            }
        });
        super.onCreateView(view);
    }

    @Override
    public void setView() {
        // The register button's click calls this presenter, so it must exist before the first
        // click.
        iAccountPresenter = new AccountPresenterImpl(context, this);
    }

    @Override
    public void showError(String message) {
        dismissProgressDialog();
        ToastUtil.showMessage(context, message, true);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
        // The progress dialog is dismissed before the welcome page opens.
        openWelcomePage();
    }
}
