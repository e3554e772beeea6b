/*
 * Carries the inputs and the result of a share action in one mutable object. Text fields start
 * empty, code starts at 0 and shareType starts at ShareType.Image. toString prints each field.
 */
package com.dratetor.router.model

import com.dratetor.router.protocol.function.share.ShareType

/**
 * 分享
 */
class ShareInfo {
    /**
     * 标题
     */
    var title: String = ""

    /**
     * 内容
     */
    var content: String = ""

    /**
     * 图片Path
     */
    var imagePath: String = ""

    /**
     * 名字
     */
    var name: String = ""

    /**
     * secret
     */
    var secret: String = ""

    /**
     * URL
     */
    var url: String = ""

    /**
     * key
     */
    var key: String = ""

    /**
     * wxFlag
     */
    var wxFlag: String = ""

    /**
     * 事件名称
     */
    var eventName: String = ""

    /**
     * 响应码
     */
    var code: Int = 0

    /**
     * shareType
     */
    var shareType: ShareType = ShareType.Image

    /**
     * errMsg
     */
    var errMsg: String = ""

    /**
     * 图片地址类型
     */
    var imageUrlType: String = ""

    /**
     * shareType is inserted through its own string form, while code is printed as a bare number
     * with no quotes.
     */
    override fun toString(): String {
        return "ShareInfo(title='$title', content='$content', imagePath='$imagePath', " +
                "name='$name', secret='$secret', url='$url', key='$key', wxFlag='$wxFlag', " +
                "eventName='$eventName', code=$code, shareType=$shareType, errMsg='$errMsg', " +
                "imageUrlType='$imageUrlType')"
    }
}
