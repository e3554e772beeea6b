package com.jalvivel.foundation.ui;

/**
 * A screen told that the account's token has expired.
 */
public interface IAuthView {
    void tokenExpired(String message);
}
