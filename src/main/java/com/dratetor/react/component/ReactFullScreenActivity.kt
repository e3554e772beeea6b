/*
 * Shows one React Native module full screen in its own activity, using the shared ReactNativeHost
 * looked up in the component pool. Callers start it through navToActivitiy, which puts the module
 * name, initial props and orientation into the intent. onCreate reads these, then either mounts
 * the root view at once or waits for the React context to be created first. Lifecycle, back-press
 * and activity-result events go on to the instance manager and to Proxyer. The newest instance is
 * kept in currentActivity, so finishActivity can close it from elsewhere.
 */
package com.dratetor.react.component

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactInstanceManager.ReactInstanceEventListener
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

class ReactFullScreenActivity : Activity() {

    private lateinit var moduleName: String
    private lateinit var mReactRootView: ReactRootView
    /**
     * Looked up again on every access. If no ReactHelperProtocol component is registered, the
     * non-null cast throws.
     */
    private val reactNativeHost: ReactNativeHost
        get() = (ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol)?.getReactNativeHost() as ReactNativeHost

    private val reactInstanceManager: ReactInstanceManager
        get() = reactNativeHost.reactInstanceManager


    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate and initView's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Short-edges cutout mode exists only from API 28, and it lets the full-screen layout
        // extend into the cutout area.
        if (hasDisplayCutout() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }

        // Each new instance overwrites this, so finishActivity closes only the latest one.
        currentActivity = this
        // The default, SCREEN_ORIENTATION_BEHIND, follows the orientation of the activity beneath
        // this one.
        requestedOrientation = intent.getIntExtra(KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_BEHIND)
        moduleName = intent.getStringExtra(KEY_MODULENAME) ?: ""
        mReactRootView = ReactRootView(this)
        // The code waits for the context only outside developer support and only when context
        // creation has not begun; in every other case initView runs at once.
        if (!reactNativeHost.useDeveloperSupport && !reactInstanceManager.hasStartedCreatingInitialContext()) {
            // Defer view setup until the React context has been created
            reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceEventListener {
                override fun onReactContextInitialized(context: ReactContext) {
                    Log.i("ReactFoundationActivity", "onReactContextInitialized")
                    initView()
                    // The listener is removed after its first callback, so this activity's
                    // initView runs only once.
                    reactInstanceManager.removeReactInstanceEventListener(this)
                }
            })
            reactInstanceManager.createReactContextInBackground()
            Log.i("ReactFoundationActivity", "createReactContextInBackground")
        } else {
            initView()
        }
    }

    override fun onPause() {
        super.onPause()
        reactInstanceManager.onHostPause(this)
    }

    override fun onResume() {
        super.onResume()
        reactInstanceManager.onHostResume(this)
    }

    override fun onDestroy() {
        // The host is told first; then the app is unmounted and the root view is detached from its
        // parent before the activity itself is destroyed.
        reactInstanceManager.onHostDestroy(this)
        mReactRootView.unmountReactApplication()
        val parent: ViewGroup? = mReactRootView.parent as? ViewGroup
        parent?.removeView(mReactRootView)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // super is not called, so Back never finishes the activity by itself. The press goes to JS
        // as a hardware back event, and Back does nothing while no React context exists.
        val reactContext = reactInstanceManager.currentReactContext
        if (reactContext != null) {
            val mModule = reactContext.getNativeModule<DeviceEventManagerModule>(DeviceEventManagerModule::class.java)
            if (mModule != null) {
                mModule.emitHardwareBackPressed()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result intent is replaced with an empty one before it is passed to the router.
        Proxyer.instance.onActivityResult(requestCode, resultCode, data ?: Intent())
    }


    private fun initView() {
        Log.i("ReactFoundationActivity", "initView")
        val reactManager: ReactInstanceManager = reactInstanceManager
        // If no initialProperties extra was sent, getBundleExtra returns null and the app starts
        // with no initial props.
        mReactRootView.startReactApplication(reactManager, moduleName, intent.getBundleExtra(KEY_INITIALPROPERTIES))
        setContentView(mReactRootView)
        Log.i("ReactFoundationActivity", "setContentView")
    }

    companion object {
        private const val KEY_ORIENTATION = "orientation"
        private const val KEY_MODULENAME = "moduleName"
        private const val KEY_INITIALPROPERTIES = "initialProperties"
        private const val TAG = "ReactFoundationActivity"
        var currentActivity: ReactFullScreenActivity? = null
            private set

        /**
         * For example, navToActivitiy(host, "Home", props) starts this activity with the module
         * "Home" and the orientation SCREEN_ORIENTATION_BEHIND.
         */
        fun navToActivitiy(
            activity: Activity,
            moduleName: String,
            initialProperties: Bundle,
            requestedOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_BEHIND
        ) {
            val intent = Intent(activity, ReactFullScreenActivity::class.java)
            intent.putExtra(KEY_ORIENTATION, requestedOrientation)
            intent.putExtra(KEY_MODULENAME, moduleName)
            intent.putExtra(KEY_INITIALPROPERTIES, initialProperties)
            activity.startActivity(intent)
        }

        fun finishActivity() {
            currentActivity?.finish()
            // The reference is cleared even when no instance is open.
            currentActivity = null
        }
    }

    /**
     * Reports a cutout when the framework string config_mainBuiltInDisplayCutout exists and is
     * non-empty; if the lookup throws, the result is false.
     */
    private fun hasDisplayCutout(): Boolean {
        try {
            val resId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
            val spec = if (resId > 0) {
                resources.getString(resId)
            } else {
                null
            }
            return !spec.isNullOrEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
