/*
 * Mutable record of one channel login, handed to ComponentBasicEventListener.loginSuccess; it
 * carries credentials, server and account type, plus msg and errorCode for error text. Every field
 * is a string that defaults to empty, so an absent value reads as "" rather than null.
 */
package com.dratetor.router.model

/**
 * 渠道登入信息
 */
class ChannelInfo {

    /**
     * 用户登陆类型显示名
     */
    var loginTypeName: String = ""
    /**
     * 登陆用户账号
     */
    var passport: String = ""
    /**
     * 登陆用户密码
     */
    var password: String = ""
    /**
     * 用户账号编号id
     */
    var uid: String = ""
    /**
     * 用户账号登陆token
     */
    var token: String = ""
    /**
     * 标识该次登陆的类型
     */
    var loginType: String = ""
    /**
     * 标识当前服务器
     */
    var serverId: String = ""
    /**
     * 标识当前登陆游戏或者APP编号
     */
    var pp: String = ""
    /**
     * 标识返回时间
     */
    var time: String = ""
    /**
     * 标识账号类型
     */
    var accountsType: String = ""
    /**
     * 标识实名认证
     */
    var rzType: String = ""
    /**
     * 返回错误提示信息
     */
    var msg: String = ""
    /**
     * 返回错误编码信息
     */
    var errorCode: String = ""
    /**
     * 渠道名称
     */
    var channel: String = ""
    /**
     * 扩展字段
     */
    var ext: String = ""
    /**
     * 扩展参数
     */
    var extE5: String = ""
    /**
     * 指定账号
     */
    var designatedAccount: String = ""

    /**
     * Resets all 17 fields to "" so the object can be reused; a new field must be added here and
     * in toString to keep both complete.
     */
    fun clearAll() {
        loginTypeName = ""
        passport = ""
        password = ""
        uid = ""
        token = ""
        loginType = ""
        serverId = ""
        pp = ""
        time = ""
        accountsType = ""
        rzType = ""
        msg = ""
        errorCode = ""
        channel = ""
        ext = ""
        extE5 = ""
        designatedAccount = ""
    }

    /**
     * Prints every field in declaration order, password and token included.
     */
    override fun toString(): String {
        return "ChannelInfo(loginTypeName='$loginTypeName', passport='$passport', password='$password', uid='$uid', token='$token', loginType='$loginType', serverId='$serverId', pp='$pp', time='$time', accountsType='$accountsType', rzType='$rzType', msg='$msg', errorCode='$errorCode', channel='$channel', ext='$ext', extE5='$extE5', designatedAccount='$designatedAccount')"
    }


}
