package com.jalvivel.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The clearable text field of the full-screen pages.
 */
public class ClearEditTextFullScreen extends ClearEditTextAccHint {

    /**
     * Adds no behavior; a separate type for the full-screen layouts.
     */
    public ClearEditTextFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
