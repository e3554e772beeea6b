package com.dratetor.event.function.observer

/**
 * Handed to an [ObserverSource]: passes what the source emits on to the subscribed [Observer].
 */
interface ObserverEmitter<T> {
    /**
     * Each call goes straight to the observer, on the source's thread.
     */
    fun onNext(t: T)

    fun onError(e: Throwable)
}
