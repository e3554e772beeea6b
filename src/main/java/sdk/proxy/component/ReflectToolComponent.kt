/*
 * Resolves Android resource IDs by name and type, and calls methods by reflection, logging
 * failures instead of throwing them. The resource getters each pass a fixed type string to
 * getResourceId. The invoke overloads build a string key from the class name, the method name and
 * the parameter or argument classes. They look the key up in a shared 200-entry LruCache of Method
 * objects, and on a miss resolve the method with getDeclaredMethod, make it accessible and cache
 * it before calling. Any Exception from lookup or call is caught and logged, and no result is
 * returned.
 */
package sdk.proxy.component

import android.util.LruCache

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger

import java.lang.reflect.Method

import kotlin.reflect.KClass

import sdk.proxy.protocol.ReflectToolProtocol

class ReflectToolComponent : ServiceComponent(), ReflectToolProtocol {

    /**
     * Shared by all overloads; the least recently used entries are dropped beyond 200.
     */
    private val mReflectMethods = LruCache<String, Method>(200)

    override fun getResourceId(name: String, type: String): Int {
        // Resources.getIdentifier returns 0 when no resource of that name and type exists.
        return context.resources.getIdentifier(name, type, context.packageName)
    }

    override fun getStyleId(name: String): Int {
        return getResourceId(name, "style")
    }

    override fun getDrawableId(name: String): Int {
        return getResourceId(name, "drawable")
    }

    override fun getViewId(name: String): Int {
        return getResourceId(name, "id")
    }

    override fun getLayoutId(name: String): Int {
        return getResourceId(name, "layout")
    }

    override fun getStringId(name: String): Int {
        return getResourceId(name, "string")
    }

    override fun getDimenId(name: String): Int {
        return getResourceId(name, "dimen")
    }

    override fun getArrayId(name: String): Int {
        return getResourceId(name, "array")
    }

    override fun getColorId(name: String): Int {
        return getResourceId(name, "color")
    }

    override fun getAnimId(name: String): Int {
        return getResourceId(name, "anim")
    }

    override fun getRawId(name: String): Int {
        return getResourceId(name, "raw")
    }

    override fun getStringArray(name: String): Array<String> {
        // An unknown name gives ID 0 here, and getStringArray then throws
        // Resources.NotFoundException, which is not caught.
        return context.resources.getStringArray(getResourceId(name, "array"))
    }

    override operator fun invoke(obj: Any?, methodName: String, vararg args: Any?) {
        try {
            // For a com.x.Foo receiver, method "bar" and args ("a", null), the key is
            // "com.x.Foo$$bar$$[class java.lang.String, null]".
            val targetMethodKey = "${obj?.javaClass?.canonicalName}$$${methodName}$$${args.map { it?.javaClass }}"
            var method = mReflectMethods[targetMethodKey]
            if (method == null) {
                val classArgs = arrayOfNulls<Class<*>>(args.size)
                for (i in args.indices) {
                    classArgs[i] = args[i]?.javaClass
                }
                // getDeclaredMethod searches only the receiver's own class, not its superclasses.
                method = findDeclaredMethod(obj!!.javaClass, methodName, classArgs)
                // Lets private and other non-public methods be called.
                method.isAccessible = true
                mReflectMethods.put(targetMethodKey, method)
            }
            method.invoke(obj, *args)
        } catch (e: Exception) {
            e.printStackTrace()
            Debugger.info("not found class, className : ${obj?.javaClass?.canonicalName} methodName : $methodName")
        }
    }

    override operator fun invoke(className: String, methodName: String, kClazzs: Array<KClass<*>>, vararg args: Any?) {
        try {
            // The caller's KClass array is used as the parameter types, so Int::class maps to
            // primitive int through .java, and no boxing mismatch can arise.
            val targetMethodKey = "${className}$$${methodName}$$${kClazzs.contentToString()}"
            var method = mReflectMethods[targetMethodKey]
            if (method == null) {
                val clz = Class.forName(className)
                val classParams = arrayOfNulls<Class<*>>(kClazzs.size)
                for (i in kClazzs.indices) {
                    classParams[i] = kClazzs[i].java
                }
                method = clz.getDeclaredMethod(methodName, *classParams)
                method.isAccessible = true
                mReflectMethods.put(targetMethodKey, method)
            }
            // The receiver is null, so only static methods can be called this way.
            method.invoke(null, *args)
        } catch (e: Exception) {
            e.printStackTrace()
            Debugger.info("not found class, className : $className methodName : $methodName")
        }
    }

