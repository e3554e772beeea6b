/*
 * Builds a dialog with the fixed page type 3 that shows a single protocol page. The page is given
 * the string stored by setService, so setService must be called before the page is created.
 */
package com.obbedex.ft_sdk_tw.ui.dialog;

import android.content.Context;

import com.jalvivel.foundation.widget.dialog.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.view.init.impl.ProtocolPage;

public class ProtocolDialog extends BJMGFDialog {

    /**
     * Starts as an empty string, so a page created before setService receives "" rather than null.
     */
    private String mStr = "";

    public ProtocolDialog(Context context) {
        super(context, null, 3);
    }

    public ProtocolDialog(Context context,int theme) {
        super(context,theme,null,3);
    }

    public void setService(String str){
        mStr = str;
    }

    @Override
    protected void createPage() {
        ProtocolPage protocolPage = new ProtocolPage(getContext(), manager, this, mStr);
        manager.addPage(protocolPage);
    }

    @Override
    protected void fitScreenMode() {
        fitScreen(true);
    }
}
