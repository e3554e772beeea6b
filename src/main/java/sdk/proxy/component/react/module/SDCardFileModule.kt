/*
 * Exposes file operations to React Native JavaScript over five storage roots: the app's internal
 * files and cache directories, its external files directory for a caller-given type, its external
 * cache directory, and the shared external storage root. Every bridge method follows one path:
 * pick the root, join the caller's relative path through resolveInside, which throws if the
 * canonical result leaves that root, then check existence, read text, write text, delete or hash.
 * Failures are caught and printed inside each method, so callers get a default value (false, empty
 * string or null) instead of a rejection; writeSandboxFile is the one method that rejects. The
 * shared-storage methods check a storage permission first and return the default when it is
 * missing. getConstants hands JavaScript the string constants of Environment.
 */
package sdk.proxy.component.react.module

import android.os.Environment
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.FileUtil
import com.dratetor.router.helper.ToolHelper
import com.dratetor.sdkpermission.util.isHasReadStoragePermission
import com.dratetor.sdkpermission.util.isHasWriteStoragePermission
import java.io.File
import java.lang.reflect.Field

/**
 * Holds no state of its own; each call reads its root directory from reactApplicationContext at
 * call time.
 */
class SDCardFileModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * React Native exports this map to JavaScript as module constants. Its values suit the dicType
     * argument of the SDCard sandbox methods, which passes them to getExternalFilesDir.
     */
    override fun getConstants(): MutableMap<String, Any?> {
        val map: MutableMap<String, Any?> = mutableMapOf()
        try {
            // Class.fields returns only public fields, including inherited ones. If reading any
            // field throws, the loop stops and the map keeps the entries gathered so far.
            val fields: Array<Field> = Environment::class.java.fields
            fields.forEach {
                it.isAccessible = true
                if (it.type == String::class.java) {
                    // get(null) reads the value only for a static field; a non-static field makes
                    // it throw, which the catch below absorbs.
                    map[it.name] = it.get(null)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }

    /**
     * Resolves false when the file is missing and also when the path escapes filesDir, because the
     * SecurityException from resolveInside lands in the catch.
     */
    @ReactMethod
    fun isSandboxFileExist(relativePath: String, promise: Promise) {
        var result = false
        try {
            val dir: File = reactApplicationContext.filesDir
            val file = resolveInside(dir, relativePath)
            result = file.exists()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun readSandboxFile(relativePath: String, promise: Promise) {
        var result: String = ""
        try {
            val dir: File = reactApplicationContext.filesDir
            val file = resolveInside(dir, relativePath)
            // Creates the parent directories as a side effect even though this is a read, so a
            // read of a/b/c.txt leaves filesDir/a/b behind.
            file.parentFile?.mkdirs()
            if (file.exists()) {
                val bytes = FileUtil.getFileContent(file.absolutePath)
                // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
                result = String(bytes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(result)
    }

    /**
     * Resolves null only after saveFile returns. Unlike the other write methods, a bad path or
     * failed save rejects with code E_WRITE.
     */
    @ReactMethod
    fun writeSandboxFile(relativePath: String, content: String, promise: Promise) {
        try {
            val dir: File = reactApplicationContext.filesDir
            val file = resolveInside(dir, relativePath)
            file.parentFile?.mkdirs()
            FileUtil.saveFile(file.absolutePath, content)
        } catch (e: Exception) {
            e.printStackTrace()
            promise.reject("E_WRITE", e.message, e)
            return
        }
        // Resolves null only when the write succeeded; a failed write rejects the promise.
        promise.resolve(null)
    }

    /**
     * Takes no promise, so JavaScript gets no completion signal, and errors are only printed.
     */
    @ReactMethod
    fun deleteSandboxFile(relativePath: String) {
        try {
            val dir: File = reactApplicationContext.filesDir
            val file = resolveInside(dir, relativePath)
            file.parentFile?.mkdirs()
            FileUtil.delete(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resolves the MD5 as a string, or an empty string when the file is missing,
     * ToolHelper.fileTool() returns null, or any step throws.
     */
    @ReactMethod
    fun getSandboxFileMd5(relativePath: String, promise: Promise) {
        var result: String = ""
        try {
            val dir: File = reactApplicationContext.filesDir
            val file = resolveInside(dir, relativePath)
            file.parentFile?.mkdirs()
            if (file.exists()) {
                result = ToolHelper.fileTool()?.getFileMD5ToString(file) ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(result)
    }

    /**
     * Works like isSandboxFileExist, but relative to cacheDir.
     */
    @ReactMethod
    fun isSandboxCacheFileExist(relativePath: String, promise: Promise) {
        var result = false
        try {
            val dir: File = reactApplicationContext.cacheDir
            val file = resolveInside(dir, relativePath)
            result = file.exists()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun readSandboxCacheFile(relativePath: String, promise: Promise) {
        var result: String = ""
        try {
            val dir: File = reactApplicationContext.cacheDir
            val file = resolveInside(dir, relativePath)
            file.parentFile?.mkdirs()
            if (file.exists()) {
                val bytes = FileUtil.getFileContent(file.absolutePath)
                result = String(bytes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(result)
    }

    /**
     * Unlike writeSandboxFile, this resolves null whether or not the save succeeded; failures are
     * only printed.
     */
    @ReactMethod
    fun writeSandboxCacheFile(relativePath: String, content: String, promise: Promise) {
        try {
            val dir: File = reactApplicationContext.cacheDir
            val file = resolveInside(dir, relativePath)
            file.parentFile?.mkdirs()
            FileUtil.saveFile(file.absolutePath, content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(null)
    }

    @ReactMethod
    fun deleteSandboxCacheFile(relativePath: String) {
        try {
            val dir: File = reactApplicationContext.cacheDir
            val file = resolveInside(dir, relativePath)
            file.parentFile?.mkdirs()
            FileUtil.delete(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun getSandboxCacheFileMd5(relativePath: String, promise: Promise) {
        var result: String = ""
        try {
            val dir: File = reactApplicationContext.cacheDir
            val file = resolveInside(dir, relativePath)
            file.parentFile?.mkdirs()
            if (file.exists()) {
                result = ToolHelper.fileTool()?.getFileMD5ToString(file) ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(result)
    }

    /**
     * dicType is passed unchanged to getExternalFilesDir, for example one of the DIRECTORY_*
     * values from getConstants. That call can return null when external storage is unavailable.
     */
    @ReactMethod
    fun isSDCardSandboxFileExist(dicType: String, relativePath: String, promise: Promise) {
        var result = false
        try {
            val dir: File? = reactApplicationContext.getExternalFilesDir(dicType)
            // When dir is null, resolveInside measures containment against the process working
            // directory instead of an app directory.
            val file = resolveInside(dir, relativePath)
            result = file.exists()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun readSDCardSandboxFile(dicType: String, relativePath: String, promise: Promise) {
        var result: String = ""
        try {
            val dir: File? = reactApplicationContext.getExternalFilesDir(dicType)
            val file = resolveInside(dir, relativePath)
            file.parentFile?.mkdirs()
            if (file.exists()) {
                val bytes = FileUtil.getFileContent(file.absolutePath)
                result = String(bytes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun writeSDCardSandboxFile(
        dicType: String,
        relativePath: String,
        content: String,
        promise: Promise
    ) {
        try {
            val dir: File? = reactApplicationContext.getExternalFilesDir(dicType)
            val file = resolveInside(dir, relativePath)
            file.parentFile?.mkdirs()
            FileUtil.saveFile(file.absolutePath, content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(null)
    }

    @ReactMethod
    fun deleteSDCardSandboxFile(dicType: String, relativePath: String) {
        try {
            val dir: File? = reactApplicationContext.getExternalFilesDir(dicType)
            val file = resolveInside(dir, relativePath)
            file.parentFile?.mkdirs()
            FileUtil.delete(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun getSDCardSandboxFileMd5(dicType: String, relativePath: String, promise: Promise) {
        var result: String = ""
        try {
            val dir: File? = reactApplicationContext.getExternalFilesDir(dicType)
            val file = resolveInside(dir, relativePath)
            file.parentFile?.mkdirs()
            if (file.exists()) {
                result = ToolHelper.fileTool()?.getFileMD5ToString(file) ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(result)
    }

    /**
     * externalCacheDir can also be null. The same null-root handling in resolveInside then
     * applies.
     */
    @ReactMethod
    fun isSDCardSandboxCacheFileExist(relativePath: String, promise: Promise) {
        var result = false
        try {
            val dir: File? = reactApplicationContext.externalCacheDir
            val file = resolveInside(dir, relativePath)
            result = file.exists()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun readSDCardSandboxCacheFile(relativePath: String, promise: Promise) {
        var result: String = ""
        try {
            val dir: File? = reactApplicationContext.externalCacheDir
            val file = resolveInside(dir, relativePath)
            file.parentFile?.mkdirs()
            if (file.exists()) {
                val bytes = FileUtil.getFileContent(file.absolutePath)
                result = String(bytes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(result)
    }

    @ReactMethod
    fun writeSDCardSandboxCacheFile(relativePath: String, content: String, promise: Promise) {
        try {
            val dir: File? = reactApplicationContext.externalCacheDir
            val file = resolveInside(dir, relativePath)
            file.parentFile?.mkdirs()
            FileUtil.saveFile(file.absolutePath, content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(null)
    }

    @ReactMethod
    fun deleteSDCardSandboxCacheFile(relativePath: String) {
        try {
            val dir: File? = reactApplicationContext.externalCacheDir
            val file = resolveInside(dir, relativePath)
            file.parentFile?.mkdirs()
            FileUtil.delete(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun getSDCardSandboxCacheFileMd5(relativePath: String, promise: Promise) {
        var result: String = ""
        try {
            val dir: File? = reactApplicationContext.externalCacheDir
            val file = resolveInside(dir, relativePath)
            file.parentFile?.mkdirs()
            if (file.exists()) {
                result = ToolHelper.fileTool()?.getFileMD5ToString(file) ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(result)
    }

    /**
     * Checks only read permission. Without it, the promise resolves false without touching the
     * disk.
     */
    @ReactMethod
    fun isSDCardFileExist(relativePath: String, promise: Promise) {
        var result = false
        try {
            if (reactApplicationContext.isHasReadStoragePermission()) {
                val dir: File = Environment.getExternalStorageDirectory()
                val file = resolveInside(dir, relativePath)
                result = file.exists()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(result)
    }

    /**
     * Gated on write permission, not read permission. Unlike the sandbox reads, this has no
     * exists() check, so a missing file goes through getFileContent, and any exception leaves the
     * result as an empty string.
     */
    @ReactMethod
    fun readSDCardFile(relativePath: String, promise: Promise) {
        var result: String = ""
        try {
            if (reactApplicationContext.isHasWriteStoragePermission()) {
                val dir: File = Environment.getExternalStorageDirectory()
                val file = resolveInside(dir, relativePath)
                file.parentFile?.mkdirs()
                val bytes = FileUtil.getFileContent(file.absolutePath)
                result = String(bytes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(result)
    }

    /**
     * Resolves null whether the permission is missing, the save fails, or it succeeds, so
     * JavaScript cannot tell these cases apart.
     */
    @ReactMethod
    fun writeSDCardFile(relativePath: String, content: String, promise: Promise) {
        try {
            if (reactApplicationContext.isHasWriteStoragePermission()) {
                val dir: File = Environment.getExternalStorageDirectory()
                val file = resolveInside(dir, relativePath)
                file.parentFile?.mkdirs()
                FileUtil.saveFile(file.absolutePath, content)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(null)
    }

    /**
     * Silently does nothing without write permission; there is no promise to report the outcome.
     */
    @ReactMethod
    fun deleteSDCardFile(relativePath: String) {
        try {
            if (reactApplicationContext.isHasWriteStoragePermission()) {
                val dir: File = Environment.getExternalStorageDirectory()
                val file = resolveInside(dir, relativePath)
                file.parentFile?.mkdirs()
                FileUtil.delete(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns an empty string when write permission is missing, the file does not exist, the path
     * escapes the root, or no file tool is available.
     */
    @ReactMethod
    fun getSDCardFileMd5(relativePath: String, promise: Promise) {
        var result: String = ""
        try {
            if (reactApplicationContext.isHasWriteStoragePermission()) {
                val dir: File = Environment.getExternalStorageDirectory()
                val file = resolveInside(dir, relativePath)
                file.parentFile?.mkdirs()
                if (file.exists()) {
                    result = ToolHelper.fileTool()?.getFileMD5ToString(file) ?: ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(result)
    }

    /**
     * Joins relativePath onto dir and returns the uncanonicalized File, but only after checking
     * that its canonical form stays inside dir. Canonicalization resolves ".." and symlinks, so a
     * relativePath of "../shared_prefs/a.xml" under /data/x/files resolves to
     * /data/x/shared_prefs/a.xml and throws.
     */
    private fun resolveInside(dir: File?, relativePath: String): File {
        val file = File(dir, relativePath)
        // A null dir is compared as File(""), whose canonical form is the current working
        // directory, matching how File(null, relativePath) resolves against that same directory.
        val base = (dir ?: File("")).canonicalFile
        val target = file.canonicalFile
        // Appending the separator stops a sibling with a shared prefix from passing. With base
        // /data/x/files, the target /data/x/files2/a fails because it does not start with
        // "/data/x/files/". An empty relativePath gives target == base and is allowed.
        if (target != base && !target.path.startsWith(base.path + File.separator)) {
            // Every caller catches this, so an escaping path yields that method's default result
            // rather than an error in JavaScript, except writeSandboxFile, which rejects.
            throw SecurityException("Path is outside of base directory: $relativePath")
        }
        return file
    }

    /**
     * JavaScript reaches these methods through NativeModules under this exact name.
     */
    override fun getName(): String {
        return "SDCardFileModule"
    }

}
