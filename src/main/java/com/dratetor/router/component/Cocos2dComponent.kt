/*
 * Entry points called from Cocos2d-x game code. setExtend and eventStatistic each read an event
 * name from Params and forward it, together with the whole params, to Proxyer's eventHandler.
 * onCreate relays activity creation to Proxyer.
 */
package com.dratetor.router.component

import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.utils.Params

/**
 * 用于返回渠道Sdk的一些特性以及其他的一些事件,其中最重要的就两个方法,[setExtend]以及
 * [eventStatistic].
 * 用于解决cocos2dx调用javaApi的不灵活问题.
 */
class Cocos2dComponent : ExtendServiceComponent() {
    /**
     * 设置扩展字段.
     * @param params 扩展参数.
     */
    fun setExtend(params: Params) {
        // Several alternative keys are passed for the event name, and the full params follow it to
        // eventHandler.
        val eventName = params.getString("extend_event", "gf_tw_extend_event_name", "event_name", "event")
        Proxyer.getInstance().eventHandler(eventName, params)
    }

    /**
     * 事件统计.
     */
    fun eventStatistic(params: Params) {
        val eventName = params.getString("analytics_value", "Name")
        when (eventName) {
            "set_game_exit" -> {
                // For "set_game_exit", EventMethodPool's events under that name are removed before
                // Proxyer exits the game; the event still reaches eventHandler afterwards.
                EventMethodPool.getInstance().removeEvents(eventName)
                Proxyer.getInstance().exitGame()
            }
        }
        Proxyer.getInstance().eventHandler(eventName, params)
    }

    fun onCreate(params: Params) {
        // Forwards only when the "activity" param equals "PublishActivity", ignoring case, and
        // this component has an activity.
        if ("PublishActivity".equals(params.getString("activity"), true) && activity != null) {
            Proxyer.getInstance().onCreate(activity!!)
        }
    }

}
