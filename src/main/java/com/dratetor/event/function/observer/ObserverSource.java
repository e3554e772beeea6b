package com.dratetor.event.function.observer;

/**
 * The work behind an Observable: subscribe runs it and reports the outcome through the emitter.
 */
public abstract class ObserverSource<T> {
    /**
     * Runs on the subscribing thread, or on the thread named by subscribeOn.
     */
    public abstract void subscribe(ObserverEmitter<T> emitter);
}
