package com.jalvivel.foundation.keybroad;

import android.content.Context;
import android.graphics.Rect;

import com.facebook.react.views.textinput.ReactEditText;

/**
 * A React Native text field that EditTextHelper can focus again through the field's own focus request.
 */
public class ReactEditTextPlus extends ReactEditText {

    public ReactEditTextPlus(Context context) {
        super(context);
    }

    /**
     * Runs ReactEditText's own requestFocus with the given direction and rect. Returns whether the
     * field took focus.
     */
    public boolean callSuperRequestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }
}
