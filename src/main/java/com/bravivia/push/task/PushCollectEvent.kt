/*
 * Builds CollectInfo records and passes them to CollectionHelper to report push analytics:
 * notification clicks go through collectEvent, and notifications being off or registration failing
 * go through networkError. Each report is wrapped in a try block, so an exception is only logged
 * and never reaches the caller. The type argument carries the push platform identifier into each
 * record.
 */
package com.bravivia.push.task

import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.model.CollectInfo
import com.bravivia.push.util.PushLog

class PushCollectEvent {
    /**
     * 默认为点击事件
     */
    fun sendClickEvent(type:String,messageId:String){
        // Delegates with eb set to "1", the value this code uses for a click.
        sendClickEvent(type,"1",messageId)
    }

    /**
     * 通知点击事件
     */
    fun sendClickEvent(type:String,eb:String,messageId:String){
        try {
            PushLog.i("Push notification click event:${messageId}, type:$type, eb:$eb")
            val collectInfo = CollectInfo()
            collectInfo.em = "SDK" //收集事件所属模块
            collectInfo.ep = type //推送类型
            collectInfo.eb = eb //通知事件，默认1为点击事件
            collectInfo.au = messageId
            CollectionHelper.collectEvent(collectInfo)
        }catch (e:Exception){
            e.printStackTrace()
            PushLog.i("Push notification click event update exception")
        }
    }

    /**
     * 通知权限关闭
     */
    fun notificationEnabled(type: String){
        try {
            val collectInfo = CollectInfo()
            /**
             * 9、用户授权权限
             */
            collectInfo.askType="9"
            // askType "9" is shared with registerFailed, so both reports fall under the same
            // category; the platform type travels in the url field.
            collectInfo.errorInfo="user unauthorized" //自定义
            collectInfo.url = type
            CollectionHelper.networkError(collectInfo)
            PushLog.i("Update notification permission state.")
        }catch (e:Exception){
            e.printStackTrace()
            PushLog.i("Update notification enabled exception.")
        }
    }

    /**
     * push注册失败的上报
     */
    fun registerFailed(type: String,code: String,errInfo: String){
        // Logged before the try block, so the failure appears in the log even if building or
        // sending the report throws.
        val msg = String.format("RegisterFailed:type:%s,code:%s,msg:%s",type,code,errInfo)
        PushLog.i(msg)
        try {
            val collectInfo = CollectInfo()
            /**
             * 9、用户授权权限
             */
            collectInfo.askType="9"
            collectInfo.errorCode=code//自定义
            collectInfo.errorInfo=errInfo
            collectInfo.url = type
            CollectionHelper.networkError(collectInfo)
            PushLog.i("Register push token or binding token failed")
        }catch (e:Exception){
            e.printStackTrace()
            PushLog.i("Register push token or binding token exception")
        }
    }
}
