/*
 * Single-method callback that passes a String result named found to its implementer.
 */
package com.jalvivel.foundation.utils;

public interface EmulatorCheckCallback {
    void findEmulator(final String found);

}
