/*
 * Declares two image pickers: one configured by a fastjson JSONObject, one by explicit arguments.
 */
package com.dratetor.router.protocol.function

import com.alibaba.fastjson.JSONObject

interface ImageProtocol {
    fun openPicker(jsonObject: JSONObject)
    fun openMultiPicker(maxImgCount: String, fileSize: String, cameraFirst: Boolean, accountId: String)
}