    override operator fun invoke(className: String, methodName: String, args: Array<Any?>) {
        try {
            // Only an exact match on the runtime classes is tried here, so an Integer argument
            // will not resolve an int parameter.
            val targetMethodKey = "${className}$$${methodName}$$${args.map { it?.javaClass }}"
            var method = mReflectMethods[targetMethodKey]
            if (method == null) {
                val clz = Class.forName(className)
                val classArgs = arrayOfNulls<Class<*>>(args.size)
                for (i in args.indices) {
                    classArgs[i] = args[i]?.javaClass
                }
                method = clz.getDeclaredMethod(methodName, *classArgs)
                method.isAccessible = true
                mReflectMethods.put(targetMethodKey, method)
            }
            method.invoke(null, *args)
        } catch (e: Exception) {
            e.printStackTrace()
            Debugger.info("not found class, className : $className methodName : $methodName")
        }
    }

    override operator fun invoke(className: String, methodName: String, obj: Any?, kClazzs: Array<KClass<*>>, vararg args: Any?) {
        try {
            // This key has the same format as the static KClass overload, so both share cache
            // entries for the same class, method and types.
            val targetMethodKey = "${className}$$${methodName}$$${kClazzs.contentToString()}"
            var method = mReflectMethods[targetMethodKey]
            if (method == null) {
                val clz = Class.forName(className)
                val classParams = arrayOfNulls<Class<*>>(kClazzs.size)
                for (i in kClazzs.indices) {
                    classParams[i] = kClazzs[i].java
                }
                method = clz.getDeclaredMethod(methodName, *classParams)
                method.isAccessible = true
                mReflectMethods.put(targetMethodKey, method)
            }
            method.invoke(obj, *args)
        } catch (e: Exception) {
            e.printStackTrace()
            Debugger.info("not found class, className : $className methodName : $methodName")
        }
    }

    override fun staticInvoke(className: String, methodName: String, vararg args: Any?) {
        try {
            // The resolved method is not cached, so each call repeats the lookup; failures are
            // logged without a stack trace.
            val targetMethodKey = "${className}$$${methodName}$$${args.map { it?.javaClass }}"
            var method = mReflectMethods[targetMethodKey]
            if (method == null) {
                val clz = Class.forName(className)
                val classArgs = arrayOfNulls<Class<*>>(args.size)
                for (i in args.indices) {
                    classArgs[i] = args[i]?.javaClass
                }
                method = clz.getDeclaredMethod(methodName, *classArgs)
                method.isAccessible = true
            }
            method.invoke(null, *args)
        } catch (e: Exception) {
            Debugger.info("not found class, className : $className methodName : $methodName")
        }
    }

    /**
     * When the exact lookup throws NoSuchMethodException, this returns the first declared method
     * with the same name and arity whose parameters accept each argument class.
     */
    private fun findDeclaredMethod(clz: Class<*>, name: String, classArgs: Array<Class<*>?>): Method {
        return try {
            clz.getDeclaredMethod(name, *classArgs)
        } catch (e: NoSuchMethodException) {
            clz.declaredMethods.firstOrNull { m ->
                m.name == name && m.parameterTypes.size == classArgs.size && m.parameterTypes.indices.all { i ->
                    val p = m.parameterTypes[i]
                    val a = classArgs[i]
                    // A null argument matches any non-primitive parameter, and an Integer argument
                    // matches an int parameter through javaPrimitiveType.
                    if (a == null) !p.isPrimitive else p.isAssignableFrom(a) || p == a.kotlin.javaPrimitiveType
                }
            } ?: throw e
        }
    }

}
