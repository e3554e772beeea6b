package com.quareria.splash;

/**
 * Told when the splash has ended, whether it played to its end, and why not.
 */
public interface SplashCallback {
    /**
     * On false the message gives the reason; on true it only names what played.
     */
    void splashComplete(boolean result, String message);
}
