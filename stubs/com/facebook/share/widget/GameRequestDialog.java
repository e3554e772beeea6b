// Stand-in for the Facebook share SDK (com.facebook.share): the game request (invite) dialog. The Facebook
// app can't be had here; show starts the request for a result (request code 64213), and the answer comes
// back through the host's onActivityResult to the CallbackManager: RESULT_CANCELED is a cancel, an "error"
// extra an error, otherwise the "request" id and the "to" recipients.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    public static final int REQUEST_CODE = 64213;
    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (data == null || data.getStringExtra("error") != null) {
                callback.onError(new FacebookException(data == null ? "no answer" : data.getStringExtra("error")));
            } else {
                List<String> to = data.getStringArrayListExtra("to");
                callback.onSuccess(new Result(data.getStringExtra("request"), to == null ? new ArrayList<String>() : to));
            }
            return true;
        });
    }

    public void show(GameRequestContent content) {
        activity.startActivityForResult(new Intent("com.facebook.platform.PLATFORM_ACTIVITY").setPackage("com.facebook.katana")
                .putExtra("title", content.getTitle()).putExtra("message", content.getMessage()), REQUEST_CODE);
    }

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        public Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
