/*
 * Holds one Push built on first access from ProxyPool's context; createPushApi returns the shared
 * PushImpl singleton whatever context it gets.
 */
package com.bravivia.push

import android.content.Context
import com.dratetor.router.pool.ProxyPool

object PushFactory {

    private val pushApi: Push = createPushApi(ProxyPool.instance.context)

    /**
     * 创建Push API
     */
    fun createPushApi(context:Context): Push{
        return PushImpl.getInstance(context)
    }

    /**
     * 获取Push API
     */
    fun getPushApi(): Push{
        return pushApi
    }
}
