package com.obbedex.ft_sdk_tw.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.dratetor.language.loader.LanguageLoader;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.obbedex.ft_eventbus.EventBus;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;

/**
 * The welcome after a login: greets the account for two seconds; showing it reports the login
 * (event 3, with the login type) and then the welcome (event 14, which opens the dock).
 */
public class WelComeDialog extends Dialog {
    private static final long SHOW_MILLIS = 2000;

    public WelComeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView welcome = new TextView(getContext());
        welcome.setGravity(Gravity.CENTER);
        welcome.setPadding(48, 32, 48, 32);
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        // With no passport the greeting has an empty name. Otherwise "@gg" in the account is shown
        // as "@gp".
        String name = passPort == null ? "" : passPort.getPp().replace("@gg", "@gp");
        welcome.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_welcome_str") + " " + name);
        setContentView(welcome);
        getWindow().setGravity(Gravity.TOP);
    }

    @Override
    public void show() {
        // The events are posted only once the window is showing. The login report goes first, then
        // the welcome that opens the dock.
        super.show();
        EventBus.getDefault().post(new BJMGFSdkEvent(3, BJMGFSDKTools.getInstance().getLoginType()));
        EventBus.getDefault().post(new BJMGFSdkEvent(14));
        // Closes itself after 2000 ms. The isShowing check skips a dialog the player has already
        // closed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, SHOW_MILLIS);
    }
}
