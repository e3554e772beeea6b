package com.jalvivel.foundation.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only the characters an account name may have: letters, digits and "@._-".
 */
public class BJMInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // c < 128 keeps letters and digits to ASCII. Character.isLetterOrDigit alone would
            // also let through letters such as "é".
            if ((c < 128 && Character.isLetterOrDigit(c)) || "@._-".indexOf(c) >= 0) {
                kept.append(c);
            } else {
                changed = true;
            }
        }
        // Per InputFilter, null accepts the typed text unchanged. Otherwise only the kept
        // characters are inserted, without the source's spans.
        return changed ? kept : null;
    }
}
