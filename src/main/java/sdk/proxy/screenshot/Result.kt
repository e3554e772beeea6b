/*
 * Holds the outcome of a screenshot step; each constructor sets success plus one group of fields
 * and leaves the rest false or empty.
 */
package sdk.proxy.screenshot

class Result {

    var success = false
    var msg = ""
    var needCallback = false

    var imagePath = ""
    var hasCallback = false

    constructor(success: Boolean, imagePath: String) {
        this.success = success
        this.imagePath = imagePath
    }

    constructor(success: Boolean, msg: String, needCallback: Boolean) {
        this.success = success
        this.msg = msg
        this.needCallback = needCallback
    }

    /**
     * Used when only whether a callback already happened matters; msg and imagePath stay empty.
     */
    constructor(success: Boolean, hasCallback: Boolean) {
        this.success = success
        this.hasCallback = hasCallback
    }

    /**
     * Single quotes wrap msg and imagePath so empty strings still show in logs.
     */
    override fun toString(): String {
        return "Result{" +
                "success=" + success +
                ", msg='" + msg + '\''.toString() +
                ", needCallback=" + needCallback +
                ", imagePath='" + imagePath + '\''.toString() +
                ", hasCallback=" + hasCallback +
                '}'.toString()
    }
}
