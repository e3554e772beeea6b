/*
 * Logs each React Native native-module call passed to logJavaMethodWrapperInvoke. It reads the
 * module and method names from the wrapper's private fields by reflection, and drops calls from
 * listed modules or for one networking endpoint.
 */
package sdk.proxy.component.react.helper

import com.facebook.react.bridge.JavaMethodWrapper
import com.facebook.react.bridge.ReadableArray
import com.jalvivel.foundation.utils.ReflectUtils
import com.dratetor.router.internal.Debugger

object ReactNativeLogInject {

    private const val TAG = "ReactNativeLogInject"

    /**
     * Matched by exact module name; calls from these modules are never logged.
     */
    private val ingoreModules = arrayOf(
        "TSRNConsoleReportBridge",
        "Timing",
        "UIManager",
        "WebSocketModule",
        "FileReaderModule",
        "NativeAnimatedModule",
        "TSRNToastBridge",
        "ToastAndroid")

    @JvmStatic
    fun logJavaMethodWrapperInvoke(
        wrapper: JavaMethodWrapper,
        parameters: ReadableArray
    ) {
        // The field and method are looked up by name string, so these names must match the
        // wrapper's internal members.
        val moduleName = ReflectUtils.reflect(wrapper).field("mModuleWrapper").method("getName").get<String>()
        if (ingoreModules.contains(moduleName)) {
            return
        }

        val parametersString = parameters.toString()

        // Networking calls whose parameters mention this endpoint are dropped before the method
        // name is read.
        if (moduleName == "Networking" && parametersString.contains("api.m.taobao.com/rest/api3.do")) {
            return
        }

        val methodName = ReflectUtils.reflect(wrapper).field("mMethod").method("getName").get<String>()
        Debugger.info("logJavaMethodWrapperInvoke $moduleName.$methodName, parameters: $parametersString", TAG)
    }
}
