package com.jalvivel.foundation.event;

/**
 * A result on the event bus: its id (1 init success, 2 init failure...) and its data.
 */
public class BaseReceiveEvent<T> {
    /**
     * The id decides what T is, so a receiver checks the id before casting the data.
     */
    private final int eventId;
    private final T data;

    public BaseReceiveEvent(int eventId, T data) {
        this.eventId = eventId;
        this.data = data;
    }

    public int getEventId() {
        return eventId;
    }

    public T getData() {
        return data;
    }
}
