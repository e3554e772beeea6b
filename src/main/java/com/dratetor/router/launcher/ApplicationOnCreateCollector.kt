/*
 * Passes each service component emitted into this collector to the proxyer's application lifecycle
 * consumer as an onCreate call.
 */
package com.dratetor.router.launcher

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.consumer.ApplicationLifecycleConsumer

import kotlinx.coroutines.flow.FlowCollector

/**
 * 分发 onCreate 事件到收集到的 ServiceComponent
 */
class ApplicationOnCreateCollector(private val proxyer: Proxyer) : FlowCollector<ServiceComponent> {
  override suspend fun emit(value: ServiceComponent) {
    // The consumer is read from the proxyer on every emit, not stored when the collector is built.
    val consumer: ApplicationLifecycleConsumer = proxyer.applicationLifecycle
    consumer.onCreate(value)
  }
}
