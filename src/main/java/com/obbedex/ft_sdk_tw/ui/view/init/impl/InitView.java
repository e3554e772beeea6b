package com.obbedex.ft_sdk_tw.ui.view.init.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratetor.language.loader.LanguageLoader;
import com.jalvivel.foundation.bean.UpdateBean;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.event.BaseReceiveEvent;
import com.jalvivel.foundation.ui.page.BaseDialogPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.widget.dialog.BJMGFDialog;
import com.obbedex.ft_sdk_tw.presenter.init.impl.InitSDKPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.view.init.IInitView;
import com.obbedex.ft_tipsdialog.ReflectResourceId;

/**
 * The init dialog's page, shown while the SDK starts: the init result (BaseReceiveEvent 1) reports
 * the SDK ready (event 15) and closes the dialog; a failure (2) shows its message and a retry.
 */
public class InitView extends BaseDialogPage implements IInitView {
    private TextView messageView;
    private Button retryButton;

    public InitView(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_init_page"), context, manager, dialog);
    }

    @Override
    public void onCreateView(View view) {
        messageView = (TextView) getView("bjmgf_sdk_init_message");
        retryButton = (Button) getView("bjmgf_sdk_init_retry");
        messageView.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_init_loading"));
        retryButton.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_init_retry"));
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the button, shows the loading text again, and runs init with a new
                // presenter. A new failure brings the button back.
                retryButton.setVisibility(View.GONE);
                messageView.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_init_loading"));
                new InitSDKPresenterImpl(context, InitView.this).initSDK(context);
            }
        });
        super.onCreateView(view);
    }

    @Override
    public void setView() {
        // Not cancelable, so the player cannot back out before init answers.
        dialog.setCancelable(false);
    }

    /**
     * Called by the event bus on the main thread. Only ids 1 (success) and 2 (failure) are
     * handled; any other id is ignored.
     */
    public void onEventMainThread(BaseReceiveEvent event) {
        if (event.getEventId() == 1) {
            showSuccess();
        } else if (event.getEventId() == 2) {
            showError(String.valueOf(event.getData()));
        }
    }

    @Override
    public void showSuccess() {
        // Reports the SDK ready before the dialog closes.
        eventBus.post(new BJMGFSdkEvent(15));
        dialog.dismiss();
    }

    @Override
    public void showError(String message) {
        String failed = LanguageLoader.getInstance().getString("bjmgf_sdk_init_failed");
        // Without a message only the failed text shows. Otherwise the message goes on a second
        // line below it.
        messageView.setText(TextUtils.isEmpty(message) ? failed : failed + "\n" + message);
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * A forced update opens its address in the browser.
     */
    @Override
    public void openUpdateView(UpdateBean updateBean) {
        // An empty address opens nothing. Otherwise the browser is opened on the update's address.
        if (!TextUtils.isEmpty(updateBean.getUrl())) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateBean.getUrl())));
        }
    }
}
