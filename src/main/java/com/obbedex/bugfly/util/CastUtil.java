/*
 * Performs an unchecked cast, so a wrong T fails later, where the result is used.
 */
package com.obbedex.bugfly.util;

public class CastUtil {
    public static <T> T cast(Object object) {
        return (T) object;
    }
}
