/*
 * Single-method callback that receives a boolean result.
 */
package org.bravivia.network.task.impl

interface UpdateCallback {

    fun callback(result : Boolean)
}
