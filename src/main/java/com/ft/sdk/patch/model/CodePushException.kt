/*
 * Exception for patch update failures that can carry an error code and a patch URL. Each
 * constructor chains to the shorter one, so any field left unset stays an empty string.
 */
package com.ft.sdk.patch.model

class CodePushException : Exception {
    var code: String = ""
        private set
    var patchUrl: String = ""
        private set

    constructor(message: String) : super(message)
    constructor (code: String, message: String) : this(message) {
        this.code = code
    }

    constructor (code: String, patchUrl: String, message: String) : this(code, message) {
        this.patchUrl = patchUrl
    }


}
