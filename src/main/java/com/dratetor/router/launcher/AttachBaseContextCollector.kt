/*
 * Final step of the attach-base-context chain. Each component that arrives is passed to the
 * proxyer's application lifecycle with the owner's application.
 */
package com.dratetor.router.launcher

import android.content.Context

import com.dratetor.router.component.ServiceComponent

import kotlinx.coroutines.flow.FlowCollector

internal class AttachBaseContextCollector(
    private val owner: AttachBaseContextBlock
) : FlowCollector<ServiceComponent> {

    override suspend fun emit(value: ServiceComponent) {
        // The cast throws if owner.application is not a Context, which aborts the collection.
        owner.proxyer.applicationLifecycle.attachBaseContext(value, owner.application as Context)
    }
}
