/*
 * Bridges keyboard visibility and dialog padding between a helper and JavaScript. Scripts call
 * init or initOnlyListenSoftInput to register this module as the keyboard listener, release to
 * stop, and getModalPadding to read a dialog's padding. Keyboard show and hide callbacks are
 * forwarded to JavaScript as events that carry the focused field's tag. Helper setup and release
 * are posted to the main thread.
 */
package sdk.proxy.component.react.module

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.jalvivel.foundation.keybroad.OnKeyboardListener
import com.obbedex.ft_logger.LogProxy
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

import sdk.proxy.component.activity.ReactFoundationActivity
import sdk.proxy.component.dratetor.foundation.R

class EditTextModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), OnKeyboardListener {

    // 注入 ReactHelperProtocol 类
    private var reactHelperProtocol: ReactHelperProtocol? = null

    /**
     * Runs during construction; while reactHelperProtocol stays null, the keyboard callbacks emit
     * nothing.
     */
    init {
        inject(this)
    }

    /**
     * Bound to the main looper, so every EditTextHelper call made by init, initOnlyListenSoftInput
     * and release runs on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun getName(): String = "EditTextModule"



    @ReactMethod
    fun init() {
        handler.post{
            // If no activity is current when the posted block runs, nothing is set up and no
            // listener is registered.
            currentActivity?.let {
                EditTextHelper.init(it)
                EditTextHelper.setOnKeyboardListener(this)
            }
        }
    }

    @ReactMethod
    fun initOnlyListenSoftInput() {
        handler.post{
            currentActivity?.let{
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
        val map = Arguments.createMap()
        try {
            val showDialogs = EditTextHelper.getShowDialogs()
            // The promise is always resolved, with an empty map whenever no dialog padding is
            // read.
            if (showDialogs == null || showDialogs.size == 0) {
                LogProxy.d(EditTextHelper.TAG, "showDialogs is null")
                promise.resolve(map)
                return
            }
            val dialog = showDialogs[0]
            // Only the first dialog counts, and only while it is showing and
            // ReactFoundationActivity reports no current activity.
            if (dialog != null && dialog.isShowing && ReactFoundationActivity.getCurrentActivity() == null) {
                val window = dialog.window

                val decorView = window!!.decorView
                val contentView = decorView.findViewById<View>(android.R.id.content) as ViewGroup
                val rootView = contentView.getChildAt(0)

                // Padding is converted from pixels to density-independent units; for example,
                // paddingTop 48 px at density 3.0 gives 16.0.
                val density = reactApplicationContext.getResources().getDisplayMetrics().density.toDouble()
                map.putDouble("paddingLeft", rootView.paddingLeft / density)
                map.putDouble("paddingRight", rootView.paddingRight / density)
                map.putDouble("paddingTop", rootView.paddingTop / density)
                map.putDouble("paddingBottom", rootView.paddingBottom / density)
            }
        } catch (e: Exception) {
            // After an exception the map is still resolved, with whatever values were put before
            // it.
            e.printStackTrace()
        }
        promise.resolve(map)
    }

    override fun onKeyboardShow(focusEditText: EditText?) {
        val builtInModule = reactHelperProtocol?.getReactInstanceManager()
        if (builtInModule !is ReactInstanceManager) {
            return
        }
        // The event payload is the focused field's rnTagId tag, or an empty string when there is
        // no field or no tag.
        var rnTagId: Any = ""
        focusEditText?.getTag(R.id.rnTagId)?.let {
            rnTagId = it
        }
        RnHelper.emitEvent(builtInModule, "onKeyboardShow", rnTagId)
    }

    override fun onKeyboardHide(focusEditText: EditText?) {
        // Same checks and payload as onKeyboardShow, under the event name onKeyboardHide.
        val builtInModule = reactHelperProtocol?.getReactInstanceManager()
        if (builtInModule !is ReactInstanceManager) {
            return
        }
        var rnTagId: Any = ""
        focusEditText?.getTag(R.id.rnTagId)?.let {
            rnTagId = it
        }
        RnHelper.emitEvent(builtInModule, "onKeyboardHide", rnTagId)
    }
}
