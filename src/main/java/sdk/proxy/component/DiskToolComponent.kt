/*
 * Reports storage capacity in whole megabytes, either for external storage or for the system root
 * directory, as total, available or used space. Each query builds a fresh StatFs through getStats
 * and reads the block counts and block size. It multiplies them as BigInteger so the byte product
 * cannot overflow, then divides by MEGA_BYTE, dropping any fraction. Any exception is printed, and
 * the fixed value 100000 is returned in its place.
 */
package sdk.proxy.component

import android.os.Build
import android.os.Environment
import android.os.StatFs

import java.io.File
import java.math.BigInteger

import sdk.proxy.protocol.DiskToolProtocol

class DiskToolComponent : DiskToolProtocol {

    /**
     * Divisor for converting bytes to megabytes: 1024 * 1024 = 1,048,576.
     */
    private val MEGA_BYTE = BigInteger.valueOf(1024 * 1024)

    override fun totalSpace(useExternalStorage: Boolean): Int {
        try {
            val stat = getStats(useExternalStorage)
            val blockCount: BigInteger
            val blockSize: BigInteger
            // The Int getters are used below API 18 because the Long getters of StatFs only exist
            // from API 18 on.
            if (Build.VERSION.SDK_INT < 18) {
                blockCount = BigInteger.valueOf(stat.blockCount.toLong())
                blockSize = BigInteger.valueOf(stat.blockSize.toLong())
            } else {
                blockCount = BigInteger.valueOf(stat.blockCountLong)
                blockSize = BigInteger.valueOf(stat.blockSizeLong)
            }
            // Example: 1,000,000 blocks of 4096 bytes make 4,096,000,000 bytes, and dividing by
            // 1,048,576 gives 3906 because the .25 is truncated.
            return blockCount.multiply(blockSize).divide(MEGA_BYTE).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 100000
    }

    override fun availableSpace(useExternalStorage: Boolean): Int {
        try {
            val stat = getStats(useExternalStorage)
            val availableBlocks: BigInteger
            val blockSize: BigInteger
            if (Build.VERSION.SDK_INT < 18) {
                availableBlocks = BigInteger.valueOf(stat.availableBlocks.toLong())
                blockSize = BigInteger.valueOf(stat.blockSize.toLong())
            } else {
                availableBlocks = BigInteger.valueOf(stat.availableBlocksLong)
                blockSize = BigInteger.valueOf(stat.blockSizeLong)
            }
            // Available blocks leave out blocks reserved for the system, so this can be lower than
            // totalSpace minus busySpace, which is based on free blocks.
            return availableBlocks.multiply(blockSize).divide(MEGA_BYTE).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 100000
    }

    override fun busySpace(useExternalStorage: Boolean): Int {
        try {
            val stat = getStats(useExternalStorage)
            val totalBlocks: BigInteger
            val totalSize: BigInteger
            val freeBlocks: BigInteger
            val freeSize: BigInteger
            if (Build.VERSION.SDK_INT < 18) {
                totalBlocks = BigInteger.valueOf(stat.blockCount.toLong())
                totalSize = BigInteger.valueOf(stat.blockSize.toLong())
                freeBlocks = BigInteger.valueOf(stat.freeBlocks.toLong())
                freeSize = BigInteger.valueOf(stat.blockSize.toLong())
            } else {
                totalBlocks = BigInteger.valueOf(stat.blockCountLong)
                totalSize = BigInteger.valueOf(stat.blockSizeLong)
                freeBlocks = BigInteger.valueOf(stat.freeBlocksLong)
                freeSize = BigInteger.valueOf(stat.blockSizeLong)
            }
            // Both block sizes come from the same StatFs field, so this equals (totalBlocks -
            // freeBlocks) × blockSize before the megabyte division.
            return totalBlocks.multiply(totalSize).subtract(freeBlocks.multiply(freeSize)).divide(MEGA_BYTE).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 100000
    }

    /**
     * StatFs reports on the whole file system that contains the given path, not on the directory
     * alone.
     */
    private fun getStats(useExternalStorage: Boolean): StatFs {
        val path: File
        if (useExternalStorage) {
            path = Environment.getExternalStorageDirectory()
        } else {
            path = Environment.getRootDirectory()
        }
        return StatFs(path.absolutePath)
    }
}
