/*
 * Exposes native calls to JavaScript under the name YcModule. Init completion goes to the event
 * manager, while network errors and payment order numbers go to the collection component. Proxy
 * settings are read back through a promise, and an exit confirmation dialog can be requested.
 * projectTool is assigned nowhere in this class, so the dialog's confirm action relies on whatever
 * inject does with this module during construction.
 */
package sdk.proxy.component

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.EventManage
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.utils.Params
import sdk.proxy.component.widget.BaseDialog
import sdk.proxy.protocol.ProjectToolProtocol

class RnYcModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    private var projectTool: ProjectToolProtocol? = null

    init {
        inject(this)
    }

    override fun getName(): String {
        return "YcModule"
    }

    @ReactMethod
    fun initSuccess(readableMap: ReadableMap?) {
        // A null map still reports a successful init, only with Params whose params field is left
        // as constructed.
        val params = Params()
        readableMap?.let {
            val backParams = it.toHashMap()
            params.params = backParams
        }
        EventManage.instance.initFinish(params, true)
    }

    @ReactMethod
    fun networkError(readableMap: ReadableMap) {
        val collectInfo = CollectInfo()
        collectInfo.errorCode = ReactMapUtils.getMapStringValue(readableMap, "errorCode")
        collectInfo.askType = ReactMapUtils.getMapStringValue(readableMap, "askType")
        collectInfo.url = ReactMapUtils.getMapStringValue(readableMap, "url")
        collectInfo.errorInfo = ReactMapUtils.getMapStringValue(readableMap, "errorInfo")
        // Nothing is reported when no collection component is available.
        ComponentHelper.getComponent<CollectionProtocol?>()
            ?.networkError(collectInfo)
    }

    @ReactMethod
    fun getProxyInfoByKey(key: String, promise: Promise) {
        // When no project tool is available, the promise is neither resolved nor rejected, so the
        // JavaScript caller keeps waiting.
        ToolHelper.projectTool()?.let {
            val value = it.getProxyInfoByKey(key)
            promise.resolve(value)
        }
    }

    @ReactMethod
    fun collectZhifuBehavior(orderNo: String?) {
        val collectInfo = CollectInfo()
        collectInfo.orderNo = orderNo ?: ""
        ComponentHelper.getComponent<CollectionProtocol?>()
            ?.collectZhifuBehavior(collectInfo)
    }

    @ReactMethod
    fun showExitGameDialog(title: String, message: String, confirm: String, cancel: String) {
        // Without a current activity no dialog appears. Cancel only dismisses it, while confirm
        // calls exitGame when a tool is present.
        currentActivity?.apply {
            BaseDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(confirm) { _, _ ->
                    projectTool?.exitGame()
                }.setNegativeButton(cancel) { dialog, _ ->
                    dialog.cancel()
                }.create().show()
        }
    }
}
