/*
 * Transition hook: it receives the previous state and returns the state StateHelper should store.
 */
package com.obbedex.bugfly.core;

public interface StateCallback {
    int from(int oldState);
}
