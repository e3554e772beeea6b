package com.obbedex.ft_sdk_tw.ui.dock;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetor.language.loader.LanguageLoader;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.listener.OnExtraDockClickListener;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;

/**
 * The dock's drawer: the user centre, and the customer service when the init answer shows it.
 */
public class DockDrawer extends LinearLayout {
    private final TextView accountEntry;
    private final TextView serviceEntry;

    public DockDrawer(final Activity activity) {
        super(activity);
        setOrientation(HORIZONTAL);
        accountEntry = entry(activity);
        accountEntry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                // The game's listener takes the tap first; the SDK's own page opens when it doesn't.
                OnExtraDockClickListener listener = BaseSdkTools.getInstance().getOnExtraDockClickListener();
                if (listener == null || !listener.onClick(0)) {
                    BJMGFSdk.getDefault().openAccountCenter(activity);
                }
            }
        });
        serviceEntry = entry(activity);
        serviceEntry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                BJMGFSdk.getDefault().openCustomService(activity);
            }
        });
        updateLanguage(AppInfoData.getLanguage());
    }

    private TextView entry(Activity activity) {
        TextView entry = new TextView(activity);
        entry.setPadding(24, 24, 24, 24);
        addView(entry);
        return entry;
    }

    /**
     * Sets the entries' texts again, in the language just chosen.
     */
    public void updateLanguage(String language) {
        accountEntry.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_dock_account"));
        serviceEntry.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_dock_service"));
        serviceEntry.setVisibility(AppInfoData.isShowCS() ? VISIBLE : GONE);
    }

    private boolean accountNotify;

    /**
     * Whether the user centre entry is marked for a notice.
     */
    public boolean isAccountNotify() {
        return accountNotify;
    }

    public void notifyAccount(boolean notify) {
        accountNotify = notify;
    }

    public void closeDirectDrawer() {
        setVisibility(GONE);
    }
}
