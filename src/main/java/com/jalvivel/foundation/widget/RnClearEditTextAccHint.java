package com.jalvivel.foundation.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * The clearable text field as React Native shows it: its clear icon can be set, and it tells a
 * listener about text and focus changes.
 */
public class RnClearEditTextAccHint extends ClearEditTextAccHint {
    private OnTextChange onTextChange;
    private OnFocusChange onFocusChange;

    public RnClearEditTextAccHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        getEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (onTextChange != null) onTextChange.beforeTextChange();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onTextChange != null) onTextChange.onTextChange();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChange != null) onTextChange.afterTextChange();
            }
        });
        getEdit().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onFocusChange == null) return;
                if (hasFocus) onFocusChange.hasFocus();
                else onFocusChange.lostFocus();
            }
        });
    }

    /**
     * The clear icon, beside the field.
     */
    public ImageView getImage() {
        return (ImageView) getChildAt(1);
    }

    public void setImageView(int resId) {
        getImage().setImageResource(resId);
    }

    public void setOnTextChange(OnTextChange onTextChange) {
        this.onTextChange = onTextChange;
    }

    public void setOnFocusChange(OnFocusChange onFocusChange) {
        this.onFocusChange = onFocusChange;
    }

    public interface OnTextChange {
        void afterTextChange();

        void beforeTextChange();

        void onTextChange();
    }

    public interface OnFocusChange {
        void hasFocus();

        void lostFocus();
    }
}
