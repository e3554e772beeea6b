/*
 * Callback through which keyboard height changes arrive as KeyboardParams.
 */
package com.jalvivel.foundation.keybroad;

public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(KeyboardParams params);
}
