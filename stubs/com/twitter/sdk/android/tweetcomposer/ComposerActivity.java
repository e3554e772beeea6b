// Stand-in for Twitter Kit (com.twitter.sdk.android, not served by Maven Central): the tweet composer,
// which posts through Twitter and can't be had here. Builder makes the intent that starts it, with the
// session and picture; the composer's outcome is a broadcast to the app's package with UPLOAD_SUCCESS,
// UPLOAD_FAILURE or TWEET_COMPOSE_CANCEL, which a test sends as the composer would (resultIntent).
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.twitter.sdk.android.core.TwitterSession;

public class ComposerActivity extends Activity {
    public static final String EXTRA_USER_TOKEN = "EXTRA_USER_TOKEN";
    public static final String EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI";
    public static final String UPLOAD_SUCCESS = "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS";
    public static final String UPLOAD_FAILURE = "com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE";
    public static final String TWEET_COMPOSE_CANCEL = "com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL";

    /** The broadcast the composer sends to the app of [packageName] when it ends with [action]. */
    public static Intent resultIntent(String packageName, String action) {
        return new Intent(action).setPackage(packageName);
    }

    public static class Builder {
        private final Context context;
        private TwitterSession session;
        private Uri imageUri;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        public Builder session(TwitterSession session) {
            if (session == null) {
                throw new IllegalArgumentException("TwitterSession must not be null.");
            }
            this.session = session;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Intent createIntent() {
            if (session == null) {
                throw new IllegalStateException("Must set a TwitterSession.");
            }
            return new Intent(context, ComposerActivity.class)
                    .putExtra(EXTRA_USER_TOKEN, session.getAuthToken().token)
                    .putExtra(EXTRA_IMAGE_URI, imageUri);
        }
    }
}
