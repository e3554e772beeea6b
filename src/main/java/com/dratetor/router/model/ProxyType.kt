/*
 * Groups the proxy-type codes as integer constants in a companion object, so they can be used as
 * compile-time constants. ProjectInfo.proxyType starts at YC_PROXY.
 */
package com.dratetor.router.model

/**
 * 代理类型
 */
class ProxyType {
    companion object {
        /****** 旧版本*/
        const val OLD_PROXY = 0

        /**
         * 易宸 走易宸代理
         */
        const val YC_PROXY = 1

        /**
         * 其他代理
         */
        const val OTHER_PROXY = 2

        /**
         * 应用代理
         */
        const val APP_PROXY = 3
    }
}
