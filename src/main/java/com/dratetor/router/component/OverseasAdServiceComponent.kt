package com.dratetor.router.component

/**
 * 海外广告/统计组件的基类: an ad component named by its class, which ChannelHelper leaves out of
 * the subscription pay reports.
 */
open class OverseasAdServiceComponent : AdServiceComponent() {
    /**
     * Uses the runtime class, so each subclass reports its own simple name.
     */
    override fun componentName(): String = javaClass.simpleName
}
