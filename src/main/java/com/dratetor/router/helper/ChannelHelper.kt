/*
 * Forwards channel account-registration, logout and purchase events to the registered service
 * components that pass the proxy pool's global filter and implement ChannelExtendProtocol. Each
 * dispatch blocks the caller while a flow over the service components is filtered and collected
 * one component at a time. A failure in one component is reported and toasted, and the remaining
 * components still receive the event. Errors are reported through the NKT component when one is
 * registered.
 */
package com.dratetor.router.helper

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.ChannelExtendProtocol
import com.dratetor.router.protocol.function.NktProtocol
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import sdk.proxy.protocol.AppToolProtocol

object ChannelHelper {
    /**
     * Empty string when no channel component is registered.
     */
    val adCode: String
        get() = ComponentPool.instance.channelComponent?.adCode ?: ""

    val imei: String
        get() = ComponentPool.instance.channelComponent?.imei ?: ""

    /**
     * This is the second filter stage, and it guarantees that the ChannelExtendProtocol cast
     * inside each collect succeeds.
     */
    private val componentFilter: suspend (BaseComponent<*>) -> Boolean = {
        it is ChannelExtendProtocol
    }

    fun sdkAccountRegister(info: ChannelInfo) {
        runBlocking {
            // The global filter runs first, so a component it rejects never reaches
            // componentFilter.
            ComponentPool.instance.serviceComponents.asFlow()
                .filter(ProxyPool.instance.globalFilter)
                .filter(componentFilter)
                .collect {
                    // Catching inside collect keeps a failing component from stopping delivery to
                    // the ones after it.
                    try {
                        (it as ChannelExtendProtocol).sdkAccountRegister(info)
                    } catch (exception: Exception) {
                        sendErrorMessageWithNkt(exception)
                        toastError()
                    }
                }
        }
    }

    fun sdkLogoutFinish() {
        runBlocking {
            ComponentPool.instance.serviceComponents.asFlow()
                .filter(ProxyPool.instance.globalFilter)
                .filter(componentFilter)
                .collect {
                    try {
                        (it as ChannelExtendProtocol).sdkLogoutFinish()
                    } catch (exception: Exception) {
                        sendErrorMessageWithNkt(exception)
                        toastError()
                    }
                }
        }
    }

    fun zhifuFinish(info: PurchaseInfo) {
        runBlocking {
            ComponentPool.instance.serviceComponents.asFlow()
                .filter(ProxyPool.instance.globalFilter)
                .filter(componentFilter)
                .filter { "subs" != info.contentType || it !is OverseasAdServiceComponent }
                .collect {
                    try {
                        (it as ChannelExtendProtocol).zhifuFinish(info)
                    } catch (exception: Exception) {
                        sendErrorMessageWithNkt(exception)
                        toastError()
                    }
                }
        }
    }

    fun toastError() {
        // Runs on the main dispatcher and blocks the caller until it finishes; on the main thread
        // itself the block runs in place without being dispatched.
        runBlocking(Dispatchers.Main.immediate) {
            // The toast is only shown when an NKT component is registered
            if ((ComponentPool.instance.getComponent(NktProtocol::class.java.canonicalName ?: "") as? NktProtocol) != null) {
                // If appTool() returns null, no toast is shown.
                ToolHelper.appTool()?.toastError()
            }
        }
    }

    fun sendErrorMessageWithNkt(e: Exception) {
        try {
            e.printStackTrace()
            // Without an NKT component, the error is only printed.
            val nkt = ComponentPool.instance.getComponent(NktProtocol::class.java.canonicalName ?: "") as? NktProtocol
                ?: return
            // Without an AppToolProtocol component, an empty message is sent.
            nkt.sendErrorMessage((ComponentPool.instance.getComponent(AppToolProtocol::class.java.canonicalName ?: "") as? AppToolProtocol)?.getStackTrace(e) ?: "")
        } catch (exception: Exception) {
            // Failures while reporting are logged here, so they do not escape into the caller's
            // catch block.
            Debugger.exception(exception)
        }
    }
}
