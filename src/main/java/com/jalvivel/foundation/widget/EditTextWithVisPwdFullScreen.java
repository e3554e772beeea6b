package com.jalvivel.foundation.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A password field with a button that shows or hides the password.
 */
public class EditTextWithVisPwdFullScreen extends LinearLayout {
    /**
     * The two types differ only in their variation. Any other input type set through getEdit()
     * becomes SHOWN on the first tap.
     */
    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    private final EditText editText;

    public EditTextWithVisPwdFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // Starts hidden.
        editText.setInputType(HIDDEN);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView eye = new ImageView(context);
        eye.setImageResource(android.R.drawable.ic_menu_view);
        eye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new input type moves the cursor to the start, so it is put back at the end of
                // the text.
                editText.setInputType(editText.getInputType() == HIDDEN ? SHOWN : HIDDEN);
                editText.setSelection(editText.getText().length());
            }
        });
        addView(eye, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEdit() {
        return editText;
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    /**
     * Focus asked of the layout goes to the field.
     */
    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return editText.requestFocus(direction, previouslyFocusedRect);
    }
}
