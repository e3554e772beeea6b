/*
 * Collects every registered service component that implements ReactBundleProtocol into one lazily
 * created shared pool. It also keeps a separate reference to the one that is also a channel
 * component.
 */
package sdk.proxy.component

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

class RnServiceComponentPool {
    var channelReactBundleComponent: ReactBundleProtocol? = null
        private set
    private val listRnBundleComponents: MutableList<ReactBundleProtocol> = ArrayList()

    /**
     * Returns the backing list itself, not a copy, so changes made through it alter the pool.
     */
    val reactBundleComponents: MutableList<ReactBundleProtocol>
        get() = listRnBundleComponents

    /**
     * Blocks the calling thread until the whole component list has been walked. If several channel
     * components qualify, the last one seen is kept.
     */
    fun scan() {
        runBlocking {
            ComponentPool.instance.serviceComponents.asFlow().filter {
                it is ReactBundleProtocol
            }.collect {
                if (it is ChannelServiceComponent) {
                    channelReactBundleComponent = (it as ReactBundleProtocol)
                }
                listRnBundleComponents.add(it as ReactBundleProtocol)
            }
        }
    }

    companion object {
        @JvmName("obtainInstance")
        fun getInstance(): RnServiceComponentPool = instance

        val instance: RnServiceComponentPool by lazy { RnServiceComponentPool() }
    }
}
