/*
 * Reports a Twitter login: id, screen name, access token and secret, or an error.
 */
package com.twitter.sdk;

public interface TwitterCallBackListener {
        void loginSuccess(String twitterId,String name,String idToken,String token);
        void loginError(String errorMessage);
}
