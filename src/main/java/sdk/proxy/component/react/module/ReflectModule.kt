/*
 * Lets React Native JavaScript call methods chosen by name on a class, on a singleton, or on a
 * registered component, resolving the promise with the result's toString() or an empty string on
 * failure. Static variants call the named method on the class itself. Instance variants first find
 * a singleton by trying a static getInstance() and then a static INSTANCE field, resolving an
 * empty string if neither works. Component variants look the target up with ComponentHelper by
 * title and reflect on that object. The arguments a variant passes must fit the target method's
 * parameters, or the call fails into the empty-string result.
 */
package sdk.proxy.component.react.module

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.ReflectUtils
import com.alibaba.fastjson.JSON
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

class ReflectModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    // 反射调用静态方法并返回String
    @ReactMethod
    fun invokeStaticMethodReturnString(className: String, methodName: String, promise: Promise) {
        var methodResult: String
        try {
            // The only argument given to the static method is the current Activity, or the pool's
            // context when none is current, so the target must accept a single Context-compatible
            // parameter.
            val t = currentActivity ?: ProxyPool.instance.context
            methodResult = ReflectUtils.reflect(className).method(methodName, t).get<Any>().toString()
        } catch (e: Exception) {
            // Any failure, such as an unknown class or method, yields an empty string instead of a
            // rejection, so JavaScript cannot tell an error from a method that really returns an
            // empty string.
            methodResult = ""
        }
        promise.resolve(methodResult)
    }

    // 反射调用静态方法无参数并返回String
    @ReactMethod
    fun invokeStaticMethodNoParamsReturnString(
        className: String,
        methodName: String,
        promise: Promise
    ) {
        var methodResult: String
        try {
            // Called on the class with no arguments, so only a static zero-argument method can
            // succeed.
            methodResult = ReflectUtils.reflect(className).method(methodName).get<Any>().toString()
        } catch (e: Exception) {
            methodResult = ""
        }
        promise.resolve(methodResult)
    }

    // 反射调用静态方法一个参数并返回String
    @ReactMethod
    fun invokeStaticMethodOneParamReturnString(
        className: String,
        methodName: String,
        params: String,
        promise: Promise
    ) {
        var methodResult: String
        try {
            methodResult = ReflectUtils.reflect(className).method(methodName, params).get<Any>().toString()
        } catch (e: Exception) {
            methodResult = ""
        }
        promise.resolve(methodResult)
    }

    // 反射调用静态方法一个int参数并返回String
    @ReactMethod
    fun invokeStaticMethodIntParamReturnString(
        className: String,
        methodName: String,
        params: Int,
        promise: Promise
    ) {
        var methodResult: String
        try {
            // params is passed boxed as an Integer, so the target must take an int-compatible
            // parameter.
            methodResult = ReflectUtils.reflect(className).method(methodName, params).get<Any>().toString()
        } catch (e: Exception) {
            methodResult = ""
        }
        promise.resolve(methodResult)
    }

    // 反射调用静态方法两个参数并返回String
    @ReactMethod
    fun invokeStaticMethodTwoParamsReturnString(
        className: String,
        methodName: String,
        params1: String,
        params2: String,
        promise: Promise
    ) {
        // Starting from an empty string and leaving the catch empty gives the same fallback the
        // other variants assign explicitly.
        var methodResult: String = ""
        try {
            methodResult = ReflectUtils.reflect(className).method(methodName, params1, params2).get<Any>().toString()
        } catch (e: Exception) {
        }
        promise.resolve(methodResult)
    }

    // 反射调用实例方法并返回String
    @ReactMethod
    fun invokeInstanceMethodReturnString(className: String, methodName: String, promise: Promise) {
        var methodResult: String
        // getInstance() is tried first; a Kotlin object declaration has no such method, so it
        // resolves through the INSTANCE field in the second branch.
        var instance = try {
            ReflectUtils.reflect(className).method("getInstance").get<Any>()
        } catch (e: Exception) {
            try {
                ReflectUtils.reflect(className).field("INSTANCE").get<Any>()
            } catch (e: Exception) {
                null
            }
        }
        // Neither lookup produced an instance, so an empty string is resolved early and no
        // instance method is attempted.
        if (instance == null) {
            promise.resolve("")
            return
        }
        try {
            // As in the static form, the current Activity or the fallback context is the only
            // argument passed.
            val t = currentActivity ?: ProxyPool.instance.context
            methodResult = ReflectUtils.reflect(instance).method(methodName, t).get<Any>().toString()
        } catch (e: Exception) {
            methodResult = ""
        }
        promise.resolve(methodResult)
    }

    // 反射调用实例方法无参数并返回String
    @ReactMethod
    fun invokeInstanceMethodNoParamsReturnString(
        className: String,
        methodName: String,
        promise: Promise
    ) {
        var methodResult: String
        var instance = try {
            ReflectUtils.reflect(className).method("getInstance").get<Any>()
        } catch (e: Exception) {
            try {
                ReflectUtils.reflect(className).field("INSTANCE").get<Any>()
            } catch (e: Exception) {
                null
            }
        }
        if (instance == null) {
            promise.resolve("")
            return
        }
        try {
            methodResult = ReflectUtils.reflect(instance).method(methodName).get<Any>().toString()
        } catch (e: Exception) {
            methodResult = ""
        }
        promise.resolve(methodResult)
    }

    // 反射调用实例方法一个参数并返回String
    @ReactMethod
    fun invokeInstanceMethodOneParamReturnString(
        className: String,
        methodName: String,
        params: String,
        promise: Promise
    ) {
        var methodResult: String
        var instance = try {
            ReflectUtils.reflect(className).method("getInstance").get<Any>()
        } catch (e: Exception) {
            try {
                ReflectUtils.reflect(className).field("INSTANCE").get<Any>()
            } catch (e: Exception) {
                null
            }
        }
        if (instance == null) {
            promise.resolve("")
            return
        }
        try {
            methodResult = ReflectUtils.reflect(instance).method(methodName, params).get<Any>().toString()
        } catch (e: Exception) {
            methodResult = ""
        }
        promise.resolve(methodResult)
    }

    // 反射调用实例方法一个int参数并返回String
    @ReactMethod
    fun invokeInstanceMethodIntParamReturnString(
        className: String,
        methodName: String,
        params: Int,
        promise: Promise
    ) {
        var methodResult: String
        var instance = try {
            ReflectUtils.reflect(className).method("getInstance").get<Any>()
        } catch (e: Exception) {
            try {
                ReflectUtils.reflect(className).field("INSTANCE").get<Any>()
            } catch (e: Exception) {
                null
            }
        }
        if (instance == null) {
            promise.resolve("")
            return
        }
        try {
            methodResult = ReflectUtils.reflect(instance).method(methodName, params).get<Any>().toString()
        } catch (e: Exception) {
            methodResult = ""
        }
        promise.resolve(methodResult)
    }

    // 反射调用实例方法两个参数并返回String
    @ReactMethod
    fun invokeInstanceMethodTwoParamsReturnString(
        className: String,
        methodName: String,
        params1: String,
        params2: String,
        promise: Promise
    ) {
        var methodResult: String

        var instance = try {
            ReflectUtils.reflect(className).method("getInstance").get<Any>()
        } catch (e: Exception) {
            try {
                ReflectUtils.reflect(className).field("INSTANCE").get<Any>()
            } catch (e: Exception) {
                null
            }
        }

        if (instance == null) {
            promise.resolve("")
            return
        }
        try {
            // Both strings are passed in order, so the target must take two String-compatible
            // parameters.
            methodResult = ReflectUtils.reflect(instance).method(methodName, params1, params2).get<Any>().toString()
        } catch (e: Exception) {
            methodResult = ""
        }

        promise.resolve(methodResult)
    }

    @ReactMethod
    fun invokeComponentMethodWithStringParams(
        componentTitle: String,
        methodName: String,
        params: String,
        promise: Promise
    ) {
        // An unregistered title resolves an empty string immediately, before any reflection.
        var component = ComponentHelper.getComponentByTitle(componentTitle)
        if (component == null) {
            promise.resolve("")
            return
        }
        var methodResult: String

        try {
            // params is passed as a raw String, unlike invokeComponentMethodWithParams, which
            // wraps parsed JSON.
            methodResult = ReflectUtils.reflect(component).method(methodName, params).get<Any>().toString()
        } catch (e: Exception) {
            methodResult = ""
        }

        promise.resolve(methodResult)
    }

    @ReactMethod
    fun invokeComponentMethodWithParams(
        componentTitle: String,
        methodName: String,
        paramsStr: String,
        promise: Promise
    ) {
        var component = ComponentHelper.getComponentByTitle(componentTitle)
        if (component == null) {
            promise.resolve("")
            return
        }
        var methodResult: String
        var params = Params()

        // Parsing runs outside the try, so malformed JSON throws out of this method and the
        // promise is not resolved here; valid JSON is stored in a Params object that becomes the
        // single argument.
        var paramsObj = JSON.parseObject(paramsStr)
        params.setParams(paramsObj)

        try {
            // The target component method must accept one Params argument.
            methodResult = ReflectUtils.reflect(component).method(methodName, params).get<Any>().toString()
        } catch (e: Exception) {
            methodResult = ""
        }

        promise.resolve(methodResult)

    }

    @ReactMethod
    fun invokeComponentMethodWithNoParams(componentTitle: String, methodName: String, promise: Promise) {
        var component = ComponentHelper.getComponentByTitle(componentTitle)
        if (component == null) {
            promise.resolve("")
            return
        }
        var methodResult: String
        try {
            methodResult = ReflectUtils.reflect(component).method(methodName).get<Any>().toString()
        } catch (e: Exception) {
            methodResult = ""
        }
        promise.resolve(methodResult)
    }

    override fun getName(): String {
        // Module name under which JavaScript finds this bridge.
        return "ReflectModule"
    }
}
