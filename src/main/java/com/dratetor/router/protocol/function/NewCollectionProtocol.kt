/*
 * Declares three reporting calls. One takes a JSONObject event, one takes a page event whose
 * button, content and module arguments default to empty strings and "sdk", and one takes a network
 * error as four strings.
 */
package com.dratetor.router.protocol.function

import com.alibaba.fastjson.JSONObject

interface NewCollectionProtocol {

    /**
     * 新版本数据上报，上报数据必须是固定对象
     * @param eventJson 数据上报具体格式请去文档中寻找
     */
    fun collectEvent(eventJson: JSONObject)

    /**
     * 上报寄宿html事件
     */
    fun collectSdkEvent(pageId: String, buttonId: String = "", content: String = "", moduleId: String = "sdk")

    /**
     * 网络错误
     */
    fun networkError(
        errorType: String,
        errorCode: String,
        errorMsg: String,
        errorId: String,
    )
}
