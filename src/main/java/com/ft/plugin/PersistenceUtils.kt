/*
 * Stores each value under a key in both UserDefaultsSpUtils and DiskLruCacheUtils, but every typed
 * getter reads only from DiskLruCacheUtils. Numbers are saved as text and parsed back, while maps
 * and lists are saved as objects and read back as JSON converted to React Native writable maps and
 * arrays. get resolves a bare key to a cache file name ending in a type letter, and getByRealKey
 * picks the typed reader from that letter.
 */
package com.ft.plugin

import com.alibaba.fastjson.JSON

import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.ft.disklrucache.DiskLruCacheUtils
import com.dratetor.router.pool.ProxyPool
import com.dratetor.sdkpermission.util.isHasReadStoragePermission
import com.dratetor.sdkpermission.util.isHasWriteStoragePermission

import java.io.FileNotFoundException

object PersistenceUtils {

    /**
     * Type letters used as the last underscore-separated segment of a real key, as in "token_S".
     */
    const val TYPE_STRING = "S"
    const val TYPE_INT = "I"
    const val TYPE_DOUBLE = "D"
    const val TYPE_LIST = "L"
    const val TYPE_MAP = "M"

    fun setInt(key: String, value: Int) {
        UserDefaultsSpUtils.setString(key,"$value")
        DiskLruCacheUtils.setString(key,"$value")
    }

    fun getInt(key: String): Int {
        val str = DiskLruCacheUtils.getString(key)
        // An empty string means nothing is stored, so 0 is returned instead of parsing.
        if(str.isEmpty()) return 0
        return Integer.parseInt(str)
    }

    fun setDouble(key: String, value: Double) {
        UserDefaultsSpUtils.setString(key,"$value")
        DiskLruCacheUtils.setString(key,"$value")
    }

    fun getDouble(key: String): Double {
        val str = DiskLruCacheUtils.getString(key)
        if(str.isEmpty()) return 0.0
        return str.toDouble()
    }

    fun setString(key: String, value: String) {
        UserDefaultsSpUtils.setString(key,value)
        DiskLruCacheUtils.setString(key,value)
    }

    fun getString(key: String): String {
       return DiskLruCacheUtils.getString(key)
    }

    fun setMap(key: String, value: Map<String,Any>) {
        UserDefaultsSpUtils.setObject(key,value)
        DiskLruCacheUtils.setObject(key,value)
    }

    fun getMap(key: String): WritableMap? {
        val str = DiskLruCacheUtils.getString(key)
        if(str.isEmpty()) return null
        // With nothing stored this returns null, not an empty map.
        return UserDefaultsSpUtils.jsonObject2WritableMap(JSON.parseObject(str))
    }

    fun setList(key: String, value: List<Any>) {
        UserDefaultsSpUtils.setObject(key,value)
        DiskLruCacheUtils.setObject(key,value)
    }

    fun getList(key: String): WritableArray? {
        val str = DiskLruCacheUtils.getString(key)
        if(str.isEmpty()) return null
        return UserDefaultsSpUtils.jsonArray2WritableArray(JSON.parseArray(str))
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    fun get(key: String): Any? {
        // Without read storage permission the lookup stops at once and returns null.
        if(!ProxyPool.getInstance().context.isHasReadStoragePermission()){
            return null
        }
        if(key.isEmpty()) return null
        // For key "token", "token_S.0" matches, but "token_S_x" has a later underscore and
        // "tokenA_S" lacks the prefix, so both are skipped.
        val list = DiskLruCacheUtils.getCacheDir().list { _, s -> s.startsWith("${key}_") && s.lastIndexOf('_') == key.length }
        if(null==list||list.isEmpty()) return null
        // Dropping the extension turns "token_S.0" into the real key "token_S"; only the first
        // listed match is used.
        val tmpKey = list[0].substring(0,list[0].lastIndexOf("."))
        return getByRealKey(tmpKey)
    }

    fun getByRealKey(realKey: String):Any? {
        if(!ProxyPool.getInstance().context.isHasReadStoragePermission()){
            return null
        }
        if(realKey.isEmpty()) return null
        val split = realKey.split("_")
        // The text after the last underscore selects the reader, and an unknown letter returns
        // null.
        return when(split[split.size-1]){
            TYPE_STRING -> getString(realKey)
            TYPE_INT -> getInt(realKey)
            TYPE_DOUBLE -> getDouble(realKey)
            TYPE_MAP -> getMap(realKey)
            TYPE_LIST -> getList(realKey)
            else -> null
        }
    }

    fun remove(key: String){
        if(!ProxyPool.getInstance().context.isHasWriteStoragePermission()){
            return
        }
        try {
            val list = DiskLruCacheUtils.getCacheDir().listFiles { _, s -> s.startsWith("${key}_") && s.lastIndexOf('_') == key.length }
            list?.apply {
                // Every file for the key is deleted, whatever its type letter; a
                // FileNotFoundException is ignored and other errors are only printed.
                if(list.isEmpty()) return
                list.forEach { it.delete() }
            } ?: return
        }catch (e: FileNotFoundException){

        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
