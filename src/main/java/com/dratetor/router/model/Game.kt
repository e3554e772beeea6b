/*
 * Maps short game codes to the string identifier of each game. Names and values differ freely,
 * e.g. GTJ is "PalaceM4", and the values are mixed case.
 */
package com.dratetor.router.model

/**
 * 不同游戏
 */
class Game {
    companion object {
        val XFQZ = "APCG"
        /**
         * 钢铁纪
         */
        val GTJ = "PalaceM4"
        val XFZ = "PalaceM2"
        val DWXX = "unity3dm"
        val ZZFS = "gom"
        val JMFY = "PalaceM3"
        val FSWQG = "p5"
        /**
         * 幻想无缘
         */
        val HXWY = "xm"
        val ZSHX = "mr"
        /**
         * 仙途绝皇
         */
        val XTJH = "dg"
        val YGCT = "md"
        val HCDL = "PetM"
        val MFM = "mfm"
        val HDMXJ = "m3"
        val YMSSG = "ymssg"
        val DLLSZJ = "waf"
        val CSWB = "cswb"
    }
}
