/*
 * Mutable holder of a signed-in account's strings, all empty by default; assigning ext also fills
 * accessToken and refreshToken from its JSON, and clearAll resets every field.
 */
package com.dratetor.router.model

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

class AccountInfo {

    /**
     * 用户编号
     */
    var uid: String = ""
    /**
     * 用户账号
     */
    var passport: String = ""
    /**
     * 标识token
     */
    var token: String = ""
    /**
     * ：登录根据HDAccounts判断账号类型
     */
    var rzType: String = ""
    /**
     * 拓展字段 access_token
     */
    var accessToken = ""
    /**
     * 拓展字段 refresh_token
     */
    var refreshToken = ""
    /**
     * 账号通知
     */
    var notifyUrl = ""
    /**
     * 账号类型
     */
    var operator: String = ""
    /**
     * 扩展字段，设置时从中解析access_token和refresh_token
     */
    var ext: String = ""
        set(value) {
            field = value
            // A non-empty ext is parsed as a JSON object, and a missing key sets that token to "":
            // {"access_token":"a"} gives accessToken "a" and refreshToken "". An empty value
            // leaves both tokens as they were, and a parse error is printed while the raw ext
            // stays stored.
            try {
                if (value.isNotEmpty()) {
                    val jsonObject: JSONObject = JSON.parseObject(value)
                    this.accessToken = jsonObject.getString("access_token") ?: ""
                    this.refreshToken = jsonObject.getString("refresh_token") ?: ""
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }


    fun clearAll() {
        uid = ""
        passport = ""
        token = ""
        rzType = ""
        // Assigning "" skips parsing, so the two token fields must be cleared separately below.
        ext = ""
        accessToken = ""
        refreshToken = ""
        notifyUrl = ""
        operator = ""
    }

    override fun toString(): String {
        return "AccountInfo(uid='$uid', passport='$passport', token='$token', rzType='$rzType', accessToken='$accessToken', refreshToken='$refreshToken', notifyUrl='$notifyUrl', operator='$operator', ext='$ext')"
    }


}
