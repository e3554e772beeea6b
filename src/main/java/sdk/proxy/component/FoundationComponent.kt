package sdk.proxy.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.protocol.function.react.ReactSdkProtocol
import sdk.proxy.component.activity.ReactFoundationActivity

/**
 * The foundation library's component: keeps whether the React Native view is up, as the React
 * Native host reports its run state (updateRNRunState) and the game releases the modal shown
 * before it (releasePreModal); it is also the bundle that ReactFoundationActivity shows, named by
 * the SDK's React side (ReactSdkProtocol).
 */
class FoundationComponent : ExtendServiceComponent(), ReactSdkProtocol, ReactBundleProtocol {

    private var codePushProtocol: ReactCodePushProtocol? = null

    /**
     * The React Native host's helper (ReactHelperProtocol), which comes with the React Native host.
     */
    private var reactHelperProtocol: ReactHelperProtocol? = null

    private var collectionProtocol: CollectionProtocol? = null

    /**
     * False until the host reports "true". releasePreModal or any other run state sets it back to
     * false.
     */
    private var rnViewShow = false

    fun releasePreModal() {
        Debugger.info("releasePreModal", TAG)
        rnViewShow = false
    }

    /**
     * "true" when the React Native view runs, anything else when it does not.
     */
    fun updateRNRunState(isRNRunning: String) {
        Debugger.info("updateRNRunState $isRNRunning", TAG)
        // Exact, case-sensitive compare: "TRUE" or "1" count as not running.
        rnViewShow = "true" == isRNRunning
    }

    fun isRNViewShow(): Boolean = rnViewShow

    /**
     * Null until the SDK's React side names a bundle; moduleName starts as "".
     */
    private var bundleName: String? = null

    private var moduleName = ""

    override fun setBundleName(bundleName: String) {
        this.bundleName = bundleName
    }

    override fun setModuleName(moduleName: String) {
        this.moduleName = moduleName
    }

    override fun bundleName(): String? = bundleName

    override fun moduleName(): String = moduleName

    override fun getReactPackage(): Any? = null

    override fun startReactActivity() {
        // Nothing starts without a current activity. The React screen takes over that activity's
        // requested orientation.
        getActivity()?.let { ReactFoundationActivity.navToActivitiy(it, it.requestedOrientation) }
    }

    override fun finishReactActivity() {
        ReactFoundationActivity.finishActivity()
    }

    companion object {
        private const val TAG = "FoundationComponent"
    }
}
