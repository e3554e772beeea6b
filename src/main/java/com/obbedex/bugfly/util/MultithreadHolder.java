/*
 * Works as a one-shot handoff: get blocks until set is called, and set wakes every waiter, even
 * when the value is null. Interrupts are swallowed and waiting resumes.
 */
package com.obbedex.bugfly.util;

public class MultithreadHolder<T> {
    private T mObject;
    private boolean mGot;

    public MultithreadHolder() {
        mGot = false;
    }

    public synchronized T get() {
        while (!mGot) {
            try {
                wait();
            } catch (Throwable e) {
            }
        }
        return mObject;
    }

    public synchronized void set(T object) {
        mObject = object;
        mGot = true;
        notifyAll();
    }
}
