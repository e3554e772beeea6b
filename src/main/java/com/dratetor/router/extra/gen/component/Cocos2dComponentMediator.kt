/*
 * Registers one lazily built Cocos2dComponent under "default" and, unlike the plain tool
 * mediators, gives it a note and three event bindings.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.Cocos2dComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val cocos2dComponent: Cocos2dComponent by lazy {
    Cocos2dComponent()
}

@Synchronized
fun initCocos2dComponent() {
    // component
    initComponent(cocos2dComponent, 0)
    // adjust
    adjustComponent(cocos2dComponent, "default", "cocos2d特殊处理")
    // events
    initEvent("event_set_extend;setExtend;com.dratetor.router.utils.Params;0;DEFAULT;params;cocos2d扩展事件`event_statistic;eventStatistic;com.dratetor.router.utils.Params;0;DEFAULT;params;cocos2d统计事件`onCreate;onCreate;com.dratetor.router.utils.Params;0;DEFAULT;params;cocos2d&activity的onCreate生命周期", cocos2dComponent)
}

@Synchronized
fun initAutowiredCocos2dComponent() {
    initAutowired("", cocos2dComponent, "")
}
