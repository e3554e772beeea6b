/*
 * Declares file helpers: directory deletion, asset checks and reads, saving game info, writing and
 * reading JSON without a path argument, MD5 strings from a path, file or stream, and file
 * creation.
 */
package sdk.proxy.protocol

import java.io.File
import java.io.InputStream

interface FileToolProtocol {
    fun deleteAllFilesOfDir(path: File)

    val gameInfo: String?

    fun isAssetsFileExists(filename: String): Boolean

    fun getAssetsFile(fileName: String): String

    fun saveGameInfo(info: String)

    fun writeFile(json: String)

    fun readFile(): String

    fun getFileMD5ToString(filePath: String): String?

    fun getFileMD5ToString(file: File): String?

    fun getFileMD5ToString(inputStream: InputStream): String?

    fun createFile(path: String): File
}
