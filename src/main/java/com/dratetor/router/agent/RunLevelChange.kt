/*
 * Extension on ChannelComponentAgent that pushes a level change, with its params, to the service
 * components held in the component pool.
 */
package com.dratetor.router.agent

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

 suspend fun ChannelComponentAgent.runLevelChange(params: Params?) {
    // Components are handled one by one in iteration order; each must pass the global filter and
    // then the agent's default predicate, and the levelChange call for each is passed as a lambda
    // to defaultComponentFlowMap.
    ComponentPool.instance.serviceComponents
        .asFlow()
        .filter(ProxyPool.instance.globalFilter)
        .filter(agentContext.mDefaultPredicate)
        .collect { component -> ProxyPool.instance.defaultComponentFlowMap(component) { agentContext.componentLifecycle.levelChange(component, params) } }
}
