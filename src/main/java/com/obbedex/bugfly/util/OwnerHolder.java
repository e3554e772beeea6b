/*
 * set fills only an empty slot, while ownerSet always overwrites. Unless a subclass overrides it,
 * hold() returns null, so get stays null until a value is set.
 */
package com.obbedex.bugfly.util;

public class OwnerHolder<T> {
    private T mObject = null;

    public synchronized T get() {
        if (mObject == null) {
            mObject = hold();
        }
        return mObject;
    }

    public synchronized void set(T object) {
        if (mObject == null) {
            mObject = object;
        }
    }

    public synchronized void ownerSet(T object) {
        mObject = object;
    }

    public T hold() {
        return null;
    }
}
