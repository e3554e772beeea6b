/*
 * Turns the tweet composer's upload broadcasts into calls on the share listener that
 * TwitterLoginUtil.share stored in the singleton. Each of the success, failure and cancel actions
 * maps to one listener method, and other actions are ignored.
 */
package com.twitter.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Until share has run the listener is null, so these calls throw; the catch logs it and
        // drops the broadcast.
        try {
            if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
                Log.d("share","twitter share success");
                TwitterLoginUtil.getInstance().getShareCallBackListener().shareSuccess();

            } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
                // there was an upload error
                Log.d("share","twitter share fail");
                TwitterLoginUtil.getInstance().getShareCallBackListener().shareError();

            } else if("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())) {
                Log.d("share","twitter share cancel");
                TwitterLoginUtil.getInstance().getShareCallBackListener().shareCancel();
            }

        }catch (Exception e){
            e.printStackTrace();
            Log.d("share","getShareCallBackListener null");
        }

    }

}
