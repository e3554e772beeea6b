package sdk.proxy.component.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.dratetor.multibundle.protocol.MultiBundleProtocol
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

/**
 * Full-screen activity, in the orientation its caller asks for, that shows the SDK's React screen
 * named by the foundation component (its bundle and module), on the React instance of the SDK's
 * React Native host.
 */
class ReactFoundationActivity : Activity() {

    /**
     * Every use of reactInstanceManager goes through reactHelperProtocol!!, so it throws a
     * NullPointerException until reactHelperProtocol is set.
     */
    private var multiBundleProtocol: MultiBundleProtocol? = null
    private var codePushProtocol: ReactCodePushProtocol? = null

    /**
     * The foundation component, which holds the bundle and module of the screen and gives them as
     * a ReactBundleProtocol.
     */
    private var foundationComponent: Any? = null
    private var reactHelperProtocol: ReactHelperProtocol? = null

    /**
     * Built in onCreate before either branch, so onDestroy can always unmount and detach it, even
     * when no context ever arrived.
     */
    private lateinit var mReactRootView: ReactRootView

    /**
     * Kept only while waiting for a context, so onDestroy can drop it and initView never runs on a
     * destroyed activity.
     */
    private var contextListener: ReactInstanceManager.ReactInstanceEventListener? = null

    private val reactNativeHost: ReactNativeHost
        get() = reactHelperProtocol!!.reactNativeHost

    private val reactInstanceManager: ReactInstanceManager
        get() = reactNativeHost.reactInstanceManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature has to run before any content is set, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        inject(this)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The latest instance replaces any earlier one as the target of finishActivity.
        currentActivity = this
        // Without the extra, SCREEN_ORIENTATION_BEHIND keeps the orientation of the activity
        // beneath.
        requestedOrientation = intent.getIntExtra(KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_BEHIND)
        mReactRootView = ReactRootView(this)
        // The bundle is loaded into a running context, so without one the view waits for it.
        if (reactInstanceManager.currentReactContext == null) {
            reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceManager.ReactInstanceEventListener {
                override fun onReactContextInitialized(context: ReactContext) {
                    // The listener removes itself, so one context start runs initView once.
                    reactInstanceManager.removeReactInstanceEventListener(this)
                    contextListener = null
                    initView()
                }
            }.also { contextListener = it })
            // Creation is started only if nobody has begun it; the listener catches the context
            // either way.
            if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
                reactInstanceManager.createReactContextInBackground()
            }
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
        // A listener still here means the context never came; removing it stops a late initView.
        contextListener?.let { reactInstanceManager.removeReactInstanceEventListener(it) }
        contextListener = null
        reactInstanceManager.onHostDestroy(this)
        mReactRootView.unmountReactApplication()
        (mReactRootView.parent as? ViewGroup)?.removeView(mReactRootView)
        // A newer instance may already hold currentActivity; only this one's own entry is cleared.
        if (currentActivity === this) {
            currentActivity = null
        }
        super.onDestroy()
    }

    /**
     * Back goes to JavaScript, which closes the screen through finishActivity.
     */
    override fun onBackPressed() {
        // super is never called, so Back never finishes by itself; with no context yet, the press
        // is dropped.
        reactInstanceManager.currentReactContext
            ?.getNativeModule(DeviceEventManagerModule::class.java)
            ?.emitHardwareBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Proxyer gets an empty Intent rather than null when the result has no data.
        Proxyer.instance.onActivityResult(requestCode, resultCode, data ?: Intent())
    }

    private fun initView() {
        // Throws ClassCastException when foundationComponent is null or not a ReactBundleProtocol.
        val bundle = foundationComponent as ReactBundleProtocol
        // A null bundle name loads no script and starts the module on what is already loaded. A
        // non-null name needs codePushProtocol, or !! throws.
        bundle.bundleName()?.let {
            multiBundleProtocol?.loadScript(reactNativeHost, codePushProtocol!!.getJsBundleFile(it))
        }
        mReactRootView.startReactApplication(reactInstanceManager, bundle.moduleName())
        setContentView(mReactRootView)
    }

    companion object {
        private const val KEY_ORIENTATION = "orientation"
        private var currentActivity: ReactFoundationActivity? = null

        fun getCurrentActivity(): ReactFoundationActivity? = currentActivity

        fun navToActivitiy(activity: Activity, requestedOrientation: Int) {
            val intent = Intent(activity, ReactFoundationActivity::class.java)
            intent.putExtra(KEY_ORIENTATION, requestedOrientation)
            activity.startActivity(intent)
        }

        /**
         * Finishes only the latest instance; older ones stay open.
         */
        fun finishActivity() {
            currentActivity?.finish()
            currentActivity = null
        }
    }
}
