/*
 * Single callback that hands over a download URL string.
 */
package com.dratetor.router.listener

/**
 * 描述 检查版本监听
 */
interface CheckVersionListener {
    fun callback(downloadUrl: String)
}
