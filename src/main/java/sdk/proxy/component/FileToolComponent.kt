/*
 * Provides file helpers for a service component: reading text assets, saving and loading small
 * text blobs on external storage, creating and recursively deleting paths, and computing MD5 hex
 * digests. Every external-storage read or write first passes one of the two permission checks;
 * without permission, or on any exception, the readers return an empty string and the writers do
 * nothing. The config file name comes from appTool and falls back to the context's package name
 * when appTool is null. All three MD5 overloads go through getFileMD5, and bytes2HexString
 * hex-encodes its result.
 */
package sdk.proxy.component

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import androidx.core.app.ActivityCompat
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.security.DigestInputStream
import java.security.MessageDigest
import kotlin.text.Charsets
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.FileToolProtocol

fun hasWriteExternalPermission(context: Context): Boolean {
  return ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
}

fun hasReadExternalPermission(context: Context): Boolean {
  return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
}

class FileToolComponent : ServiceComponent(), FileToolProtocol {

  /**
   * Indexed by a 4-bit nibble value from 0 to 15, giving uppercase hex digits.
   */
  private val HEX_DIGITS = charArrayOf(
      '0'.toChar(), '1'.toChar(), '2'.toChar(), '3'.toChar(),
      '4'.toChar(), '5'.toChar(), '6'.toChar(), '7'.toChar(),
      '8'.toChar(), '9'.toChar(), 'A'.toChar(), 'B'.toChar(),
      'C'.toChar(), 'D'.toChar(), 'E'.toChar(), 'F'.toChar()
  )

  /**
   * When null, writeFile and readFile use context.packageName in the file name, so it must be set
   * before those calls to target another package's file.
   */
  var appTool: AppToolProtocol? = null

  /**
   * Copies the asset in 1 KiB chunks until read returns -1, then decodes the bytes as UTF-8; a
   * missing asset or a read error yields an empty string.
   */
  override fun getAssetsFile(fileName: String): String {
    try {
      context.assets.open(fileName).use {
        val buf = ByteArray(1024)
        val out = ByteArrayOutputStream()
        var len = it.read(buf)
        while (len >= 0) {
          out.write(buf, 0, len)
          len = it.read(buf)
        }
        return String(out.toByteArray(), Charsets.UTF_8)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return ""
  }

  override fun isAssetsFileExists(filename: String): Boolean {
    try {
      // Only the assets root is listed, so names inside subfolders never match; both names are
      // trimmed before comparison.
      for (f in context.assets.list("") ?: arrayOf()) {
        if (f.trim() == filename.trim()) {
          return true
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return false
  }

  override fun saveGameInfo(info: String) {
    Debugger.info("set game info : $info")
    try {
      if (hasWriteExternalPermission(context)) {
        // saveGameInfo and gameInfo share the path game_ft_info/<package>.obbedex; mkdir creates
        // only that one level.
        val sdParent = File(Environment.getExternalStorageDirectory(), "game_ft_info")
        if (!sdParent.exists()) {
          sdParent.mkdir()
        }
        val sdFile = File(sdParent, context.packageName + ".obbedex")
        sdFile.writeText(info)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override val gameInfo: String get() {
    try {
      if (hasReadExternalPermission(context)) {
        val sdParent = File(Environment.getExternalStorageDirectory(), "game_ft_info")
        if (!sdParent.exists()) {
          sdParent.mkdir()
        }
        val sdFile = File(sdParent, context.packageName + ".obbedex")
        // readText throws when the file is absent, and the catch then returns an empty string.
        return sdFile.readText()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return ""
  }

  override fun createFile(path: String): File {
    val f = File(path)
    // Only an existing directory is the folder itself; for a file, existing or not yet written,
    // its parent folder is created.
    val dir = if (!f.isDirectory) {
      f.parentFile
    } else {
      f
    }
    dir?.run {
      if (!exists()) {
        mkdirs()
      }
    }
    return f
  }

  /**
   * Depth-first: children are deleted before their folder, because File.delete fails on a
   * non-empty directory; a null listFiles result is treated as empty.
   */
  override fun deleteAllFilesOfDir(path: File) {
    if (!path.exists()) {
      return
    }
    if (path.isFile) {
      path.delete()
    } else {
      for (file in path.listFiles() ?: arrayOf()) {
        deleteAllFilesOfDir(file)
      }
      path.delete()
    }
  }

  override fun writeFile(json: String) {
    try {
      if (hasWriteExternalPermission(context)) {
        val sdParent = File(Environment.getExternalStorageDirectory(), "hwy")
        if (!sdParent.exists()) {
          sdParent.mkdirs()
        }
        val sdFile = File(sdParent, "${appTool?.currentAppPackageName
            ?: context.packageName}.sdk_proxy.config")
        if (!sdFile.exists()) {
          sdFile.createNewFile()
        }
        sdFile.writeText(json)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun readFile(): String {
    try {
      if (hasReadExternalPermission(context)) {
        val sdParent = File(Environment.getExternalStorageDirectory(), "hwy")
        if (!sdParent.exists()) {
          sdParent.mkdirs()
        }
        val sdFile = File(sdParent, "${appTool?.currentAppPackageName
            ?: context.packageName}.sdk_proxy.config")
        // Unlike gameInfo, this checks existence first, so a missing file gives an empty string
        // without an exception.
        if (sdFile.exists()) {
          return sdFile.readText()
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return ""
  }

  override fun getFileMD5ToString(filePath: String): String {
    // A blank path returns an empty string without touching the disk.
    return if (filePath.trim().isEmpty()) "" else getFileMD5ToString(File(filePath))
  }

  override fun getFileMD5ToString(file: File): String {
    return bytes2HexString(getFileMD5 { FileInputStream(file) })
  }

  override fun getFileMD5ToString(inputStream: InputStream): String {
    // The caller's stream is closed by use in getFileMD5 once hashing finishes.
    return bytes2HexString(getFileMD5 { inputStream })
  }

  /**
   * The stream is opened inside the try, so a FileNotFoundException also gives an empty array,
   * which bytes2HexString turns into an empty string.
   */
  private fun getFileMD5(open: () -> InputStream): ByteArray {
    try {
      val md = MessageDigest.getInstance("MD5")
      DigestInputStream(open(), md).use {
        val buffer = ByteArray(256 * 1024)
        // Drain the stream so the digest covers the whole file
        while (it.read(buffer) >= 0) {
        }
        return it.messageDigest.digest()
      }
    } catch (e: Throwable) {
      e.printStackTrace()
    }
    return ByteArray(0)
  }

  private fun bytes2HexString(bytes: ByteArray?): String {
    if (bytes == null || bytes.isEmpty()) return ""
    // Two characters per byte, so a 16-byte MD5 digest becomes 32 hex characters.
    val ret = CharArray(bytes.size shl 1)
    var i = 0
    var j = 0
    while (i < bytes.size) {
      // The high nibble is masked after the sign-extending shift; for byte 0xA7 (-89), -89 shr 4
      // is -6, and -6 and 0x0f is 10, giving 'A', then 7 gives '7'.
      ret[j++] = HEX_DIGITS[bytes[i].toInt() shr 4 and 0x0f]
      ret[j++] = HEX_DIGITS[bytes[i].toInt() and 0x0f]
      i++
    }
    return String(ret)
  }
}
