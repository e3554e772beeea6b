// Stand-in for Twitter Kit (com.twitter.sdk.android, not served by Maven Central): the tweet composer.
// Builder makes the intent that starts it, with the session and picture. Its screen has the tweet's text
// (view tweet_text) and its Tweet button (tweet_post), which posts the text as the session's user through
// twitter4j (to Twitter's API, the stand-in on this machine). The outcome is a broadcast to the app's package
// with UPLOAD_SUCCESS, UPLOAD_FAILURE or TWEET_COMPOSE_CANCEL (back), which a test may also send (resultIntent).
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class ComposerActivity extends Activity {
    public static final String EXTRA_USER_TOKEN = "EXTRA_USER_TOKEN";
    public static final String EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI";
    static final String EXTRA_USER_SECRET = "EXTRA_USER_SECRET";
    public static final String UPLOAD_SUCCESS = "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS";
    public static final String UPLOAD_FAILURE = "com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE";
    public static final String TWEET_COMPOSE_CANCEL = "com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL";

    /** The broadcast the composer sends to the app of [packageName] when it ends with [action]. */
    public static Intent resultIntent(String packageName, String action) {
        return new Intent(action).setPackage(packageName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText text = new EditText(this);
        text.setId(getResources().getIdentifier("tweet_text", "id", getPackageName()));
        Button post = new Button(this);
        post.setId(getResources().getIdentifier("tweet_post", "id", getPackageName()));
        post.setText("Tweet");
        post.setOnClickListener(v -> post(text.getText().toString()));
        layout.addView(text);
        layout.addView(post);
        setContentView(layout);
    }

    private void post(String status) {
        TwitterAuthConfig app = Twitter.getAuthConfig();
        twitter4j.Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(app.getConsumerKey(), app.getConsumerSecret());
        twitter.setOAuthAccessToken(new AccessToken(getIntent().getStringExtra(EXTRA_USER_TOKEN),
                getIntent().getStringExtra(EXTRA_USER_SECRET)));
        new Thread(() -> {
            String outcome = UPLOAD_SUCCESS;
            try {
                // Only the text is posted: the picture in EXTRA_IMAGE_URI is not uploaded, unlike
                // the SDK's composer.
                twitter.updateStatus(status);
            } catch (Exception e) {
                outcome = UPLOAD_FAILURE;
            }
            // This broadcast carries no extras; the SDK adds the tweet's id on success and a retry
            // intent on failure.
            sendBroadcast(resultIntent(getPackageName(), outcome));
            finish();
        }).start();
    }

    @Override
    public void onBackPressed() {
        sendBroadcast(resultIntent(getPackageName(), TWEET_COMPOSE_CANCEL));
        finish();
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
                    .putExtra(EXTRA_USER_SECRET, session.getAuthToken().secret)
                    .putExtra(EXTRA_IMAGE_URI, imageUri);
        }
    }
}
