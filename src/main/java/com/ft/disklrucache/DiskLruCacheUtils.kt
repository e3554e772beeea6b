package com.ft.disklrucache

import com.alibaba.fastjson.JSON
import com.dratetor.router.pool.ProxyPool
import java.io.File

/**
 * Persistent key-value store on the app's external storage: each key is kept as text in its own
 * file "<key>.0" in the cache directory, so values outlive the app's preferences.
 */
object DiskLruCacheUtils {

    fun getCacheDir(): File {
        val context = ProxyPool.getInstance().context
        // Falls back to internal storage when external storage is unavailable.
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "disklrucache")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun setString(key: String, value: String) {
        // The key becomes part of a file name, so it must not contain path separators.
        File(getCacheDir(), "$key.0").writeText(value)
    }

    fun getString(key: String): String {
        val file = File(getCacheDir(), "$key.0")
        // A key that was never set reads as "", not null.
        return if (file.exists()) file.readText() else ""
    }

    fun setObject(key: String, value: Any) {
        setString(key, JSON.toJSONString(value))
    }
}
