/*
 * Exception with a message and an optional code, which stays empty when only a message is given.
 */
package sdk.proxy.component.model

class CodePushException : Exception {
    var code: String = ""
        private set

    constructor(message: String) : super(message)

    constructor(code: String, message: String) : super(message) {
        this.code = code
    }
}
