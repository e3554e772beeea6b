/*
 * Runs a registered callback when the state moves to a registered target. The callback's return
 * value becomes the new state. While a change is in progress, the current state is parked at
 * STATE_CHANGING, which makes concurrent change calls spin until it is released. Changes to
 * unregistered states are ignored.
 */
package com.obbedex.bugfly.core;

import com.obbedex.bugfly.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class StateHelper {

    private static final int STATE_CHANGING = -1;

    private final AtomicInteger mCurrentState = new AtomicInteger(0);

    private Map<Integer, StateCallback> mStateMap = new HashMap<>();

    public StateHelper(int state) {
        mCurrentState.set(state);
    }

    public synchronized void register(int state, StateCallback callback) {
        // Zero, negative values and STATE_CHANGING itself can never be targets.
        if (state <= 0) {
            Logger.inner("state %d is invalid.", state);
            return;
        }
        mStateMap.put(state, callback);
    }

    public void change(int newState) {
        StateCallback callback = mStateMap.get(newState);
        if (callback == null) {
            return;
        }
        int oldState;
        do {
            // Claims the state by swapping in -1; if another change holds it, this loop retries
            // until that change stores its result.
            oldState = mCurrentState.getAndSet(STATE_CHANGING);
        } while (oldState == STATE_CHANGING);
        if (oldState != newState) {
            // The stored state is whatever the callback returns, which need not equal newState.
            int targetState = callback.from(oldState);
            mCurrentState.set(targetState);
        } else {
            // Re-entering the current state skips the callback and just releases the claim.
            mCurrentState.set(newState);
        }
    }

}
