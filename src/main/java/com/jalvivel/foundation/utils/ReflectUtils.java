package com.jalvivel.foundation.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Chained reflection: wraps a class or an object, reads its fields and calls its methods by name,
 * each step giving the wrapped result. A failing step throws a RuntimeException.
 */
public class ReflectUtils {
    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    /**
     * Class.forName also initializes the class. A missing class becomes a RuntimeException.
     */
    public static ReflectUtils reflect(String className) {
        try {
            return reflect(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static ReflectUtils reflect(Class<?> clazz) {
        return new ReflectUtils(clazz, null);
    }

    public static ReflectUtils reflect(Object object) {
        if (object == null) {
            throw new RuntimeException("nothing to reflect on");
        }
        return new ReflectUtils(object.getClass(), object);
    }

    public ReflectUtils field(String name) {
        // Searches the class and then its superclasses, so a field in a subclass hides one with
        // the same name above it.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                // Static fields are read without an object. An instance field read through a
                // wrapper made from a class has no object, so Field.get throws
                // NullPointerException.
                Object value = field.get(Modifier.isStatic(field.getModifiers()) ? null : object);
                // A null value is wrapped with the field's declared type, so static members can
                // still be reached in the next step.
                return new ReflectUtils(value == null ? field.getType() : value.getClass(), value);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("no field " + name + " in " + type.getName());
    }

    /**
     * Calls the method whose parameters take the arguments; a void method gives this wrapper back.
     */
    public ReflectUtils method(String name, Object... args) {
        // findMethod throws when nothing matches. This is outside the try, but it is already a
        // RuntimeException.
        Method method = findMethod(name, args);
        try {
            method.setAccessible(true);
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : object, args);
            // Wrapping the same object lets the chain go on after a void call.
            if (method.getReturnType() == void.class) {
                return this;
            }
            return new ReflectUtils(result == null ? method.getReturnType() : result.getClass(), result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private Method findMethod(String name, Object[] args) {
        // Takes the first accepting method. getDeclaredMethods has no fixed order, so overloads
        // that both accept the arguments may be picked either way.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                    return method;
                }
            }
        }
        // Also finds public methods that the superclass walk misses, such as interface default
        // methods.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                return method;
            }
        }
        throw new RuntimeException("no method " + name + " in " + type.getName());
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any parameter but a primitive. Primitives match their wrapper
            // only, without widening: an Integer fits int, not long.
            if (args[i] == null ? types[i].isPrimitive() : !wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        // Only parameter types reach here, so void never needs mapping.
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }
}
