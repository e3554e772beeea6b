/*
 * Queues Calls and runs them synchronously on the thread that enqueues or finishes a call, with no
 * limit on how many run at once.
 */
package com.dratetor.session

import java.util.ArrayDeque

class Dispatcher {

    private val readyCalls = ArrayDeque<Call>()

    private val runningCalls = ArrayDeque<Call>()

    fun enqueue(call: Call) {
        synchronized(this) {
            readyCalls.add(call)
        }
        promoteAndExecute()
    }

    private fun promoteAndExecute() {
        val executableCalls = ArrayList<Call>()
        synchronized(this) {
            val iterator = readyCalls.iterator()
            while (iterator.hasNext()) {
                val call = iterator.next()
                // All ready calls move to running under the lock but run outside it, so execute
                // never holds this monitor.
                iterator.remove()
                executableCalls.add(call)
                runningCalls.add(call)
            }
        }
        for (call in executableCalls) {
            if (call.state == Call.State.READY) {
                call.run(this)
            }
        }
    }

    fun finish(call: Call) {
        synchronized(this) {
            runningCalls.remove(call)
        }
        // Each finished call drains the ready queue again, so calls enqueued during execute run
        // nested inside this one.
        promoteAndExecute()
    }

}
