package com.dratetor.event.function.observer;

/**
 * Receives what an Observable's source emits.
 */
public interface Observer<T> {
    void onNext(T t);

    void onError(Throwable e);

    /**
     * Observable's emitter never calls this. It forwards only onNext and onError.
     */
    void onComplete();
}
