/*
 * Lazily fills its value from hold() under a lock. A null result is not cached, so hold() runs
 * again on the next get.
 */
package com.obbedex.bugfly.util;

public abstract class ObjectHolder<T> {
    private T mObject = null;

    public synchronized T get() {
        if (mObject == null) {
            mObject = hold();
        }
        return mObject;
    }

    public synchronized void set(T object) {
        mObject = object;
    }

    public abstract T hold();
}
