/*
 * Exposes to React Native JavaScript a bridge that reaches tool objects held by ToolHelper and
 * calls their methods by name through reflection. Each invoke method reads ToolHelper's INSTANCE
 * singleton and calls the accessor named by toolName to get a tool. It then calls the method named
 * by methodName on that tool with the given arguments. Variants differ only in argument and result
 * types: those with a Promise resolve it with the result or, on any exception, with a default for
 * that type, while the void ones swallow errors. Three further methods skip reflection and call
 * fixed tool operations on the current Activity.
 */
package sdk.proxy.component.react.module

import android.app.Activity

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.ReflectUtils
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ProxyPool

class HwyToolModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    // 反射调用方法无参数并返回一个String值
    @ReactMethod
    fun invokeMethodNoParamsReturnString(toolName: String, methodName: String, promise: Promise) {
        var methodResult: String
        try {
            // field("INSTANCE") reads the Kotlin object singleton, and method(toolName) calls its
            // accessor with no arguments, so toolName must match a zero-argument ToolHelper method
            // such as appTool or projectTool used below.
            val temp_tool = ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName).get<Any>()
            val temp_Antool = ReflectUtils.reflect(temp_tool)
            methodResult = temp_Antool.method(methodName).get<Any>().toString()
        } catch (e: Exception) {
            // Any failure along the chain, including an unknown tool or method name, resolves an
            // empty string rather than rejecting the promise.
            methodResult = ""
        }
        promise.resolve(methodResult)
    }

    // 反射调用方法无参数并返回一个Int值
    @ReactMethod
    fun invokeMethodNoParamsReturnInt(toolName: String, methodName: String, promise: Promise) {
        var methodResult: Int
        try {
            val temp_tool = ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName).get<Any>()
            val temp_Antool = ReflectUtils.reflect(temp_tool)
            // get<Int>() casts the returned value; a non-integer or null result throws here and
            // ends in the -1 fallback.
            methodResult = temp_Antool.method(methodName).get<Int>()
        } catch (e: Exception) {
            // A tool method that really returns -1 looks the same to the JavaScript caller as a
            // failed lookup.
            methodResult = -1
        }
        promise.resolve(methodResult)
    }

    // 反射调用方法无参数并返回一个Boolean值
    @ReactMethod
    fun invokeMethodNoParamsReturnBoolean(toolName: String, methodName: String, promise: Promise) {
        var methodResult: Boolean
        try {
            val temp_tool = ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName).get<Any>()
            val temp_Antool = ReflectUtils.reflect(temp_tool)
            methodResult = temp_Antool.method(methodName).get<Boolean>()
        } catch (e: Exception) {
            methodResult = false
        }
        promise.resolve(methodResult)
    }

    // 反射调用方法无参数
    @ReactMethod
    fun invokeMethodNoParams(toolName: String, methodName: String) {
        try {
            val temp_tool = ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName).get<Any>()
            val temp_Antool = ReflectUtils.reflect(temp_tool)
            // No result is read; the call runs only for its side effect, and with no Promise the
            // JavaScript side gets no signal of success or failure.
            temp_Antool.method(methodName)
        } catch (ignored: Exception) {
        }
    }

    // 反射调用方法一个参数
    @ReactMethod
    fun invokeMethodOneParam(toolName: String, methodName: String, param: String) {
        try {
            val temp_tool = ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName).get<Any>()
            val temp_Antool = ReflectUtils.reflect(temp_tool)
            // The String argument takes part in method lookup, so the target must accept exactly
            // one String-compatible parameter.
            temp_Antool.method(methodName, param)
        } catch (ignored: Exception) {
        }
    }

    // 反射调用方法两个参数
    @ReactMethod
    fun invokeMethodTwoParams(toolName: String, methodName: String, param1: String, param2: String) {
        try {
            val temp_tool = ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName).get<Any>()
            val temp_Antool = ReflectUtils.reflect(temp_tool)
            temp_Antool.method(methodName, param1, param2)
        } catch (ignored: Exception) {
        }
    }

    // 反射调用一个Boolean型参数并返回一个Int值
    @ReactMethod
    fun invokeMethodOneBooleanParamReturnInt(
        toolName: String,
        methodName: String,
        param: Boolean,
        promise: Promise
    ) {
        var methodResult: Int
        try {
            val temp_tool = ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName).get<Any>()
            val temp_Antool = ReflectUtils.reflect(temp_tool)
            methodResult = temp_Antool.method(methodName, param).get<Int>()
        } catch (e: Exception) {
            methodResult = -1
        }
        promise.resolve(methodResult)
    }

    // 反射调用一个String型参数并返回一个String值
    @ReactMethod
    fun invokeMethodOneStringParamReturnString(
        toolName: String,
        methodName: String,
        param: String,
        promise: Promise
    ) {
        var methodResult: String
        try {
            val temp_tool = ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName).get<Any>()
            val temp_Antool = ReflectUtils.reflect(temp_tool)
            methodResult = temp_Antool.method(methodName, param).get<Any>().toString()
        } catch (e: Exception) {
            methodResult = ""
        }
        promise.resolve(methodResult)
    }

    // 反射调用一个String型参数并返回一个Boolean值
    @ReactMethod
    fun invokeMethodOneStringParamReturnBoolean(
        toolName: String,
        methodName: String,
        param: String,
        promise: Promise
    ) {
        var methodResult: Boolean
        try {
            val temp_tool = ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName).get<Any>()
            val temp_Antool = ReflectUtils.reflect(temp_tool)
            methodResult = temp_Antool.method(methodName, param).get<Boolean>()
        } catch (e: Exception) {
            methodResult = false
        }
        promise.resolve(methodResult)
    }

    // 反射调用一个Float型参数并返回一个Int值
    @ReactMethod
    fun invokeMethodOneFloatParamReturnInt(
        toolName: String,
        methodName: String,
        param: Float,
        promise: Promise
    ) {
        var methodResult: Int
        try {
            val temp_tool = ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName).get<Any>()
            val temp_Antool = ReflectUtils.reflect(temp_tool)
            // The target must take a float-compatible parameter and return an Int; otherwise -1 is
            // resolved.
            methodResult = temp_Antool.method(methodName, param).get<Int>()
        } catch (e: Exception) {
            methodResult = -1
        }
        promise.resolve(methodResult)
    }

    @ReactMethod
    fun openHardwareAccelerated() {
        // as binds tighter than ?:, so the pool's context is cast only when no Activity is
        // current; if that context is not an Activity the cast throws, and nothing here catches
        // it.
        val activity: Activity = currentActivity ?: ProxyPool.instance.context as Activity
        // The safe call skips the operation silently when appTool() returns null.
        ToolHelper.appTool()?.openHardwareAccelerated(activity)
    }

    @ReactMethod
    fun hideBottomUIMenu(bIsJustHide: Boolean) {
        val activity: Activity = currentActivity ?: ProxyPool.instance.context as Activity
        // bIsJustHide is forwarded unchanged to the project tool's hideBottomUIMenu.
        ToolHelper.projectTool()?.hideBottomUIMenu(activity, bIsJustHide)
    }

    @ReactMethod
    fun openPermissionSettingActivity() {
        val activity: Activity = currentActivity ?: ProxyPool.instance.context as Activity
        ToolHelper.projectTool()?.openPermissionSettingActivity(activity)
    }

    override fun getName(): String {
        // JavaScript reaches this module under this name, so renaming it breaks every caller.
        return "HwyToolModule"
    }
}
