/*
 * Abstract base holding the shared CodePushContext and a log tag named after the runtime subclass.
 */
package sdk.proxy.component.manager

import sdk.proxy.component.CodePushContext

abstract class BaseManager(val context: CodePushContext) {
    val TAG = javaClass.simpleName
}
