package com.dratetor.event

import com.dratetor.event.function.observer.Observer
import com.dratetor.event.function.observer.ObserverEmitter
import com.dratetor.event.function.observer.ObserverSource
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken

/**
 * Joins an [ObserverSource] to the [Observer] that subscribes to it; the source runs on the caller's
 * thread, or on the thread that [subscribeOn] names.
 */
class Observable<T> private constructor(private val source: ObserverSource<T>) {

    companion object {
        @JvmStatic
        fun <T> create(source: ObserverSource<T>): Observable<T> = Observable(source)
    }

    /**
     * Stays null until subscribeOn is called, and then subscribe runs the source on the caller's
     * thread.
     */
    private var threadToken: ThreadToken? = null

    /**
     * Changes this instance and returns it, so a later call replaces the token set by an earlier
     * one.
     */
    fun subscribeOn(threadToken: ThreadToken): Observable<T> {
        this.threadToken = threadToken
        return this
    }

    fun subscribe(observer: Observer<T>) {
        // Only onNext and onError are forwarded, because the emitter has no completion call.
        val emitter = object : ObserverEmitter<T> {
            override fun onNext(t: T) {
                observer.onNext(t)
            }

            override fun onError(e: Throwable) {
                observer.onError(e)
            }
        }
        // Copied to a local so it can be smart-cast to non-null.
        val token = threadToken
        if (token == null) {
            source.subscribe(emitter)
        } else {
            ThreadExecutors.run(object : ExecRunnable() {
                override fun execute() {
                    source.subscribe(emitter)
                }
            }, token)
        }
    }
}
