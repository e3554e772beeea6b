package com.obbedex.ft_sdk_tw.ui.view.init.impl;

import android.content.Context;
import android.webkit.WebView;

import com.jalvivel.foundation.ui.page.BaseDialogPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.widget.dialog.BJMGFDialog;
import com.obbedex.ft_tipsdialog.ReflectResourceId;

/**
 * Shows a service term: the page at its address.
 */
public class ProtocolPage extends BaseDialogPage {
    private final String service;

    public ProtocolPage(Context context, PageManager manager, BJMGFDialog dialog, String service) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_protocol_page"), context, manager, dialog);
        this.service = service;
    }

    /**
     * Loads the address into the page's web view as it is given, when the page is set up.
     */
    @Override
    public void setView() {
        ((WebView) getView("bjmgf_sdk_protocol_web")).loadUrl(service);
    }
}
