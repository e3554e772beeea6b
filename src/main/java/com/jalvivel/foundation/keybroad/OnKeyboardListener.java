package com.jalvivel.foundation.keybroad;

import android.widget.EditText;

/**
 * Told by EditTextHelper when the soft keyboard comes up or goes down, with the field being edited.
 */
public interface OnKeyboardListener {
    /**
     * Both calls pass the field being edited, so one listener can serve several fields.
     */
    void onKeyboardShow(EditText focusEditText);

    void onKeyboardHide(EditText focusEditText);
}
