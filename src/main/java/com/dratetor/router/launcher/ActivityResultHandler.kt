/*
 * Forwards an activity result to service components: the pooled components are streamed as a flow,
 * kept only if they pass the global filter and then the proxyer's default predicate, and each
 * survivor goes to an ActivityResultCollector.
 */
package com.dratetor.router.launcher

import android.content.Intent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

/**
 * Activity.onActivityResult
 */
internal class ActivityResultHandler(
        val proxyer: Proxyer,
        val requestCode: Int,
        val resultCode: Int,
        val data: Intent
) {
    suspend fun handle() {
        val dstFlow = ProxyPool.instance.globalFilter.let { globalFilter ->
            ComponentPool.instance.serviceComponents.asFlow().filter { globalFilter.invoke(it) }
        }.let { flow ->
            proxyer.mDefaultPredicate.let { defaultPredicate ->
                flow.filter { defaultPredicate(it) }
            }

        }
        // Suspends until the collector has received every component that passed both filters.
        dstFlow.collect(ActivityResultCollector(proxyer, requestCode, resultCode, data))
    }
}
