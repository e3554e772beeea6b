package com.obbedex.ft_sdk_tw.ui.dock;

import android.app.Activity;
import android.content.Context;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;

/**
 * Keeps the dock, the floating button over the game that a logged-in player opens the user centre
 * from: made once init has finished, shown while a user is online.
 */
public class DockManagerBeta {
    private Dock dock;

    /**
     * Builds the dock only once. Later calls, and a call with a null activity, leave things as
     * they are.
     */
    public void createDock(Context context, Activity activity) {
        if (dock == null && activity != null) {
            dock = new Dock(activity);
        }
    }

    public Dock getDock() {
        return dock;
    }

    public void openDock() {
        // Shown only while the current user is online. Otherwise the call does nothing.
        if (dock != null && BJMGFSDKTools.getInstance().isCurrUserStatusOnLine()) {
            dock.show();
        }
    }

    public void closeDock() {
        if (dock != null) {
            dock.hide();
        }
    }

    /**
     * Takes the dock off the screen and drops it, so a later createDock builds a new one.
     */
    public void removeDock() {
        if (dock != null) {
            dock.remove();
            dock = null;
        }
    }

    /**
     * Marks the dock for a new message.
     */
    public void notifyMessage() {
        if (dock != null) {
            dock.setNotice(true);
        }
    }

    /**
     * After a login, the dock reminds the player to bind an e-mail while the account has none.
     */
    public void resetBindEmail() {
        if (dock != null) {
            PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
            // The mark is on only with a passport whose e-mail is null or empty. No passport
            // clears it.
            dock.setNotice(passPort != null && (passPort.getBe() == null || passPort.getBe().isEmpty()));
        }
    }
}
