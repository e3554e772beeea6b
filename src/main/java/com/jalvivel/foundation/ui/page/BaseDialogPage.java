package com.jalvivel.foundation.ui.page;

import android.content.Context;
import android.view.View;

import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.widget.dialog.BJMGFDialog;

/**
 * A page shown in the SDK's dialog; closeDialogView is the layout's close button
 * ("bjmgf_sdk_closeId"), which closes the dialog unless the page sets another action.
 */
public abstract class BaseDialogPage extends BasePage {
    protected BJMGFDialog dialog;
    protected View closeDialogView;

    public BaseDialogPage(int layoutId, Context context, PageManager manager, BJMGFDialog dialog) {
        super(layoutId, context, manager);
        this.dialog = dialog;
    }

    @Override
    public void onCreateView(View view) {
        // Bound before super.onCreateView runs setView, so a listener the page sets there replaces
        // this one.
        closeDialogView = getView("bjmgf_sdk_closeId");
        // Layouts without the close button are allowed.
        if (closeDialogView != null) {
            closeDialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        super.onCreateView(view);
    }

    @Override
    public void quit() {
        dialog.dismiss();
    }

    /**
     * Closes the login dialog after a login and asks for the welcome (event 44).
     */
    protected void openWelcomePage() {
        // The dialog is dismissed before event 44 is posted.
        dialog.dismiss();
        eventBus.post(new BJMGFSdkEvent(44));
    }
}
