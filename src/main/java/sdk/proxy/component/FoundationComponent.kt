package sdk.proxy.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol

/**
 * The foundation library's component: keeps whether the React Native view is up, as the React
 * Native host reports its run state (updateRNRunState) and the game releases the modal shown
 * before it (releasePreModal).
 */
class FoundationComponent : ExtendServiceComponent() {

    private var codePushProtocol: ReactCodePushProtocol? = null

    /**
     * The React Native host's helper (ReactHelperProtocol), which comes with the React Native host.
     */
    private var reactHelperProtocol: Any? = null

    private var collectionProtocol: CollectionProtocol? = null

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
        rnViewShow = "true" == isRNRunning
    }

    fun isRNViewShow(): Boolean = rnViewShow

    companion object {
        private const val TAG = "FoundationComponent"
    }
}
