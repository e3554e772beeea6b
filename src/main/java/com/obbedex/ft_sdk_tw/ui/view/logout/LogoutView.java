package com.obbedex.ft_sdk_tw.ui.view.logout;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratetor.language.loader.LanguageLoader;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.ui.page.BaseDialogPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.widget.dialog.BJMGFDialog;
import com.obbedex.ft_tipsdialog.ReflectResourceId;

/**
 * The quit dialog's page: quitting reports the exit (event 5), which closes the game.
 */
public class LogoutView extends BaseDialogPage {

    public LogoutView(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_logout_page"), context, manager, dialog);
    }

    @Override
    public void onCreateView(View view) {
        ((TextView) getView("bjmgf_sdk_logout_message")).setText(LanguageLoader.getInstance().getString("bjmgf_sdk_login_out_quitGameBtnStrMsg"));
        Button quitButton = (Button) getView("bjmgf_sdk_logout_quit");
        quitButton.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_login_out_quitGameBtnStr"));
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before event 5 is posted, so it is not left showing
                // while the exit is handled.
                dialog.dismiss();
                eventBus.post(new BJMGFSdkEvent(5));
            }
        });
        // Cancel only closes the dialog; nothing is reported.
        Button cancelButton = (Button) getView("bjmgf_sdk_logout_cancel");
        cancelButton.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_dock_dialog_btn_cancel_str"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        super.onCreateView(view);
    }

    @Override
    public void setView() {
        // The back key can then close the page like Cancel, and no event 5 is posted.
        dialog.setCancelable(true);
    }
}
