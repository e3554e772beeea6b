/*
 * Holds mutable settings shared by agents: one consumer each for activity, application, component
 * and channel component lifecycle events, a group predicate and a function that decides how
 * component callbacks run. The default predicate matches a group of "default" regardless of case,
 * so "DEFAULT" also matches. All fields are var, so any of them can be swapped at runtime.
 */
package com.dratetor.router.internal

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.consumer.ActivityLifecycleConsumer
import com.dratetor.router.consumer.ApplicationLifecycleConsumer
import com.dratetor.router.consumer.ChannelComponentLifecycleConsumer
import com.dratetor.router.consumer.ComponentLifecycleConsumer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AgentContext {

    /**
     * @brief 组件ActivityLifecycle消费者数组
     **/
    var activityLifecycle:ActivityLifecycleConsumer = ActivityLifecycleConsumer()

    var applicationLifecycle:ApplicationLifecycleConsumer = ApplicationLifecycleConsumer()

    /**
     * @brief 组件生命周期消费者数组
     **/
    var componentLifecycle:ComponentLifecycleConsumer = ComponentLifecycleConsumer()

    var channelComponentLifecycle:ChannelComponentLifecycleConsumer = ChannelComponentLifecycleConsumer()

    /**
     * @brief 默认的分组匹配规则
     **/
    var mDefaultPredicate:(suspend (BaseComponent<*>)->Boolean) = {
        "default".equals(it.group,true)
    }

    /**
     * @brief 默认回调执行方式
     **/
    var defaultComponentFlowMap:(suspend (BaseComponent<*>,()->Unit)->Unit) = { service, block ->
        if (service is ChannelServiceComponent) {
            // Channel service components run their block on the main dispatcher, and withContext
            // suspends the caller until the block finishes.
            withContext(Dispatchers.Main){
                block.invoke()
            }
        } else {
            // All other components run the block directly in the caller's current coroutine
            // context.
            block.invoke()
        }
    }

}
