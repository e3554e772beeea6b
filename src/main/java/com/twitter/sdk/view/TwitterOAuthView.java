package com.twitter.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * A WebView that runs Twitter's OAuth login with twitter4j: it gets a request token, shows Twitter's
 * authorization page, catches the redirect to the callback URL and trades the verifier for the access
 * token. The outcome goes to the Listener on the main thread.
 */
public class TwitterOAuthView extends WebView {

    public enum Result {
        SUCCESS,
        CANCELLATION,
        REQUEST_TOKEN_ERROR,
        AUTHORIZATION_ERROR,
        ACCESS_TOKEN_ERROR
    }

    public interface Listener {
        void onSuccess(TwitterOAuthView view, AccessToken accessToken);

        void onFailure(TwitterOAuthView view, Result result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint("SetJavaScriptEnabled")
    public TwitterOAuthView(Context context) {
        super(context);
        // JavaScript is on for Twitter's authorization page.
        getSettings().setJavaScriptEnabled(true);
    }

    public void start(String consumerKey, String consumerSecret, final String callbackUrl, final Listener listener) {
        final Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(consumerKey, consumerSecret);
        // twitter4j token calls go over the network, so they run off the main thread.
        new Thread(() -> {
            final RequestToken requestToken;
            try {
                requestToken = twitter.getOAuthRequestToken(callbackUrl);
            } catch (Exception e) {
                e.printStackTrace();
                fail(listener, Result.REQUEST_TOKEN_ERROR);
                return;
            }
            // The WebView is set up and loaded only from the main thread.
            mainHandler.post(() -> {
                setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Any other url, Twitter's own pages included, loads as usual.
                        if (!url.startsWith(callbackUrl)) {
                            return false;
                        }
                        Uri uri = Uri.parse(url);
                        String verifier = uri.getQueryParameter("oauth_verifier");
                        // Without a verifier, a "denied" parameter means the user declined.
                        // Anything else counts as an error.
                        if (verifier == null) {
                            fail(listener, uri.getQueryParameter("denied") != null
                                    ? Result.CANCELLATION : Result.AUTHORIZATION_ERROR);
                        } else {
                            // This runs on the main thread, so the exchange starts its own thread.
                            fetchAccessToken(twitter, requestToken, verifier, listener);
                        }
                        // Returning true keeps the WebView from loading the callback url itself.
                        return true;
                    }
                });
                loadUrl(requestToken.getAuthorizationURL());
            });
        }).start();
    }

    private void fetchAccessToken(final Twitter twitter, final RequestToken requestToken, final String verifier,
                                  final Listener listener) {
        new Thread(() -> {
            try {
                final AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                mainHandler.post(() -> listener.onSuccess(this, accessToken));
            } catch (Exception e) {
                e.printStackTrace();
                fail(listener, Result.ACCESS_TOKEN_ERROR);
            }
        }).start();
    }

    /**
     * Every failure goes through here, so the listener is always called on the main thread.
     */
    private void fail(final Listener listener, final Result result) {
        mainHandler.post(() -> listener.onFailure(this, result));
    }
}
