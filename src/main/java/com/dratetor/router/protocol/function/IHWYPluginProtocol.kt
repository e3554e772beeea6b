/*
 * Declares a plugin whose init reports through the nested Listener's onSuccess or onFail, neither
 * of which carries data.
 */
package com.dratetor.router.protocol.function

import com.dratetor.router.utils.Params

interface IHWYPluginProtocol {
    fun login()
    fun logout()
    fun exitGame()

    fun init(params: Params, listener: Listener)
    fun statistic(params: Params)
    fun setExtend(params: Params)

    interface Listener {
        fun onSuccess()
        fun onFail()
    }
}
