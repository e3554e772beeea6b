package com.bravivia.push.result

/**
 * Receives only a success or failure code, with no token, after binding finishes.
 */
interface RegisterResult {
    /**
     * @param code: 0:成功 1:失败
     */
    fun result(code: Int)
}
