/*
 * Declares reflection calls, made on an object or a class name, and lookups of Android resource
 * IDs by name, with one getter per resource kind.
 */
package sdk.proxy.protocol

import kotlin.reflect.KClass

interface ReflectToolProtocol {
    fun invoke(obj: Any?, methodName: String, vararg args: Any?)

    fun invoke(className: String, methodName: String, args: Array<Any?>)

    /**
     * The invoke overloads differ in how arguments travel: varargs, a plain array, or varargs
     * paired with a KClass array, with or without a target object.
     */
    fun invoke(className: String, methodName: String, classes: Array<KClass<*>>, vararg objects: Any?)

    fun invoke(className: String, methodName: String, obj: Any?, classes: Array<KClass<*>>, vararg args: Any?)

    fun staticInvoke(className: String, methodName: String, vararg args: Any?)

    fun getLayoutId(name: String): Int

    fun getStringArray(name: String): Array<String>

    fun getViewId(name: String): Int

    fun getAnimId(name: String): Int

    fun getStyleId(name: String): Int

    fun getStringId(name: String): Int

    fun getArrayId(name: String): Int

    fun getRawId(name: String): Int

    fun getDrawableId(name: String): Int

    fun getColorId(name: String): Int

    fun getDimenId(name: String): Int

    /**
     * General form of the typed getters above, with the resource kind given as a string.
     */
    fun getResourceId(name: String, type: String): Int
}
