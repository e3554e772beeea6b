/*
 * Lets JavaScript show and hide React Native modules either as full-screen dialogs over the
 * current activity or in a separate full-screen activity. Dialog requests hop to the UI thread,
 * create a root view and make sure the React context exists. They then attach the view to a dialog
 * and start the named application in it. The rootViews and dialogs maps share state keyed by
 * module name, and releaseReactRootView is the single teardown path for both. Every request's
 * options are flattened into a Bundle that becomes the module's initial properties.
 */
package com.dratetor.react.component

import android.app.Activity
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.dratetor.react.component.navigation.R
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.luoshihai.xxdialog.DialogViewHolder
import com.luoshihai.xxdialog.XXDialog

/**
 * Keeps the root view and dialog for each module name; both maps are touched only from UI-thread
 * runnables, and a second show under the same name releases the earlier entries before replacing
 * them.
 */
class TSRNViewControllerBridge(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private val rootViews = mutableMapOf<String, ReactRootView>()
    private val dialogs = mutableMapOf<String, XXDialog>()

    override fun getName(): String {
        return "TSRNViewControllerBridge"
    }

    /**
     * Exposes ActivityInfo orientation values to JavaScript so callers can pass one back as the
     * "orientation" option.
     */
    override fun getConstants(): Map<String, Any> {
        return mapOf(
                "SCREEN_ORIENTATION_SENSOR_LANDSCAPE" to ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                "SCREEN_ORIENTATION_SENSOR_PORTRAIT" to ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                "SCREEN_ORIENTATION_LANDSCAPE" to ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                "SCREEN_ORIENTATION_PORTRAIT" to ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                "SCREEN_ORIENTATION_BEHIND" to ActivityInfo.SCREEN_ORIENTATION_BEHIND
        )
    }

    @ReactMethod
    fun showModule(name: String, options: ReadableMap, promise: Promise) {
        Debugger.info("showModule $name", getName())

        // Falls back to the context held by ProxyPool, cast to Activity, when the module has no
        // current activity.
        val activity = currentActivity
                ?: ProxyPool.getInstance().context as Activity

        // The whole options map is copied, so control keys such as "isOpenNewActivity" and
        // "orientation" also reach the module as initial properties.
        val bundle = readableMap2Bundle(options)


        // When "isOpenNewActivity" is true, the module opens in a full-screen activity and the
        // promise is resolved once navigation is requested.
        if (options.hasKey("isOpenNewActivity") && options.getBoolean("isOpenNewActivity")) {
            if (options.hasKey("orientation"))
                ReactFullScreenActivity.navToActivitiy(activity, name, bundle, options.getInt("orientation"))
            else
                ReactFullScreenActivity.navToActivitiy(activity, name, bundle)
            promise.resolve("")
            return
        }

        activity.runOnUiThread {
            showModal(activity, name, bundle, promise)
        }
    }

    /**
     * Both the full-screen activity and any dialog under this name are closed, so the caller need
     * not know which way the module was opened.
     */
    @ReactMethod
    fun hideModule(name: String, options: ReadableMap?, promise: Promise) {
        Debugger.info("hideModule $name", getName())

        val activity = currentActivity
                ?: ProxyPool.getInstance().context as Activity

        activity.runOnUiThread {
            ReactFullScreenActivity.finishActivity()
            hideModal(name)
            promise.resolve("")
        }
    }


    @ReactMethod
    fun hideAllModule(promise: Promise) {
        Debugger.info("hideAllModule", name)

        currentActivity?.runOnUiThread {
            ReactFullScreenActivity.finishActivity()
            hideModal()
            promise.resolve("")
        }
    }

    /**
     * Always opens the full-screen activity, whatever "isOpenNewActivity" says, and resolves
     * without switching to the UI thread.
     */
    @ReactMethod
    fun showPortrait(name: String, options: ReadableMap, promise: Promise) {
        Debugger.info("showPortrait $name", getName())

        val activity = currentActivity
                ?: ProxyPool.getInstance().context as Activity

        val bundle = readableMap2Bundle(options)

        if (options.hasKey("orientation"))
            ReactFullScreenActivity.navToActivitiy(activity, name, bundle, options.getInt("orientation"))
        else
            ReactFullScreenActivity.navToActivitiy(activity, name, bundle)
        promise.resolve("")
    }

    @ReactMethod
    fun hidePortrait(name: String, options: ReadableMap?, promise: Promise) {
        Debugger.info("hidePortrait $name", getName())
        currentActivity?.runOnUiThread {
            ReactFullScreenActivity.finishActivity()
            promise.resolve("")
        }
    }

    private fun showModal(activity: Activity, name: String, initialProperties: Bundle, promise: Promise) {
        val view = ReactRootView(activity)

        // Releasing first means showing the same name twice cancels the earlier dialog and
        // unmounts its view before the new view takes its slot.
        releaseReactRootView(name)
        rootViews[name] = view

        val reactWrapper = ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName
                ?: "") as? ReactHelperProtocol
                ?: return

        val instanceManager = reactWrapper.getReactInstanceManager() as ReactInstanceManager

        // With developer support on, the view is started at once without checking whether the
        // context has been created.
        if (reactWrapper.isUseDeveloperSupport()) {
            initView(activity, instanceManager, view, name, initialProperties)
            promise.resolve("")
            return
        }

        // If context creation has not begun, a one-shot listener starts the view once the context
        // is ready and then unregisters itself, so later context reloads do not open the dialog
        // again; otherwise the view starts right away.
        if (!instanceManager.hasStartedCreatingInitialContext()) {
            instanceManager.addReactInstanceEventListener(object : ReactInstanceManager.ReactInstanceEventListener {
                override fun onReactContextInitialized(context: ReactContext) {
                    initView(activity, instanceManager, view, name, initialProperties)
                    promise.resolve("")
                    instanceManager.removeReactInstanceEventListener(this)
                }
            })
            instanceManager.createReactContextInBackground()
        } else {
            initView(activity, instanceManager, view, name, initialProperties)
            promise.resolve("")
        }
    }

    /**
     * Stores the dialog under the name before starting the application, so a hide call made after
     * this can find and cancel it.
     */
    private fun initView(activity: Activity, instanceManager: ReactInstanceManager, reactRootView: ReactRootView, name: String, initialProperties: Bundle) {
        val dialog = showDialog(activity, reactRootView)

        dialogs[name] = dialog

        reactRootView.startReactApplication(instanceManager, name, initialProperties)
    }

    /**
     * Builds a full-screen, non-cancelable dialog around the root view and forwards key-up events
     * from it. The dialog is shown only while the activity is not finishing.
     */
    private fun showDialog(activity: Activity, view: View): XXDialog {
        val dialog = object : XXDialog(activity, view, R.style.dialog_style) {
            override fun convert(dialogViewHolder: DialogViewHolder) {
            }
        }

        val window = dialog.window

        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        window.attributes = getParams(window)
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        // The window stays non-focusable while it is shown, takes the activity's system UI
        // visibility, and only then becomes focusable, so the activity's bar state is applied
        // before the dialog gets focus.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // 对话框本身收不到按键以及实体导航键事件，在此转发
        dialog.setOnKeyListener { di, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    reactContext.getNativeModule(DeviceEventManagerModule::class.java)?.emitHardwareBackPressed()
                    return@setOnKeyListener true
                } else {
                    return@setOnKeyListener currentActivity?.onKeyUp(keyCode, event) ?: false
                }
            }
            false
        }
        // Touching outside or pressing back does not close the dialog, so it closes only through
        // the hide methods.
        dialog.setCancelAble(false).setCanceledOnTouchOutside(false)
        if (!activity.isFinishing) {
            // The dialog is registered with EditTextHelper only when it is really shown, and the
            // dismiss listener below removes it again.
            EditTextHelper.addShowDialog(dialog.dialog)
            dialog.showDialog()
            window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }

        dialog.setDialogDismissListener {
            EditTextHelper.removeDialog(it as Dialog)
        }
        return dialog
    }

    /**
     * Makes match-parent, full-screen, RGBA_8888 window attributes with immersive-sticky, hidden
     * navigation flags; the version checks below add the parts that only apply on some releases.
     */
    private fun getParams(window: Window): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        params.format = PixelFormat.RGBA_8888
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P on, content may extend into short-edge display cutouts, and the decor
            // view is laid out stable and full-screen.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // On Android O and O_MR1 only (API 26 and 27) the window type is set to application panel;
        // other versions keep the default type.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        }
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        return params
    }

    /**
     * A null name releases every stored module; otherwise only the named one is released.
     */
    private fun hideModal(name: String? = null) {
        if (name != null) {
            this.releaseReactRootView(name)
        } else {
            // The keys are copied first because releaseReactRootView removes entries from
            // rootViews during the loop.
            for (name in rootViews.keys.toMutableList()) {
                this.releaseReactRootView(name)
            }
        }
    }

    private fun releaseReactRootView(name: String) {
        Debugger.info("releaseReactRootView $name", getName())
        // Unmounts the application and detaches the view from its parent; any exception there is
        // printed and swallowed so that the dialog below is still cancelled.
        rootViews.remove(name)?.also {
            try {
                it.unmountReactApplication()
                (it.parent as ViewGroup).removeView(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Runs even when no root view was stored under the name, so a dialog still gets cancelled.
        dialogs.remove(name)?.cancelDialog()
    }

    /**
     * Converts each top-level key by its JavaScript type. Nested maps and arrays are stored as
     * serializable HashMap and ArrayList.
     */
    private fun readableMap2Bundle(readableMap: ReadableMap): Bundle {
        val bundle = Bundle()
        val iterator = readableMap.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            val dy = readableMap.getDynamic(key)
            when (dy.type) {
                ReadableType.String -> {
                    bundle.putString(key, dy.asString())
                }
                ReadableType.Boolean -> {
                    bundle.putBoolean(key, dy.asBoolean())
                }
                ReadableType.Number -> {
                    // Numbers are stored as Int, so a value of 2.7 arrives as 2.
                    bundle.putInt(key, dy.asInt())
                }
                ReadableType.Map -> {
                    bundle.putSerializable(key, dy.asMap().toHashMap())
                }
                ReadableType.Array -> {
                    bundle.putSerializable(key, dy.asArray().toArrayList())
                }
                else -> {
                    // Any other type, such as null, becomes an empty string, so the key is still
                    // present.
                    bundle.putString(key, "")
                }
            }
        }
        return bundle
    }
}
