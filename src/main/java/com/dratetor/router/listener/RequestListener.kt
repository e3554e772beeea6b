/*
 * Reports a request's outcome; a failure's response may be null.
 */
package com.dratetor.router.listener

/**
 * 描述 请求监听器
 */
interface RequestListener {
    abstract fun onSuccess(response: String)

    abstract fun onFailure(response: Any?, e: Exception)
}
