/*
 * Builds the FCM component lazily and registers it, then binds two events through initEvent. The
 * event string has two entries, doGetNotificationState and doJumpNotificationSetting, separated by
 * a backtick. Each entry has seven semicolon-separated fields, with empty type and name fields and
 * a description last.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

import sdk.proxy.component.FcmComponent

// FCM组件
val fcmComponent:FcmComponent by lazy {
    FcmComponent()
}

/**
 * type:FCM组件
 */
@Synchronized
internal fun initFcmComponent() {
    // Two extra strings, "android_push_fcm" and "fcm", follow the 0.
    initComponent(fcmComponent,0,"android_push_fcm","fcm")
    adjustComponent(fcmComponent,"default","")
    // 事件
    initEvent("doGetNotificationState;doGetNotificationState;;0;DEFAULT;;获取当前用户通知开关状态`doJumpNotificationSetting;doJumpNotificationSetting;;0;DEFAULT;;跳转到系统应用推送配置", fcmComponent)
}
/**
 * initAutowired FCM组件
 */
@Synchronized
internal fun initAutowiredFcmComponent() {
    initAutowired("", fcmComponent,"")
}
