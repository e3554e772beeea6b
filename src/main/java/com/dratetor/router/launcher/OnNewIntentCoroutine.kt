/*
 * Sends the pool's service components, once they pass both filters, to a NewIntentCollector that
 * receives this object and so has access to the proxyer and the intent.
 */
package com.dratetor.router.launcher

import android.content.Intent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter

internal class OnNewIntentCoroutine(
    val proxyer: Proxyer,
    val intent: Intent
) {

    /**
     * Needs a CoroutineScope receiver and returns only after the collector has handled every
     * component that passed the filters.
     */
    suspend fun CoroutineScope.start() {

        val mServiceComponents = ComponentPool.getInstance().serviceComponents

        // Service components pass the global filter first, then the proxy's default predicate.
        mServiceComponents.asFlow()
            .filter(ProxyPool.getInstance().globalFilter::invoke)
            .filter(proxyer.mDefaultPredicate::invoke)
            .collect(NewIntentCollector(this@OnNewIntentCoroutine))
    }


}
