package com.dratetor.router.protocol.function

/**
 * 渠道账号信息: the channel component that owns the account answers these.
 */
interface HwyProtocol {
    fun uid(): String

    fun uuid(): String

    fun appid(): String

    fun token(): String
}
