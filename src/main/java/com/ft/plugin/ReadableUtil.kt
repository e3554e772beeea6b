/*
 * Converts React Native readable maps and arrays into Android Bundles and ArrayLists by switching
 * on each entry's type and recursing into nested maps and arrays, and also copies a string array
 * into a string collection.
 */
package com.ft.plugin

import android.os.Bundle
import android.os.Parcelable

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

object ReadableUtil {
    @Suppress("UNCHECKED_CAST")
    fun convertToBundle(readableMap: ReadableMap): Bundle {
        val bundle = Bundle()
        val iterator = readableMap.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            when (readableMap.getType(key)) {
                // A null value is stored as a null string, so the key stays present in the Bundle.
                ReadableType.Null -> bundle.putString(key, null)
                ReadableType.Boolean -> bundle.putBoolean(key, readableMap.getBoolean(key))
                // Every number is stored as a double, so 3 from JavaScript becomes 3.0.
                ReadableType.Number -> bundle.putDouble(key, readableMap.getDouble(key))
                ReadableType.String -> bundle.putString(key, readableMap.getString(key))
                ReadableType.Map -> bundle.putBundle(
                    key,
                    readableMap.getMap(key)?.let { convertToBundle(it) })
                // The converted list goes through an unchecked cast so it can be passed to
                // putParcelableArrayList.
                ReadableType.Array -> bundle.putParcelableArrayList(
                    key,
                    readableMap.getArray(key)?.let { convertToArray(it) } as ArrayList<Parcelable>?)
            }
        }
        return bundle
    }

    fun convertToArray(readableArray: ReadableArray): ArrayList<*> {
        val arrayList = ArrayList<Any?>()
        var size = readableArray.size()
        for (i in 0 until size) {
            when (readableArray.getType(i)) {
                ReadableType.Null -> arrayList.add(null)
                ReadableType.Boolean -> arrayList.add(readableArray.getBoolean(i))
                ReadableType.Number -> arrayList.add(readableArray.getDouble(i))
                ReadableType.String -> arrayList.add(readableArray.getString(i))
                // Maps inside arrays become Bundles and nested arrays become ArrayLists, matching
                // convertToBundle.
                ReadableType.Map -> arrayList.add(readableArray.getMap(i)?.let {
                    convertToBundle(
                        it
                    )
                })
                ReadableType.Array -> arrayList.add(readableArray.getArray(i)?.let {
                    convertToArray(
                        it
                    )
                })
            }
        }
        return arrayList
    }

    /* 数组转换的列表 */
    fun convertToCollection(readableArray: ReadableArray): Collection<String> {
        val disables: Collection<String> = ArrayList()
        for (i in 0 until readableArray.size()) {
            (disables as ArrayList<String>).add("" + readableArray.getString(i))
        }
        return disables
    }
}
