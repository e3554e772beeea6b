/*
 * Ten lowercase language codes. CN and KR equal Area.CN and Area.KR, but JP is "jp" against
 * Area.JA "ja". As plain vals, Java reaches them through Language.Companion getters.
 */
package com.dratetor.router.model

/**
 * 不同国家语言
 */

class Language {

    companion object {
        /**
         * 简体中文
         */
        val CN = "cn"
        /**
         * 中文
         */
        val TW = "tw"
        /**
         * 日文
         */
        val JP = "jp"
        /**
         * 英文
         */
        val EN = "en"
        /**
         * 越南文
         */
        val VN = "vn"
        /**
         * 韩国文
         */
        val KR = "kr"
        /**
         * 泰文
         */
        val TH = "th"
        /**
         * 德文
         */
        val DE = "de"
        /**
         * 俄文
         */
        val RU = "ru"
        /**
         * 法文
         */
        val FR = "fr"

    }


}
