/*
 * Checks whether notifications are enabled. When they are not, it reports this if the per-day
 * condition allows, and drops any token bound earlier for the platform type.
 */
package com.bravivia.push.task.impl

import android.content.Context
import com.bravivia.push.task.PushCollectEvent
import com.bravivia.push.task.Task
import com.bravivia.push.util.PushReportUtil
import com.bravivia.push.util.PushTools

/**
 * 手机通知权限检查
 */
private const val NOTIFICATION_CONDITION="_notification_condition"
class CheckNotificationPermissionTask(
    context: Context,
    collectEvent: PushCollectEvent,
    type: String
) : Task(context,collectEvent,type) {

    /**
     * 检查手机是否开启通知权限
     * @return 1:未开启，0开启
     */
    fun check():Int{
        val notificationEnabled = PushTools.notificationEnabled(context)
        if (!notificationEnabled){
            // 上报手机未开启权限上报(条件：一天上报一次)
            val canReport = PushReportUtil.reportConditionByDay(context,type+NOTIFICATION_CONDITION)
            if (canReport) {
                event.notificationEnabled(type)
            }
            // 如果不是首次绑定token,手机未开启通知权限直接删除之前保存的token
            val firstBindToken = PushReportUtil.isFirstBindToken(context,type)
            // Only a token that was bound before is cleared locally and unbound on the server; on
            // a first bind this step is skipped.
            if (!firstBindToken){
                PushReportUtil.clearLocalPushMessage(context,type)
                // 解绑服务端的token
                DeleteBindTokenTask(context, event, type).delete()
            }
            return 1
        }
        return 0
    }


}
