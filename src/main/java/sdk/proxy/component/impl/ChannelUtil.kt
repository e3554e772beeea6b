package sdk.proxy.component.impl

import android.content.Context

import com.alibaba.fastjson.JSON
import com.dratetor.common.channel.utils.ChannelInfo

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reads the channel info that packaging writes into the APK Signing Block: the value stored under
 * id 0x71777777 is a UTF-8 JSON object such as {"channel":"googleplay","adCode":"..."}. The
 * Context forms read the installed apk; an apk without that block gives no channel info.
 */
object ChannelUtil {

    private const val CHANNEL_BLOCK_ID = 0x71777777
    private const val CHANNEL_KEY = "channel"
    private const val APK_SIG_BLOCK_MAGIC = "APK Sig Block 42"
    private const val EOCD_SIGNATURE = 0x06054b50
    private const val EOCD_MIN_SIZE = 22

    fun getChannel(context: Context, defaultChannel: String): String {
        val channel = getChannelInfo(context).channel
        return if (channel.isNullOrEmpty()) defaultChannel else channel
    }

    fun getChannelInfo(context: Context): ChannelInfo {
        return getChannelInfo(File(context.applicationInfo.sourceDir))
    }

    fun get(context: Context, key: String): String? {
        return getChannelInfoMap(context)[key]
    }

    fun getChannelInfoMap(context: Context): MutableMap<String, String> {
        return getMap(File(context.applicationInfo.sourceDir)) ?: mutableMapOf()
    }

    /**
     * The channel key is taken out of the map; the rest is the extra info.
     */
    fun getChannelInfo(apkFile: File): ChannelInfo {
        val map = getMap(apkFile) ?: mutableMapOf()
        // A missing channel gives "" rather than null.
        val channel = map.remove(CHANNEL_KEY) ?: ""
        return ChannelInfo(channel, map)
    }

    /**
     * All key/value pairs of the channel block, channel included; null when the apk has none.
     */
    fun getMap(apkFile: File): MutableMap<String, String>? {
        return try {
            val json = readChannelBlock(apkFile) ?: return null
            // Null values become "", and other values their toString, so a nested object comes
            // back as JSON text.
            JSON.parseObject(json).mapValuesTo(mutableMapOf()) { it.value?.toString() ?: "" }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The signing block sits right before the central directory and ends with its size and
     * magic; its body is a list of (uint64 length, uint32 id, value) pairs, all little-endian.
     */
    private fun readChannelBlock(apkFile: File): String? {
        RandomAccessFile(apkFile, "r").use { raf ->
            val centralDirOffset = findCentralDirectoryOffset(raf) ?: return null
            // At least 32 bytes must come before the central directory: the block's leading 8-byte
            // size plus the 24-byte footer.
            if (centralDirOffset < 32) return null
            val footer = ByteArray(24)
            // The 24-byte footer is a uint64 size followed by the 16-byte magic.
            raf.seek(centralDirOffset - 24)
            raf.readFully(footer)
            if (String(footer, 8, 16, Charsets.US_ASCII) != APK_SIG_BLOCK_MAGIC) return null
            val blockSize = ByteBuffer.wrap(footer, 0, 8).order(ByteOrder.LITTLE_ENDIAN).long
            // blockSize counts everything after the leading size field, so the whole block of
            // blockSize + 8 must fit before the central directory.
            if (blockSize < 24 || blockSize > centralDirOffset - 8) return null
            val pairs = ByteArray((blockSize - 24).toInt())
            // This skips the leading size field. Example: central directory at 10000 and blockSize
            // 1000 read the pairs from 9000 to 9976; the footer fills 9976 to 10000.
            raf.seek(centralDirOffset - blockSize)
            raf.readFully(pairs)
            val buffer = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN)
            // 12 = 8-byte length + 4-byte id; any shorter trailing rest is ignored.
            while (buffer.remaining() >= 12) {
                val length = buffer.long
                // length covers the id and the value. Under 4, or past the end, the block is
                // broken and no channel is returned.
                if (length < 4 || length > buffer.remaining()) return null
                val id = buffer.int
                val value = ByteArray((length - 4).toInt())
                buffer.get(value)
                if (id == CHANNEL_BLOCK_ID) {
                    return String(value, Charsets.UTF_8)
                }
            }
            return null
        }
    }

    /**
     * Finds the End of Central Directory record, which may be followed by a zip comment of up to
     * 65535 bytes, and returns the central directory offset stored in it.
     */
    private fun findCentralDirectoryOffset(raf: RandomAccessFile): Long? {
        val fileSize = raf.length()
        // 22 is the size of an End of Central Directory record with no comment.
        if (fileSize < EOCD_MIN_SIZE) return null
        // The search never reaches before the file start.
        val maxCommentSize = minOf(fileSize - EOCD_MIN_SIZE, 0xFFFF).toInt()
        val tail = ByteArray(EOCD_MIN_SIZE + maxCommentSize)
        raf.seek(fileSize - tail.size)
        raf.readFully(tail)
        val buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
        // Scans from the end, smallest comment first. The stored comment length must match, so a
        // signature inside a comment is not taken.
        for (commentSize in 0..maxCommentSize) {
            val pos = tail.size - EOCD_MIN_SIZE - commentSize
            if (buffer.getInt(pos) == EOCD_SIGNATURE && (buffer.getShort(pos + 20).toInt() and 0xFFFF) == commentSize) {
                // The offset is an unsigned 32-bit field.
                return buffer.getInt(pos + 16).toLong() and 0xFFFFFFFFL
            }
        }
        return null
    }
}
