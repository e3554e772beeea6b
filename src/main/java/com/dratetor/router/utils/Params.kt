/*
 * Holds a mutable string-keyed parameter map with typed and fallback lookups. Writes through set
 * or setParams merge into maps. Reads fall back to the empty string, -1 or a caller's default when
 * a key is absent, and multi-key getters take the first key that has a value.
 */
package com.dratetor.router.utils

import com.alibaba.fastjson.JSON

class Params {

    val maps = mutableMapOf<String, Any>()

    var params: Map<String, Any>
        @JvmName("paramsMap") get() = maps
        /**
         * Assigning this property merges value into maps rather than replacing it, so keys absent
         * from value keep their old entries.
         */
        @JvmName("paramsMapOf") set(value) {
            setParams(value)
        }

    /**
     * 检查是否有该参数
     */
    fun containsKey(key: String): Boolean {
        return maps.containsKey(key)
    }


    /**
     * set params by others
     */
    fun setParams(params: Map<String, Any>) {
        maps.putAll(params)
    }


    /**
     * set params by others
     */
    fun setParams(params: Params) {
        maps.putAll(params.maps)
    }


    /**
     * 设置参数
     */
    operator fun set(key: String, obj: Any) {
        maps[key] = obj
    }


    /**
     * 获取参数
     */
    operator fun get(key: String): Any? {
        return maps[key]
    }

    /**
     * 获取参数
     */
    fun<T> get(key: String, clazz: Class<T>, defaultValue: T): T {
        // A missing key and a value that fails the cast both yield defaultValue; a failed cast
        // also prints its stack trace.
        return maps[key]?.let{
            try {
                clazz.cast(it)
            } catch (e : Exception) {
                e?.printStackTrace()
                defaultValue
            }
        } ?: defaultValue
    }

    /**
     * 获取参数，从 [keys] 中按先后顺序进行获取
     */
    operator fun get(vararg keys: String): Any {
        for (key in keys) {
            val obj = maps[key]
            if (obj != null) return obj
        }
        return ""
    }


    /**
     * 获取参数，从 [keys] 中按先后顺序进行获取
     */
    fun getString(vararg keys: String): String {
        for (key in keys) {
            return maps[key]?.toString() ?: continue
        }
        return ""
    }

    fun getInt(key: String): Int {
        // Parses the value's text, so a stored string "12" gives 12.
        return maps[key]?.toString()?.toInt() ?: -1
    }

    fun getInt(vararg keys: String): Int {
        for (key in keys) {
            return maps[key]?.toString()?.toInt() ?: continue
        }
        return -1
    }


    fun clear() {
        maps.clear()
    }


    fun size() = maps.size


    fun isEmpty() = maps.isEmpty()

    override fun toString(): String = JSON.toJSONString(maps)
}
