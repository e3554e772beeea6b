package com.jalvivel.foundation.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.jalvivel.foundation.event.AccountEvent;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.ft_eventbus.EventBus;

/**
 * The SDK's full-screen activity: a stack of pages whose first page the caller of open makes.
 * Activity results go on the event bus (AccountEvent 5); when it closes the dock is shown again
 * (event 14) unless setNeedOpenDock(false) was called.
 */
public class BJMGFActivity extends Activity {
    /**
     * The next opened activity may turn with the device instead of keeping the game's orientation.
     */
    public static boolean canLandscape = false;
    /**
     * Hands the creator from open to onCreate. A second open before onCreate replaces it, and
     * onCreate clears it.
     */
    private static PageCreator pendingCreator;

    private PageManager manager;
    private boolean needOpenDock = true;

    /**
     * Makes the first page of the activity.
     */
    public interface PageCreator {
        BaseActivityPage createPage(Context context, PageManager manager, BJMGFActivity activity);
    }

    public static void open(Context context, PageCreator creator) {
        pendingCreator = creator;
        Intent intent = new Intent(context, BJMGFActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task, or
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (canLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // Reset at once, so only the activity opened next turns with the sensor.
            canLandscape = false;
        }
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        manager = new PageManager(container);
        // Taken and cleared together, so a recreated activity finds no creator and closes itself.
        PageCreator creator = pendingCreator;
        pendingCreator = null;
        if (creator == null) {
            // No dock event is posted for an activity that never showed a page.
            needOpenDock = false;
            finish();
            return;
        }
        manager.addPage(creator.createPage(this, manager, this));
    }

    public void setNeedOpenDock(boolean needOpenDock) {
        this.needOpenDock = needOpenDock;
    }

    @Override
    public void onBackPressed() {
        // The page stack handles back. The activity closes only through the first page's quit.
        manager.goBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Posted for every result, whatever the request code, so receivers filter by the code.
        EventBus.getDefault().post(new AccountEvent(5, requestCode, resultCode, data));
    }

    @Override
    protected void onDestroy() {
        if (manager != null) {
            // Pages are cleared before super.onDestroy, so they detach before the activity is
            // destroyed.
            manager.clear();
        }
        super.onDestroy();
        if (needOpenDock) {
            EventBus.getDefault().post(new BJMGFSdkEvent(14));
        }
    }
}
