/*
 * Exposes channel lookups as a ServiceComponent implementing ChannelToolProtocol, and every method
 * delegates to ChannelUtil with either the component's context or a given APK file.
 */
package sdk.proxy.component

import com.dratetor.common.channel.utils.ChannelInfo
import com.dratetor.router.component.ServiceComponent

import java.io.File

import sdk.proxy.component.impl.ChannelUtil
import sdk.proxy.protocol.ChannelToolProtocol

class ChannelToolComponent : ServiceComponent() , ChannelToolProtocol{

    override fun getChannel(): String {
        // The no-argument form passes an empty default channel to ChannelUtil.
        return ChannelUtil.getChannel(context, "")
    }

    override fun getChannel(defaultChannel: String): String {
        return ChannelUtil.getChannel(context, defaultChannel)
    }

    override fun getChannelInfo(): ChannelInfo {
        return ChannelUtil.getChannelInfo(context)
    }

    override operator fun get(key: String) : String?{
        return  ChannelUtil.get(context, key)
    }

    override fun getChannelInfoMap(): MutableMap<String, String> {
        return ChannelUtil.getChannelInfoMap(context)
    }

    /**
     * The File overloads work from the given APK file and do not use the component's context.
     */
    override fun getChannelInfo(apkFile: File): ChannelInfo {
        return ChannelUtil.getChannelInfo(apkFile)
    }

    override fun getMap(apkFile: File): MutableMap<String, String>? {
        return ChannelUtil.getMap(apkFile)
    }

}
