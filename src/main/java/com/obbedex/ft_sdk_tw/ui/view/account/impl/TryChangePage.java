package com.obbedex.ft_sdk_tw.ui.view.account.impl;

import android.app.Activity;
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
import com.obbedex.ft_tipsdialog.ReflectResourceId;

/**
 * The page that turns the current guest account into a regular account with the name typed.
 */
public class TryChangePage extends BaseDialogPage implements IBaseView {
    private final Activity activity;
    private ClearEditTextAccHint accountEditText;
    private IAccountPresenter iAccountPresenter;

    public TryChangePage(Context context, PageManager manager, BJMGFDialog dialog, Activity activity) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_try_change_page"), context, manager, dialog);
        this.activity = activity;
    }

    @Override
    public void onCreateView(View view) {
        accountEditText = (ClearEditTextAccHint) getView("bjmgf_sdk_try_change_account");
        accountEditText.getEdit().setHint(LanguageLoader.getInstance().getString("bjmgf_sdk_login_dialog_accountNameContentTextViewStr"));
        // Replaces any filters the field had, so only the account-name filter limits what can be
        // typed.
        accountEditText.getEdit().setFilters(new InputFilter[]{new BJMInputFilter()});
        Button changeButton = (Button) getView("bjmgf_sdk_try_change_btn");
        changeButton.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_try_change_btn"));
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is refused here with a hint, and no request goes out.
                if (StringUtility.isEmpty(accountEditText.getEditText())) {
                    ToastUtil.showMessage(context, LanguageLoader.getInstance().getString("bjmgf_sdk_login_dialog_accountInputHintStr_new"), true);
                    return;
                }
                // The progress dialog stays open until showError or showSuccess answers.
                showProgressDialog();
                iAccountPresenter.tryChange(context, accountEditText.getEditText());
            }
        });
        super.onCreateView(view);
    }

    @Override
    public void setView() {
        // The change button uses this presenter, so it must be set before the first tap.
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
        // The toast is shown through the activity rather than the page's context, just before the
        // whole dialog closes.
        ToastUtil.showMessage(activity, LanguageLoader.getInstance().getString("bjmgf_sdk_try_change_success"), true);
        dialog.dismiss();
    }
}
