/*
 * Lets JavaScript write to and read from the system clipboard through the
 * ReactApplicationContext's ClipboardManager. Failures are printed and never reach JavaScript as
 * errors.
 */
package com.ft.plugin

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class TSRNToolBridge(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "TSRNToolBridge"
    }

    @ReactMethod
    fun copyToClipboard(content: String?) {
        try {
            val clipboardManager = reactContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The content serves as both the clip's label and its text.
            val clipData = ClipData.newPlainText(content, content)
            clipboardManager.setPrimaryClip(clipData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun getClipboardContent(promise: Promise) {
        try {
            val clipboardManager = reactContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (clipboardManager.hasPrimaryClip()) {
                val clipData = clipboardManager.primaryClip
                if (clipData != null && clipData.itemCount > 0) {
                    val item = clipData.getItemAt(0)
                    // coerceToText turns a non-text item, such as a URI or intent, into text, so
                    // the caller always gets a string.
                    promise.resolve(item.coerceToText(reactContext).toString())
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached both on an empty clipboard and after any exception, so JavaScript cannot tell
        // the two apart from the empty result.
        promise.resolve("")
    }
}
