/*
 * Prefixes each message with a fixed tag and passes it to Debugger.info.
 */
package sdk.proxy.component.utils

import com.dratetor.router.internal.Debugger

object ShareLog {

    private const val TAG = "share===》";

    fun log(msg: String) {
        Debugger.info("$TAG$msg");
    }
}
