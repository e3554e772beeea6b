/*
 * Returns whatever string the Proxyer event handler gives back for the "BuglyId" request.
 */
package com.garlatra.brivadex.util

import com.dratetor.router.launcher.Proxyer

object YCUtil {
    @JvmStatic
    fun getBuglyId(): String {
        return Proxyer.getInstance().eventHandler("BuglyId")
    }
}
