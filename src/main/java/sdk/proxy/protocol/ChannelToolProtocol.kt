/*
 * Declares channel lookups returning a ChannelInfo, a string map or one value by key, with
 * overloads that take an APK file or a default channel.
 */
package sdk.proxy.protocol

import com.dratetor.common.channel.utils.ChannelInfo
import java.io.File

interface ChannelToolProtocol {
    fun getChannel(): String

    fun getChannel(defaultChannel: String): String

    fun getChannelInfo(): ChannelInfo

    fun getChannelInfo(apkFile: File): ChannelInfo

    fun getChannelInfoMap(): Map<String, String?>

    fun get(key: String): String?

    fun getMap(apkFile: File): Map<String, String?>?
}
