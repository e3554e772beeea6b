package com.jalvivel.foundation.event;

/**
 * An SDK event on the event bus: its id (3 login success, 4 close dock, 5 exit, 8 logout, 10
 * register success, 14 welcome shown, 15 init success, 42 guest account turned regular, 44 show the
 * welcome...) and its value.
 */
public class BJMGFSdkEvent {
    private final int eventId;
    private final String eventNum;

    /**
     * Without a value eventNum is null, so receivers check it before use.
     */
    public BJMGFSdkEvent(int eventId) {
        this(eventId, null);
    }

    public BJMGFSdkEvent(int eventId, String eventNum) {
        this.eventId = eventId;
        this.eventNum = eventNum;
    }

    public int getEventId() {
        return eventId;
    }

    public String getEventNum() {
        return eventNum;
    }
}
