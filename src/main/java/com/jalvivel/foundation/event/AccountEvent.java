package com.jalvivel.foundation.event;

import android.content.Context;
import android.content.Intent;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.PageManager;

/**
 * An account-centre event on the event bus: 3 password changed, 4 switch account (both log out),
 * 5 an activity result of the account centre's activity.
 */
public class AccountEvent {
    private final int eventID;
    private Context context;
    private PageManager manager;
    private BJMGFActivity activity;
    private int requestCode;
    private int resultCode;
    private Intent data;

    /**
     * Used for events 3 and 4. The request and result codes stay 0 and data stays null.
     */
    public AccountEvent(int eventID, Context context, PageManager manager, BJMGFActivity activity) {
        this.eventID = eventID;
        this.context = context;
        this.manager = manager;
        this.activity = activity;
    }

    /**
     * Used for event 5 by BJMGFActivity.onActivityResult. Context, manager and activity stay null,
     * so read only the codes and the data.
     */
    public AccountEvent(int eventID, int requestCode, int resultCode, Intent data) {
        this.eventID = eventID;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getEventID() {
        return eventID;
    }

    public Context getContext() {
        return context;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
