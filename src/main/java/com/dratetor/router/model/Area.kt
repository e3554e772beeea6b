/*
 * Region codes as lowercase strings; JA is "ja" while Language.JP is "jp", so the two sets are not
 * interchangeable.
 */
package com.dratetor.router.model

/**
 * 不同区域
 */
class Area {
    companion object {
        /**
         * 中国大陆
         */
        val CN = "cn"
        /**
         * 韩服
         */
        val KR = "kr"
        /**
         * 日本
         */
        val JA = "ja"
        /**
         * 台服
         */
        val TW = "tw"
        /**
         * 马来西亚
         */
        val MYS = "mys"
    }
}
