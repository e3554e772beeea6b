/*
 * Looks up tool services in the shared ComponentPool, using each protocol interface's canonical
 * class name as the key, and casts the result to that interface. Every accessor queries the pool
 * on each call and keeps no state, so it returns whatever the pool holds at that moment. A missing
 * entry, or one stored under that name whose type does not implement the protocol, becomes null
 * through the safe cast, so callers must handle null. A component must be placed in the pool
 * before its accessor can return it.
 */
package com.dratetor.router.helper

import com.dratetor.router.pool.ComponentPool

import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.CheckToolProtocol
import sdk.proxy.protocol.DiskToolProtocol
import sdk.proxy.protocol.DownloadToolProtocol
import sdk.proxy.protocol.FileToolProtocol
import sdk.proxy.protocol.GameProxyToolProtocol
import sdk.proxy.protocol.IoToolProtocol
import sdk.proxy.protocol.MediaToolProtocol
import sdk.proxy.protocol.ProjectToolProtocol
import sdk.proxy.protocol.ReflectToolProtocol
import sdk.proxy.protocol.SPToolProtocol
import sdk.proxy.protocol.ScreenToolProtocol
import sdk.proxy.protocol.StringToolProtocol
import sdk.proxy.protocol.TimeToolProtocol

/**
 * Declared as a Kotlin object, so callers use the accessors directly without creating an instance.
 */
object ToolHelper {

    fun stringTool():StringToolProtocol?{
        // The key is the fully qualified name, for example sdk.proxy.protocol.StringToolProtocol,
        // so the component must be stored in the pool under exactly that string to be found.
        return ComponentPool.instance.getComponent(StringToolProtocol::class.java.canonicalName ?: "") as? StringToolProtocol
    }

    fun timeTool(): TimeToolProtocol?{
        return ComponentPool.instance.getComponent(TimeToolProtocol::class.java.canonicalName ?: "") as? TimeToolProtocol
    }

    fun spTool(): SPToolProtocol?{
        return ComponentPool.instance.getComponent(SPToolProtocol::class.java.canonicalName ?: "") as? SPToolProtocol
    }

    fun screenTool(): ScreenToolProtocol?{
        return ComponentPool.instance.getComponent(ScreenToolProtocol::class.java.canonicalName ?: "") as? ScreenToolProtocol
    }

    fun reflectTool(): ReflectToolProtocol?{
        return ComponentPool.instance.getComponent(ReflectToolProtocol::class.java.canonicalName ?: "") as? ReflectToolProtocol
    }

    fun mediaTool(): MediaToolProtocol?{
        return ComponentPool.instance.getComponent(MediaToolProtocol::class.java.canonicalName ?: "") as? MediaToolProtocol
    }

    fun ioTool(): IoToolProtocol?{
        return ComponentPool.instance.getComponent(IoToolProtocol::class.java.canonicalName ?: "") as? IoToolProtocol
    }

    fun gameProxyTool(): GameProxyToolProtocol?{
        return ComponentPool.instance.getComponent(GameProxyToolProtocol::class.java.canonicalName ?: "") as? GameProxyToolProtocol
    }

    fun fileTool(): FileToolProtocol?{
        return ComponentPool.instance.getComponent(FileToolProtocol::class.java.canonicalName ?: "") as? FileToolProtocol
    }

    fun diskTool(): DiskToolProtocol?{
        return ComponentPool.instance.getComponent(DiskToolProtocol::class.java.canonicalName ?: "") as? DiskToolProtocol
    }

    fun appTool(): AppToolProtocol?{
        return ComponentPool.instance.getComponent(AppToolProtocol::class.java.canonicalName ?: "") as? AppToolProtocol
    }

    fun projectTool(): ProjectToolProtocol?{
        return ComponentPool.instance.getComponent(ProjectToolProtocol::class.java.canonicalName ?: "") as? ProjectToolProtocol
    }

    fun downloadTool():DownloadToolProtocol?{
        return ComponentPool.instance.getComponent(DownloadToolProtocol::class.java.canonicalName?:"") as? DownloadToolProtocol
    }

    fun checkTool(): CheckToolProtocol?{
        // A new tool follows the same pattern: import its protocol and look it up keyed by that
        // protocol's canonical name.
        return ComponentPool.instance.getComponent(CheckToolProtocol::class.java.canonicalName?:"") as? CheckToolProtocol
    }
}
