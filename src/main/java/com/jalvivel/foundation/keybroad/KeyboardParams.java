/*
 * Plain mutable holder that KeyboardHeightProvider fills on each layout pass and passes to its
 * observer; toString lists every field for logging.
 */
package com.jalvivel.foundation.keybroad;

public class KeyboardParams {
    public int height;
    public int orientation;
    public int popupVisibleHeight;
    public boolean abnormal = false;
    public int marginBottom;

    @Override
    public String toString() {
        return "KeyboardParams{" +
                "height=" + height +
                ", orientation=" + orientation +
                ", popupVisibleHeight=" + popupVisibleHeight +
                ", abnormal=" + abnormal +
                ", marginBottom=" + marginBottom +
                '}';
    }
}
