package com.jalvivel.foundation.event;

/**
 * The game's listener of the SDK's events: each event id with its value (a login type, a message,
 * or null).
 */
public interface SdkListenter {
    /**
     * value means something different for each eventId, so read it only after checking the id.
     */
    void onBJMGFEvent(int eventId, String value);
}
