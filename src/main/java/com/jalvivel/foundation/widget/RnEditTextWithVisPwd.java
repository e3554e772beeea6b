package com.jalvivel.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The password field with a show/hide button as React Native shows it, whose button icon can be set.
 */
public class RnEditTextWithVisPwd extends EditTextWithVisPwdFullScreen {

    public RnEditTextWithVisPwd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageView(int resId) {
        ((ImageView) getChildAt(1)).setImageResource(resId);
    }
}
