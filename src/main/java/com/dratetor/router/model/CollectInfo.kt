/*
 * Mutable record of one report event: 25 string fields, empty by default. They are grouped as
 * general fields (error, URL, module, page, button, hot-update and startup state), recharge fields
 * (promotion and platform channel ids) and ad fields (server, account uid, position, ad code).
 * Unlike the login holders it has no clearAll, so reuse means overwriting fields one by one or
 * creating a new instance.
 */
package com.dratetor.router.model

class CollectInfo {
    /**
     * 错误码
     */
    var errorCode: String = ""
    /**
     * 错误描述
     */
    var errorInfo: String = ""
    /**
     * 网页链接 URL 地址
     */
    var url: String = ""
    /**
     * 事件类型
     */
    var eventType: String = ""
    /**
     * 其他参数
     */
    var extraParams: String = ""
    //----------通用字段--------------
    /**
     * 请求类型
     */
    var askType: String = ""
    /**
     * 模块id
     */
    var moduleId: String = ""
    /**
     * 页面id
     */
    var pageId: String = ""
    /**
     * 按钮id
     */
    var buttonId: String = ""
    /**
     * 渠道id
     */
    var funnel: String = ""
    /**
     * 热更新包id
     */
    var patchId: String = ""
    /**
     * 当前设备的热更新启动状态
     */
    var processState: String = ""
    /**
     * 启动类型
     */
    var startUpType: String = ""
    /**
     * 第一次启动状态
     */
    var status: String = ""
    /**
     * 第一次上报时间
     */
    var firstReportTime: String = ""
    /**
     * 内容
     */
    var content: String = ""

    //----------充值字段---------------
    /**
     * 推广渠道ID
     */
    var em: String = ""
    /**
     * 推广活动ID
     */
    var ep: String = ""
    /**
     * 推广广告ID
     */
    var eb: String = ""
    /**
     * 平台渠道ID
     */
    var ppi: String = ""

    //----------广告字段---------------
    /**
     * 服务器ID
     */
    var eone: String = ""
    /**
     * 账号UID
     */
    var au: String = ""
    /**
     * 加载页/首页 + 广告位置
     */
    var eventId: String = ""
    /**
     * 广告模块编码
     */
    var adCode: String = ""

    /**
     * orderNo has no doc comment and sits outside the three labelled groups; like the rest it
     * starts empty.
     */
    var orderNo: String = ""

    /**
     * Lists all 25 fields in declaration order, with orderNo last.
     */
    override fun toString(): String {
        return "CollectInfo(errorCode='$errorCode', errorInfo='$errorInfo', url='$url', eventType='$eventType', extraParams='$extraParams', askType='$askType', moduleId='$moduleId', pageId='$pageId', buttonId='$buttonId', funnel='$funnel', patchId='$patchId', processState='$processState', startUpType='$startUpType', status='$status', firstReportTime='$firstReportTime', content='$content', em='$em', ep='$ep', eb='$eb', ppi='$ppi', eone='$eone', au='$au', eventId='$eventId', adCode='$adCode', orderNo='$orderNo')"
    }
}
