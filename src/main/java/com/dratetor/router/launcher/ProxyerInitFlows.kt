/*
 * Runs initialization for one component or for every pooled component, chaining a
 * ProxyerInitFilter stage built with the pool's global filter and then mDefaultPredicate, and
 * finally handing each surviving component to a ProxyerInitCollector with the params.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOf

/**
 * 初始化流程入口：flowOf(serviceComponent) 或 serviceComponents.asFlow() → globalFilter → filter
 */
suspend fun Proxyer.initFlows(serviceComponent: ServiceComponent?, params: Map<String, Any>) {
    // A non-null component limits the run to that one component, while null falls back to every
    // component in the component pool.
    val componentFlow = if (serviceComponent != null) flowOf(serviceComponent)
    else ComponentPool.instance.serviceComponents.asFlow()
    val globalFilteredFlow = ProxyerInitFilter(
        componentFlow,
        ProxyPool.instance.globalFilter
    )
    // mDefaultPredicate only sees the output of the global-filter stage.
    val filteredFlow = ProxyerInitFilteredFlow(globalFilteredFlow, mDefaultPredicate)
    // Nothing runs until this collect, which suspends until the whole flow has been consumed.
    filteredFlow.collect(ProxyerInitCollector(this, params))
}
