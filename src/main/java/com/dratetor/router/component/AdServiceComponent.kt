/*
 * Base for ad components that report named events to the pooled collection component, tagging each
 * report with the subclass's componentName().
 */
package com.dratetor.router.component

import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol

/**
 * 广告相关统计事件的能力.
 *
 * @userGuide
 */
abstract class AdServiceComponent : ExtendServiceComponent() {
    /**
     * The collection component is looked up by its protocol's canonical name; if none is pooled,
     * or it is not a CollectionProtocol, the event is dropped without error.
     */
    protected fun update(event: String, value: String = "") {
        (ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol)?.let {
            it.collectEvent(CollectInfo().apply {
                em = componentName()
                ep = event
                eb = value
            })
        }
    }

    protected abstract fun componentName(): String
}
