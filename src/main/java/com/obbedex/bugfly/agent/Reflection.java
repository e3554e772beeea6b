/*
 * Looks up static fields and static methods by class name, including non-public ones. Any failure
 * is logged and turned into a null return.
 */
package com.obbedex.bugfly.agent;

import com.obbedex.bugfly.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflection {

    public static Object getStaticField(String clsName, String fieldName, Object defaultValue) {
        try {
            Class<?> targetCls = Class.forName(clsName);
            Field targetField = targetCls.getDeclaredField(fieldName);
            targetField.setAccessible(true);
            // For a static field the argument to get is ignored, so defaultValue is never
            // returned; a lookup failure yields null.
            return targetField.get(defaultValue);
        } catch (Throwable e) {
            Logger.inner(e);
        }
        return null;
    }

    public static Object invokeStaticMethod(
            String clsName, String mtdName, Object[] params, Class<?>... paramTypes
    ) {
        try {
            Class<?> targetCls = Class.forName(clsName);
            Method clsMethod = targetCls.getDeclaredMethod(mtdName, paramTypes);
            clsMethod.setAccessible(true);
            // The null receiver only works for static methods, and params must line up with
            // paramTypes, or the call is logged and returns null.
            return clsMethod.invoke(null, params);
        } catch (Throwable e) {
            Logger.inner(e);
        }
        return null;
    }

}
