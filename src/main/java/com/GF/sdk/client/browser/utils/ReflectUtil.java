/*
 * Static helpers that resolve Android resource ids by name within the app's own package and call
 * methods by name through reflection. Each invoke variant catches every exception and only logs
 * it, so callers get no signal that a call failed.
 */
package com.gf.sdk.client.browser.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class ReflectUtil {

    private static final String TAG = "HWYBrowser_" + ReflectUtil.class.getSimpleName();

    /**
     * Throws even when reached through reflection, so no instance can be created.
     */
    private ReflectUtil() {
        // hide constructor
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Resources.getIdentifier returns 0 when no resource with that name and type exists in the
     * context's package, and each typed getter below passes that 0 on unchanged.
     */
    private static int getResourceId(Context context, String name, String fileType) {
        return context.getResources().getIdentifier(name, fileType, context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static int getViewId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    public static int getDimenId(Context context, String name) {
        return getResourceId(context, name, "dimen");
    }

    public static int getArrayId(Context context, String name) {
        return getResourceId(context, name, "array");
    }

    public static int getColorId(Context context, String name) {
        return getResourceId(context, name, "color");
    }

    public static int getAnimId(Context context, String name) {
        return getResourceId(context, name, "anim");
    }

    public static int getRawId(Context context, String name) {
        return getResourceId(context, name, "raw");
    }

    /**
     * An unknown name gives id 0, for which getStringArray throws Resources.NotFoundException to
     * the caller, since this method catches nothing.
     */
    public static String[] getStringArray(Context context, String name) {
        return context.getResources().getStringArray(getResourceId(context, name, "array"));
    }

    /**
     * Calls a public instance method, including inherited ones, whose declared parameter types are
     * exactly the runtime classes of the arguments; a method declared with int or an interface
     * type is not found for an Integer or an implementing argument.
     */
    public static void invoke(Object obj, String methodName, Object... parameters) {
        try {
            Class classzz[];
            classzz = new Class[parameters.length];
            int i = 0;
            for (Object p : parameters) {
                // A null argument throws here and is caught below like any lookup failure.
                classzz[i++] = p.getClass();
            }
            Method method = obj.getClass().getMethod(methodName, classzz);
            method.invoke(obj, parameters);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "obj is exception");
        }
    }

    /**
     * Calls a public static method found by the given parameter types; with an empty type array it
     * is called with no arguments, and any supplied values are ignored.
     */
    public static void invoke(String clsName, String methodName, Class[] cls, Object... parameters) {
        try {
            Class cl = Class.forName(clsName);
            Method method = cl.getMethod(methodName, cls);
            if (method != null) {
                if (cls.length == 0) {
                    method.invoke(null);
                } else {
                    method.invoke(null, parameters);
                }
            }
        } catch (Exception e) {
            // Every failure, including a missing method or an exception thrown by the target, is
            // logged with this same message and not rethrown.
            Log.e(TAG, "not found class");
        }
    }

    /**
     * Static counterpart of the first invoke: parameter types come from the arguments' runtime
     * classes, so the same exact-match and null rules apply.
     */
    public static void invoke(String clsName, String methodName, Object[] parameters) {
        try {
            Class cl = Class.forName(clsName);

            Class classzz[];
            classzz = new Class[parameters.length];
            int i = 0;
            for (Object p : parameters) {
                classzz[i++] = p.getClass();
            }
            Method method = cl.getMethod(methodName, classzz);
            method.invoke(null, parameters);
        } catch (Exception e) {
            Log.e(TAG, "not found class");
        }
    }
}
