package com.jalvivel.foundation.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Measures of a context's screen: the status bar's height and dp in pixels.
 */
public class ScreenUtil {
    private final Context context;

    private ScreenUtil(Context context) {
        this.context = context;
    }

    public static ScreenUtil instance(Context context) {
        return new ScreenUtil(context);
    }

    public int getStatusBarHeight() {
        Resources resources = context.getResources();
        // A framework dimension looked up by name; 0 when the platform has none.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public int dip2px(float dpValue) {
        // Adding 0.5 rounds to the nearest pixel for non-negative values: 10dp at density 2.75 is
        // 27.5, giving 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
