/*
 * Work unit for Dispatcher: run marks it RUNNING, calls execute, then, even if execute throws,
 * marks it FINISH and notifies the dispatcher.
 */
package com.dratetor.session

abstract class Call {

    enum class State {
        READY,
        RUNNING,
        FINISH,
    }

    var state: State = State.READY
        private set


    fun run(dispatcher: Dispatcher) {
        try {
            state = State.RUNNING
            execute()
        } finally {
            state = State.FINISH
            dispatcher.finish(this)
        }
    }

    abstract fun execute()

}
