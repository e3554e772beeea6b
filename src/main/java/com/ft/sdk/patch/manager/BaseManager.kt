/*
 * Base for managers: holds the shared context and a log tag naming the runtime subclass.
 */
package com.ft.sdk.patch.manager

import com.ft.sdk.patch.CodePushContext

abstract class BaseManager(val context: CodePushContext) {

    public val TAG: String = javaClass.simpleName

}
