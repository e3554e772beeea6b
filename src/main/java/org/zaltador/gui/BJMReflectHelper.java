package org.zaltador.gui;

import android.content.Context;

/**
 * Looks up the app's resource ids by name at run time; 0 when the name does not exist.
 */
public class BJMReflectHelper {

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static int getAnimId(Context context, String name) {
        return getResId(context, name, "anim");
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    private static int getResId(Context context, String name, String type) {
        // getIdentifier searches this package by name and gives 0 when the name is missing, rather
        // than throwing.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
