/*
 * Reads an Android system property by running the getprop command and keeping only the first line
 * of its output.
 */
package com.dratetor.router.utils

import com.dratetor.router.internal.Debugger

import java.io.BufferedReader
import java.io.InputStreamReader

object SystemPropUtils {
    fun getProp(key: String): String {
        var value = ""
        try {
            // No output makes readLine return null, which becomes the empty string; a failing exec
            // is caught and also yields the empty string.
            value = BufferedReader(
                InputStreamReader(
                    Runtime.getRuntime().exec("getprop $key").inputStream,
                    Charsets.UTF_8
                )
            ).readLine() ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Debugger.info("$key = $value")
        return value
    }
}
