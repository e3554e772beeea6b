/*
 * Holds the key name used for an ad payment currency field.
 */
package com.garlatra.brivadex.util

class Ad {
    companion object {
        /**
         * 广告支付币种
         */
        const val CURRENCY = "currency"
    }
}
