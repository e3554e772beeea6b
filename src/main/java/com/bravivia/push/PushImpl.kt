/*
 * Implements Push as a process-wide singleton that hands each report either to a short-lived task
 * or to one shared PushCollectEvent. The push type passed to registerToken or
 * checkNotificationPermission is remembered and reused by the single-argument
 * notificationClickEvent and by registerFailed, so one of those should be called first. Registered
 * platforms are kept in an insertion-ordered list, and the latest one is also held as the current
 * platform.
 */
package com.bravivia.push

import android.content.Context
import com.bravivia.push.platform.ThirdPlatformBase
import com.bravivia.push.result.RegisterResult
import com.bravivia.push.task.PushCollectEvent
import com.bravivia.push.task.impl.CheckNotificationPermissionTask
import com.bravivia.push.task.impl.PushTokenBindTask
import com.bravivia.push.util.PushReportUtil

class PushImpl private constructor(context: Context): Push {

    private val context: Context = context
    /**
     * Set only by registerPlatform; calling getPlatform before any registration throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var platform: ThirdPlatformBase
    private val platformList = mutableListOf<ThirdPlatformBase>()
    private var pushType = ""
    private var collectEvent = PushCollectEvent()

    companion object {

        @Volatile
        private var instance: Push?= null

        /**
         *  获取Push API
         */
        fun getInstance(context:Context): Push {
            // Double-checked locking on the volatile field means only the first caller's context
            // is kept and later contexts are ignored.
            return instance ?: synchronized(this){
                instance ?:PushImpl(context).also {
                    instance = it
                }
            }
        }
    }

    override fun registerToken(token: String, type: String, registerResult: RegisterResult) {
        this.pushType = type
        //上报Token鉴权
        val pushTokenBindTask = PushTokenBindTask(this.context, collectEvent,type)
        pushTokenBindTask.send(token,registerResult)
    }

    override fun registerToken(token: String, type: String, platformType: String, registerResult: RegisterResult) {
        this.pushType = type
        //上报Token鉴权
        val pushTokenBindTask = PushTokenBindTask(this.context, collectEvent,type)
        pushTokenBindTask.send(token,platformType,registerResult)
    }

    override fun checkNotificationPermission(type: String): Int {
        this.pushType = type
        //上报权限
        val checkNotificationPermission = CheckNotificationPermissionTask(this.context, collectEvent,this.pushType)
        return checkNotificationPermission.check()
    }

    override fun notificationClickEvent(messageId: String) {
        // Reports only when PushReportUtil.clickEventDelay allows it; otherwise the click is
        // dropped.
        if (PushReportUtil.clickEventDelay()){
            collectEvent.sendClickEvent(pushType, messageId)
        }
    }

    override fun notificationClickEvent(type: String, messageId: String) {
        if (PushReportUtil.clickEventDelay()){
            collectEvent.sendClickEvent(type, messageId)
        }

    }

    override fun registerFailed(errCode: String, errMsg: String) {
        //一天只记录一次
        if (PushReportUtil.reportConditionByDay(this.context, "${pushType}_register_failed")){
            collectEvent.registerFailed(pushType, errCode, errMsg)
        }
    }

    override fun onNotifyMessageReceive(type: String, messageId: String) {
        collectEvent.sendClickEvent(type, "2", messageId)
    }

    override fun registerPlatform(base: ThirdPlatformBase) {
        this.platform = base
        // Duplicates are detected by equals, yet a repeated platform still becomes the current one
        // above.
        if (!platformList.contains(base)) {
            platformList.add(base)
        }
    }

    override fun getPlatform(): ThirdPlatformBase {
        return this.platform
    }

    override fun getPlatformList(): MutableList<ThirdPlatformBase> {
        // Returns the live list, so changes made by a caller alter this instance's state.
        return this.platformList
    }
}
