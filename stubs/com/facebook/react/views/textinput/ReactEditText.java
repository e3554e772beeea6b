// Stand-in for com.facebook.react.views.textinput.ReactEditText (React Native): the native view of
// a JS TextInput.
package com.facebook.react.views.textinput;

import android.content.Context;
import android.widget.EditText;

public class ReactEditText extends EditText {
    public ReactEditText(Context context) {
        super(context);
    }
}
