/*
 * Holds a project's configuration as mutable fields that start empty, zero or at a fixed default,
 * so that callers fill in only what they know. Two read-only properties work out their values from
 * enterType each time they are read: channel picks one of the two operator strings, and isYc marks
 * the two entry types that count as YC. The area setter screens out empty or "null" input before
 * storing it. toString prints every field except obbCount, and lists currentPlugins by its
 * elements.
 */
package com.dratetor.router.model

import java.util.Arrays

/**
 * 项目基础参数信息
 */
class ProjectInfo {

    /**
     * 用户Operator
     */
    var operator: String = ""

    /**
     * 用户其他Operator
     */
    var otherOperator: String = ""

    /**
     * 用户AppTitle
     */
    var appTitle: String = ""

    /**
     * 用户AppKey
     */
    var appKey: String = ""

    /**
     * 版本号
     */
    var serverVersion: String = ""

    /**
     * 应用ID
     */
    var appId: String = ""

    /**
     * 项目扩展模块
     */
    var plugins: String = ""

    /**
     * 易宸模块
     */
    var ycPlugins: String = ""

    /**
     * 请求代理域名
     */
    var proxyDomain = ""

    /**
     * 语言名称
     */
    var languageName: String = ""

    /**
     * 地区，空值或 "null" 不会覆盖原值
     */
    var area: String = ""
        set(value) {
            // The "null" check ignores case, so "NULL" and "Null" are also dropped. Once area is
            // "CN", setting "" or "NULL" keeps "CN" and setting "US" replaces it. As a result,
            // area can never go back to empty through this setter.
            if (value.isNotEmpty() && !"null".equals(value, true)) {
                field = value
            }
        }

    /**
     * sdk版本
     */
    var sdkVersion: String = ""

    /**
     * 额外sign签名
     */
    var extraSign: String = ""

    /**
     * 项目信息中的buglyAppId
     */
    var buglyId: String = ""

    /**
     * 进入类型，1 或 2 时为易宸
     */
    var enterType: Int = 0

    /**
     * bugFly的ID
     */
    var bugFlyId: String = ""

    /**
     * bugFly的上传地址
     */
    var bugFlyUrl: String = ""

    /**
     * crc值
     */
    var crcValue: String = ""

    /**
     * 渠道：enterType 为 1 时取 otherOperator，否则取 operator
     */
    val channel: String
        get() = if (enterType == 1) otherOperator else operator

    /**
     * isYc is true for enterType 2, but channel switches only on 1. With enterType = 2, isYc is
     * true while channel still returns operator. With enterType = 1, both isYc and otherOperator
     * apply.
     */
    val isYc: Boolean
        get() = enterType == 1 || enterType == 2

    /**
     * 当前的模块
     */
    var currentPlugins = arrayOf<String>()

    /**
     * obb包数量
     */
    var obbCount: String = ""

    /**
     * 权限框提示类型
     */
    var permissionTipsType: String = ""

    /**
     * 首次上报时间
     */
    var firstReportTime: String = ""

    /**
     * 代理类型
     */
    var proxyType: Int = ProxyType.YC_PROXY

    /**
     * 正式服域名
     */
    var proDomain: String = ""

    /**
     * 测试环境域名
     */
    var sitDomain: String = ""

    /**
     * 新的推送sdk的域名
     */
    var newPushDomain: String = ""

    /**
     * 广点通的code
     */
    var gdtCode: String = ""

    /**
     * 调用sdk用的appID
     */
    var sdkParamsAppID: String = ""

    /**
     * 是否忽略易宸校验
     */
    var ignoreYCCheck = "1"

    /**
     * Arrays.toString prints the array's elements, for example "[a, b]", rather than the array's
     * identity hash. obbCount is left out of this output.
     */
    override fun toString(): String {
        return "ProjectInfo(operator='$operator', otherOperator='$otherOperator', " +
                "appTitle='$appTitle', appKey='$appKey', serverVersion='$serverVersion', " +
                "appId='$appId', plugins='$plugins', ycPlugins='$ycPlugins', " +
                "proxyDomain='$proxyDomain', languageName='$languageName', " +
                "area='$area', sdkVersion='$sdkVersion', extraSign='$extraSign', " +
                "buglyId='$buglyId', bugFlyId='$bugFlyId', bugFlyUrl='$bugFlyUrl', " +
                "crcValue='$crcValue', enterType=$enterType, " +
                "currentPlugins=${Arrays.toString(currentPlugins)}, " +
                "permissionTipsType='$permissionTipsType', " +
                "firstReportTime='$firstReportTime', proxyType=$proxyType, " +
                "proDomain='$proDomain', sitDomain='$sitDomain', newPushDomain='$newPushDomain',"+
                " gdtCode='$gdtCode', sdkParamsAppID='$sdkParamsAppID', ignoreYCCheck='$ignoreYCCheck')"
    }
}
