/*
 * Shared status codes: zero means success, one means failure.
 */
package com.bravivia.push.result

object ResultCode {
    const val Succ=0
    const val Fail=1
}
