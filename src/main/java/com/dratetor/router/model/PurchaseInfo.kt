/*
 * Describes one in-app purchase as a set of mutable string fields plus a sandbox flag. Six
 * setters, for contentType, contentId, time, userId, type and loginPlatform, store the value and
 * also copy it into objJson. Two of these use different JSON keys: userId is written as "userID"
 * and loginPlatform as "loginType". The remaining fields are kept only in their own backing
 * fields.
 */
package com.dratetor.router.model

import com.alibaba.fastjson.JSONObject

/**
 * 内购
 */
class PurchaseInfo {
    /**
     * 订单状态
     */
    var code = ""

    /**
     * 支付金额
     */
    var money = ""

    /**
     * 是否在沙盒
     */
    var isSandbox = false

    /**
     * 商品类型
     */
    var contentType = ""
        set(value) {
            field = value
            // The same key is written on each assignment, so the latest value replaces the earlier
            // one in the JSON.
            objJson["contentType"] = value
        }

    /**
     * 商品编号
     */
    var contentId = ""
        set(value) {
            field = value
            objJson["contentId"] = value
        }

    /**
     * 商品币种
     */
    var currency = ""

    /**
     * 交易时间
     */
    var time = ""
        set(value) {
            field = value
            objJson["time"] = value
        }

    /**
     * 用户Id
     */
    var userId = ""
        set(value) {
            field = value
            objJson["userID"] = value
        }

    /**
     * 道具名称
     */
    var name = ""

    /**
     * 交易ID----订单号
     */
    var transactionId = ""

    /**
     * 道具价格
     */
    var cash = ""

    /**
     * 类型
     */
    var type = ""
        set(value) {
            field = value
            objJson["type"] = value
        }

    /**
     * 道具说明
     */
    var desc = ""

    /**
     * 登录平台
     */
    var loginPlatform = ""
        set(value) {
            field = value
            objJson["loginType"] = value
        }

    /**
     * 错误信息
     */
    var msg = ""

    /**
     * 购买数量
     */
    var count = ""

    /**
     * 渠道
     */
    var channel = ""

    /**
     * The initial "" defaults are stored without running the setters, so a key appears here only
     * after its property is assigned. For example, setting userId = "42" alone yields
     * {"userID":"42"}. toString does not include this object.
     */
    val objJson = JSONObject()

    override fun toString(): String {
        return "PurchaseInfo(code='$code', money='$money', contentType=$contentType, " +
                "contentId='$contentId', currency=$currency, time='$time', " +
                "userId='$userId', name='$name', transactionId='$transactionId', " +
                "cash='$cash', type='$type', desc='$desc', loginPlatform='$loginPlatform', " +
                "msg='$msg', count='$count', channel='$channel', isSandbox=$isSandbox)"
    }
}
