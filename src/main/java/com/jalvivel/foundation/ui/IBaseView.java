package com.jalvivel.foundation.ui;

/**
 * A screen that a presenter answers: the request failed with a message, or succeeded.
 */
public interface IBaseView {
    void showError(String message);

    void showSuccess();
}
