package com.obbedex.ft_sdk_tw.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jalvivel.foundation.widget.EditTextWithVisPwdFullScreen;

/**
 * The password field of the login dialog's pages.
 */
public class EditTextWithVisPwd extends EditTextWithVisPwdFullScreen {

    /**
     * Android calls this two-argument constructor when it inflates the field from a layout.
     */
    public EditTextWithVisPwd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
