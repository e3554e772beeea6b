// Stand-in for the Facebook share SDK (com.facebook.share): the Facebook app (com.facebook.katana) and
// Facebook's web dialog can't be had here. show keeps the content and starts the share for a result, as
// the SDK does, with a call id; the answer comes back through the host's onActivityResult to the
// CallbackManager: RESULT_CANCELED is a cancel, an ERROR extra an error, anything else a success. Each
// call is answered once. Links can always be shown (web dialog); photos need the Facebook app.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    public static final String ACTION = "com.facebook.platform.PLATFORM_ACTIVITY";
    public static final String CALL_ID = "com.facebook.platform.protocol.CALL_ID";
    public static final String POST_ID = "com.facebook.platform.extra.POST_ID";
    public static final String ERROR = "com.facebook.platform.status.ERROR_DESCRIPTION";

    private static final List<ShareContent<?, ?>> SHOWN = new ArrayList<>();

    private final Activity activity;
    private String pendingCallId;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static synchronized List<ShareContent<?, ?>> shownContents() {
        return new ArrayList<>(SHOWN);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String callId = data == null ? null : data.getStringExtra(CALL_ID);
            if (pendingCallId == null || (callId != null && !pendingCallId.equals(callId))) {
                return false;
            }
            pendingCallId = null;
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (data != null && data.getStringExtra(ERROR) != null) {
                callback.onError(new FacebookException(data.getStringExtra(ERROR)));
            } else {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(POST_ID)));
            }
            return true;
        });
    }

    public boolean canShow(ShareContent<?, ?> content) {
        if (!(content instanceof SharePhotoContent)) {
            return true;
        }
        try {
            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void show(ShareContent<?, ?> content) {
        synchronized (ShareDialog.class) {
            SHOWN.add(content);
        }
        pendingCallId = UUID.randomUUID().toString();
        activity.startActivityForResult(new Intent(ACTION).setPackage("com.facebook.katana")
                .putExtra(CALL_ID, pendingCallId), REQUEST_CODE);
    }

    public enum Mode {
        AUTOMATIC, NATIVE, WEB, FEED
    }

    public void show(ShareContent<?, ?> content, Mode mode) {
        show(content);
    }
}
