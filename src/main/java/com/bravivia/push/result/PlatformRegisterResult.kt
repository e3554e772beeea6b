package com.bravivia.push.result

/**
 * Receives the outcome of a vendor token registration; token carries the vendor token for the
 * result.
 */
interface PlatformRegisterResult {
    /**
     * @param code: 0:成功 1:失败
     */
    fun result(code: Int, token: String)
}
