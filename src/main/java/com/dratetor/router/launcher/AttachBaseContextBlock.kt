/*
 * Installs the global consumer, then passes service components through the pool's global filter
 * and the proxyer's default predicate into an AttachBaseContextCollector.
 */
package com.dratetor.router.launcher

import android.app.Application
import com.dratetor.router.consumer.InstallGlobalConsumer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

internal class AttachBaseContextBlock(
    val proxyer: Proxyer,
    val application: Application
) {
    suspend fun attach() =
        application
            .run {
                // Runs before collection starts, so it precedes every component's collector call.
                InstallGlobalConsumer(application).install()
                ComponentPool.getInstance().serviceComponents.asFlow().filter(ProxyPool.getInstance().globalFilter)
            }.filter(proxyer.mDefaultPredicate)
            .collect(AttachBaseContextCollector(this))
}
