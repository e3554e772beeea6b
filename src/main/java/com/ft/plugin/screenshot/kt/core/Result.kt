/*
 * Mutable result holder. Each constructor sets success plus one group of fields: hasCallback; msg
 * and needCallback; or imagePath. Fields a constructor does not set stay false or empty.
 */
package com.ft.plugin.screenshot.kt.core

class Result {

    var success = false
    var msg: String = ""
    var needCallback = false
    var imagePath: String = ""
    var hasCallback = false


    constructor(success: Boolean, hasCallback: Boolean) {
        this.success = success
        this.hasCallback = hasCallback
    }

    constructor(success: Boolean, msg: String, needCallback: Boolean) {
        this.success = success
        this.msg = msg
        this.needCallback = needCallback
    }


    constructor(success: Boolean, imagePath: String) {
        this.success = success
        this.imagePath = imagePath
    }

    /**
     * For example: Result{success=true, msg='', needCallback=false, imagePath='/a.png',
     * hasCallback=false}.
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
