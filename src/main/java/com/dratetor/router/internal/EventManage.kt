/*
 * Forwards each lifecycle protocol call to the component that ComponentPool holds under the
 * protocol's canonical class name, through one shared instance. Every method repeats the lookup on
 * each call instead of caching it, so a component registered after startup is still reached. If
 * the pool yields nothing, or an object that does not implement the protocol, the safe cast gives
 * null and the call is silently dropped. Any exception from the lookup or the component is printed
 * and swallowed, so callers never see a failure.
 */
package com.dratetor.router.internal

import com.dratetor.router.listener.RequestListener
import com.dratetor.router.model.AuthStatus
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.lifecycle.EventManageProtocol
import com.dratetor.router.utils.Params

/**
 * 生命周期事件分派器
 * 实现EventManageProtocol接口，将事件分派给ComponentPool中注册的组件
 */
class EventManage private constructor() : EventManageProtocol {
    
    /**
     * getInstance is exposed to Java as the static obtainInstance, and it returns the same object
     * as the instance property.
     */
    companion object {
        @JvmStatic
        @JvmName("obtainInstance")
        fun getInstance(): EventManage = instance

        /**
         * Created once on first access; Kotlin's default synchronized lazy mode makes concurrent
         * first callers share one instance.
         */
        val instance: EventManage by lazy { EventManage() }
    }

    override fun certAuth(status: AuthStatus) {
        try {
            // The pool key is the protocol interface's canonical name,
            // com.dratetor.router.protocol.lifecycle.EventManageProtocol, and every method here
            // uses that same key.
            val component = ComponentPool.instance.getComponent(EventManageProtocol::class.java.canonicalName ?: "")
            (component as? EventManageProtocol)?.certAuth(status)
        } catch (e: Exception) {
            // The exception is printed to standard error and not rethrown, so certAuth returns
            // normally even when dispatch fails.
            e.printStackTrace()
        }
    }

    override fun exitGame() {
        try {
            val component = ComponentPool.instance.getComponent(EventManageProtocol::class.java.canonicalName ?: "")
            (component as? EventManageProtocol)?.exitGame()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initFinish(params: Params, status: Boolean) {
        try {
            val component = ComponentPool.instance.getComponent(EventManageProtocol::class.java.canonicalName ?: "")
            (component as? EventManageProtocol)?.initFinish(params, status)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun login(info: ChannelInfo) {
        try {
            val component = ComponentPool.instance.getComponent(EventManageProtocol::class.java.canonicalName ?: "")
            (component as? EventManageProtocol)?.login(info)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The listener is passed through unchanged, so if no component is found it is never invoked
     * and a caller waiting on it gets no callback.
     */
    override fun loginRequest(params: Map<String, String>, listener: RequestListener) {
        try {
            val component = ComponentPool.instance.getComponent(EventManageProtocol::class.java.canonicalName ?: "")
            (component as? EventManageProtocol)?.loginRequest(params, listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun logout() {
        try {
            val component = ComponentPool.instance.getComponent(EventManageProtocol::class.java.canonicalName ?: "")
            (component as? EventManageProtocol)?.logout()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun registerPush(token: String) {
        try {
            val component = ComponentPool.instance.getComponent(EventManageProtocol::class.java.canonicalName ?: "")
            (component as? EventManageProtocol)?.registerPush(token)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * As with loginRequest, the listener only fires if a registered component calls it.
     */
    override fun roleInfoRequest(uid: String, listener: RequestListener) {
        try {
            val component = ComponentPool.instance.getComponent(EventManageProtocol::class.java.canonicalName ?: "")
            (component as? EventManageProtocol)?.roleInfoRequest(uid, listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun zhifuFinish(info: PurchaseInfo, flag: Boolean) {
        try {
            val component = ComponentPool.instance.getComponent(EventManageProtocol::class.java.canonicalName ?: "")
            (component as? EventManageProtocol)?.zhifuFinish(info, flag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The params map and listener go to the component as they are; when lookup fails, the request
     * is dropped without notifying the listener.
     */
    override fun zhifuRequest(params: Map<String, String>, listener: RequestListener) {
        try {
            val component = ComponentPool.instance.getComponent(EventManageProtocol::class.java.canonicalName ?: "")
            (component as? EventManageProtocol)?.zhifuRequest(params, listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
