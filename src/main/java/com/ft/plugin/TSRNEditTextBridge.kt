/*
 * Connects JavaScript to EditTextHelper's keyboard handling. init or initOnlyListenSoftInput hands
 * the current activity to the helper on the main thread and registers this module as its keyboard
 * listener. After that, onKeyboardShow and onKeyboardHide pass each event, with the focused
 * field's tag, to JavaScript through the BridgeProtocol component. release posts to the same
 * handler, so it runs after any init posted earlier. getModalPadding reads the padding of the
 * first dialog EditTextHelper reports and returns it in dp.
 */
package com.ft.plugin

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.jalvivel.foundation.keybroad.OnKeyboardListener
import com.obbedex.ft_logger.LogProxy
import com.ft.plugin.bridge.R
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.BridgeProtocol

class TSRNEditTextBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), OnKeyboardListener {

    override fun getName(): String {
        return "TSRNEditTextBridge"
    }

    /**
     * React methods are not called on the UI thread, so helper calls that touch the activity or
     * views are posted to this main-looper handler, and the posts run in the order they were made.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    @ReactMethod
    fun init() {
        handler.post {
            // The activity is read when the post runs, and if there is none, the helper is not
            // initialised and no listener is set.
            currentActivity?.let {
                EditTextHelper.init(it)
                EditTextHelper.setOnKeyboardListener(this)
            }
        }
    }


    @ReactMethod
    fun initOnlyListenSoftInput() {
        handler.post {
            currentActivity?.let {
                EditTextHelper.initOnlyListenSoftInput(it)
                EditTextHelper.setOnKeyboardListener(this)
            }
        }
    }

    @ReactMethod
    fun release() {
        handler.post {
            EditTextHelper.release()
        }
    }

    @ReactMethod
    fun getModalPadding(promise: Promise) {
        val writableMap = Arguments.createMap()

        try {
            val showDialogs = EditTextHelper.getShowDialogs()
            // Every path resolves the promise exactly once. The map is empty here, and also when
            // the first dialog is null or not showing, or when any step below throws, such as a
            // null window or a missing child.
            if (showDialogs.isNullOrEmpty()) {
                LogProxy.d(EditTextHelper.TAG, "showDialogs is null")
                promise.resolve(writableMap)
                return
            }
            val showDialog = showDialogs[0]
            if (showDialog?.isShowing == true) {
                val decorView = showDialog.window!!.decorView
                val childAt = (decorView.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
                // Padding is read in pixels and divided by density to give dp, so 48 px at density
                // 3.0 becomes 16.0.
                val currentScreenDpiF = reactApplicationContext.resources.displayMetrics.density.toDouble()

                writableMap.putDouble("paddingLeft", childAt.paddingLeft.div(currentScreenDpiF))
                writableMap.putDouble("paddingRight", childAt.paddingRight.div(currentScreenDpiF))
                writableMap.putDouble("paddingTop", childAt.paddingTop.div(currentScreenDpiF))
                writableMap.putDouble("paddingBottom", childAt.paddingBottom.div(currentScreenDpiF))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(writableMap)
    }

    override fun onKeyboardShow(focusEditText: EditText?) {
        val parameters = mutableMapOf<String, Any>()
        // The tag is the one stored on the field under rnTagId, or an empty string when no field
        // is focused or no tag is set. If the pool returns anything other than a BridgeProtocol,
        // including null, the event is not emitted.
        parameters["tag"] = focusEditText?.getTag(R.id.rnTagId) ?: ""
        val component = ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName
                ?: "")
        if (component is BridgeProtocol) {
            component.emitToJavaScript("onKeyboardShow", parameters)
        }
    }

    override fun onKeyboardHide(focusEditText: EditText?) {
        val parameters = mutableMapOf<String, Any>()
        parameters["tag"] = focusEditText?.getTag(R.id.rnTagId) ?: ""
        val component = ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName
                ?: "")
        if (component is BridgeProtocol) {
            component.emitToJavaScript("onKeyboardHide", parameters)
        }
    }
}
