package sdk.proxy.component.support

import android.os.Build

internal object ObjectsCompat {

    @JvmStatic
    fun equals(a: Any?, b: Any?): Boolean {
        // Kotlin == already handles a null left side, so both branches compare alike.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            a == b
        } else {
            a === b || a != null && a == b
        }
    }

    fun hashCode(o: Any?): Int {
        // Null hashes to 0.
        return o?.hashCode() ?: 0
    }

    /**
     * Caveat: Arrays.hashCode() will be called if this method is run on SDK < KITKAT
     * That can coerce primitives to boxed versions and allocate memory.
     */
    fun hash(vararg values: Any): Int {
        // Both branches hash the same array contents the same way.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            java.util.Objects.hash(*values)
        } else {
            java.util.Arrays.hashCode(values)
        }
    }
}
