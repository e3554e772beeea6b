package com.jalvivel.foundation.ui;

/**
 * A screen told that a request could not reach the server.
 */
public interface INetExceptionView {
    void showNetExceptionView();
}
