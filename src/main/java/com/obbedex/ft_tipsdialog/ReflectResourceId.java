package com.obbedex.ft_tipsdialog;

import android.content.Context;

/**
 * Looks up the app's resource ids by name, for code that names its layouts, views, strings,
 * drawables and colours instead of using R; 0 when there is no such resource.
 */
public class ReflectResourceId {

    public static int getId(Context context, String name, String type) {
        // Only the package of context is searched. A result of 0 is no valid id, so callers must
        // check it before inflating or finding a view with it.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * For example, getLayoutId(context, "bjmgf_sdk_logout_page") gives the id of
     * layout/bjmgf_sdk_logout_page.
     */
    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }
}
