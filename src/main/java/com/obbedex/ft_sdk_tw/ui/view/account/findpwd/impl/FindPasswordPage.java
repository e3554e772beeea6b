package com.obbedex.ft_sdk_tw.ui.view.account.findpwd.impl;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dratetor.language.loader.LanguageLoader;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.page.BaseDialogPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.widget.ClearEditTextAccHint;
import com.jalvivel.foundation.widget.dialog.BJMGFDialog;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_tipsdialog.ReflectResourceId;

/**
 * The forgotten-password page: the account server mails a new password to the account's bound
 * e-mail.
 */
public class FindPasswordPage extends BaseDialogPage implements IBaseView {
    private ClearEditTextAccHint accountEditText;
    private IAccountPresenter iAccountPresenter;

    public FindPasswordPage(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_find_password_page"), context, manager, dialog);
    }

    @Override
    public void onCreateView(View view) {
        accountEditText = (ClearEditTextAccHint) getView("bjmgf_sdk_find_pwd_account");
        accountEditText.getEdit().setHint(LanguageLoader.getInstance().getString("bjmgf_sdk_login_dialog_accountNameContentTextViewStr"));
        // Back returns to the previous page without sending anything.
        getView("bjmgf_sdk_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.previousPage();
            }
        });
        Button sendButton = (Button) getView("bjmgf_sdk_find_pwd_btn");
        sendButton.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_find_pwd_btn"));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty account is refused here with a hint, and no request goes out.
                if (StringUtility.isEmpty(accountEditText.getEditText())) {
                    ToastUtil.showMessage(context, LanguageLoader.getInstance().getString("bjmgf_sdk_login_dialog_accountInputHintStr_new"), true);
                    return;
                }
                // The progress dialog stays open until showError or showSuccess answers.
                showProgressDialog();
                iAccountPresenter.emailFindPsw(context, accountEditText.getEditText());
            }
        });
        super.onCreateView(view);
    }

    @Override
    public void setView() {
        // The send button uses this presenter, so it must be set before the first tap.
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
        ToastUtil.showMessage(context, LanguageLoader.getInstance().getString("bjmgf_sdk_find_pwd_sent"), true);
        manager.previousPage();
    }
}
