/*
 * Declares sendMessage, which takes Params, and two getters that return domain Strings.
 */
package com.dratetor.router.protocol.function

import com.dratetor.router.utils.Params

interface UniversalComponentProtocol {
    fun sendMessage(params: Params)
    fun getDomain():String
    fun getNewPushDomain():String
}
