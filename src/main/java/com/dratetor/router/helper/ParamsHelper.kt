/*
 * Picks where an SDK property is read from.
 */
package com.dratetor.router.helper

import com.dratetor.router.utils.Params

class ParamsHelper {
    companion object {
        var defaultParams: Params = Params()

        fun getSdkXmlProperty(key: String, params: Params = defaultParams): String {
            // Only the presence of appCode picks the source; the key itself may still be missing
            // from params.
            return if (params.containsKey("appCode"))
                params.getString(key)
            else
                SdkXmlHelper.instance.getString(key)
        }
    }
}
