/*
 * Shared key names for error code, error info and extra parameters.
 */
package com.garlatra.brivadex.util

class Collection {
    companion object {
        const val ERROR_CODE = "errorCode"
        const val ERROR_INFO = "errorInfo"
        const val EXTRA_PARAMS = "extraParams"
    }
}
