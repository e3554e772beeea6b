package com.obbedex.ft_sdk_tw.ui.view.Invite.impl;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetor.language.loader.LanguageLoader;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.IAuthView;
import com.jalvivel.foundation.ui.INetExceptionView;
import com.jalvivel.foundation.ui.page.BaseDialogPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.utils.Utility;
import com.jalvivel.foundation.widget.dialog.BJMGFDialog;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.presenter.Invite.IInvitePresenter;
import com.obbedex.ft_sdk_tw.presenter.Invite.impl.InvitePresenterImpl;
import com.obbedex.ft_sdk_tw.ui.view.Invite.IInviteView;
import com.obbedex.ft_tipsdialog.ReflectResourceId;
import com.zaltador.collect.info.impl.GameLoginInfo;

/**
 * The invite page: the player's own invite code and its text, a field to activate a friend's code,
 * and the way to the award page.
 */
public class InviteView extends BaseDialogPage implements IInviteView, IAuthView, INetExceptionView {
    private IInvitePresenter iInvitePresenter;
    private TextView myCodeView;
    private TextView descView;
    private EditText codeEditText;

    public InviteView(Context context, PageManager manager, BJMGFDialog dialog) {
        // The page layout is found by name at run time.
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_invite_page"), context, manager, dialog);
    }

    @Override
    public void onCreateView(View view) {
        myCodeView = (TextView) getView("bjmgf_sdk_invite_my_code");
        descView = (TextView) getView("bjmgf_sdk_invite_desc");
        codeEditText = (EditText) getView("bjmgf_sdk_invite_code_input");
        Button activeButton = (Button) getView("bjmgf_sdk_invite_active_btn");
        activeButton.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_invite_active_btn"));
        activeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores quick repeat taps and an empty field, so a tap sends at most one
                // request.
                if (Utility.isFastDoubleClick() || StringUtility.isEmpty(codeEditText.getText().toString())) {
                    return;
                }
                // Needs a current passport and game login info; the role id, level and name are
                // sent with the code.
                GameLoginInfo info = BJMGFSDKTools.getInstance().getGameLoginInfo();
                // The progress dialog stays open until a callback answers: success, error, network
                // failure or token expiry.
                showProgressDialog();
                iInvitePresenter.activeInviteEvent(context, BaseSdkTools.getInstance().getCurrentPassPort().getUid(),
                        BJMGFSdk.getDefault().getGameCode(), info.getRoleId(), codeEditText.getText().toString().trim(),
                        info.getRoleLevel(), info.getRoleName());
            }
        });
        Button awardButton = (Button) getView("bjmgf_sdk_invite_award_btn");
        awardButton.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_invite_award_btn"));
        awardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.addPage(new AwardView(context, manager, dialog));
            }
        });
        // The base view is built once the listeners are set. The info request follows, so its
        // answer finds the views ready.
        super.onCreateView(view);
        showProgressDialog();
        iInvitePresenter.getInviteInfo(context, BaseSdkTools.getInstance().getCurrentPassPort().getUid(),
                BJMGFSdk.getDefault().getGameCode(), BJMGFSDKTools.getInstance().getGameLoginInfo().getRoleId());
    }

    @Override
    public void setView() {
        // The presenter must exist before the info request at the end of onCreateView.
        iInvitePresenter = new InvitePresenterImpl(context, this);
    }

    @Override
    public void onInviteInfoSuccess(String data, String act, String more, String have) {
        // The player's own code goes in the top view, and the description text in the view below
        // it.
        dismissProgressDialog();
        myCodeView.setText(data);
        // A non-empty act is a code already activated. It is shown and the field is locked, so it
        // cannot be sent again.
        if (!StringUtility.isEmpty(act)) {
            codeEditText.setText(act);
            codeEditText.setEnabled(false);
        }
        descView.setText(more);
    }

    @Override
    public void onInviteActiveSuccess(String data) {
        dismissProgressDialog();
        // Locks the field after a successful activation, so the same page cannot send a second
        // code.
        codeEditText.setEnabled(false);
        ToastUtil.showMessage(context, LanguageLoader.getInstance().getString("bjmgf_sdk_invite_active_success"), true);
    }

    @Override
    public void onAwardIndoSuccess(String data, String act, String more, String have) {
    }

    @Override
    public void onTakeAwardSuccess(String data, String act, String more, String have) {
    }

    @Override
    public void tokenExpired(String message) {
        dismissProgressDialog();
        ToastUtil.showMessage(context, message, true);
        dialog.dismiss();
        BJMGFSdk.getDefault().logout(context);
    }

    @Override
    public void showNetExceptionView() {
        // A network failure is shown as an ordinary error toast and closes the progress dialog.
        showError(LanguageLoader.getInstance().getString("bjmgf_sdk_network_error"));
    }

    @Override
    public void showError(String message) {
        dismissProgressDialog();
        ToastUtil.showMessage(context, message, true);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
    }
}
