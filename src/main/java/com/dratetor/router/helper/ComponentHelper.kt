/*
 * Lookup helpers over ComponentPool: components are gathered by group into priority lists kept in
 * a ten-entry LRU cache, and single components are fetched by title, by type or by protocol name.
 * Type lookups key on a class's canonical name, falling back to an empty key when the class has
 * none, such as a local or anonymous class. The variants differ on failure: getComponentByTitle
 * swallows exceptions into null, while the safe-cast variants return null on a type mismatch.
 */
package com.dratetor.router.helper

import android.util.LruCache
import com.dratetor.router.component.BaseComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.utils.PriorityList
import sdk.proxy.component.FoundationComponent

internal class ComponentHelper {
    companion object {
        private val CACHE_COMPONENT_LIST = LruCache<String, PriorityList<BaseComponent<*>>>(10)

        // Cached per group; an empty cached list is rebuilt from the pool
        @Synchronized
        fun getComponentByGroup(group: String): PriorityList<BaseComponent<*>> {
            var list = CACHE_COMPONENT_LIST.get(group)
            if (list != null && !list.isEmpty()) {
                return list
            }
            list = PriorityList(10)
            for (component in ComponentPool.instance.getAllComponents()) {
                // Group matching ignores case, so "Default" and "default" collect the same
                // members, but the cache key stays case-sensitive and stores them as two entries.
                if (component.group.equals(group, true)) {
                    list.addItem(component)
                }
            }
            CACHE_COMPONENT_LIST.put(group, list)
            return list
        }

        fun getComponentByTitle(title: String) : BaseComponent<*>? {
            return try {
                ComponentPool.instance.getComponentByTitle(title)
            } catch (e: Exception) {
                null
            }
        }

        fun foundationComponent(): FoundationComponent? =
            ComponentPool.instance.getComponent(FoundationComponent::class.java.canonicalName ?: "") as? FoundationComponent

        inline fun <reified T> getComponent(): T? {
            // The unchecked cast throws when the pooled object is not a T; a missing component
            // gives null.
            return ComponentPool.instance.getComponent(T::class.java.canonicalName ?: "") as T?
        }

        /**
         * Returns Any?, leaving any cast to the caller.
         */
        fun getComponent(clazz: Class<*>): Any? = ComponentPool.instance.getComponent(clazz.canonicalName ?: "")

        @Suppress("UNCHECKED_CAST")
        fun <T> getComponent(protocol: String?): T? = ComponentPool.instance.getComponent(protocol ?: "") as? T

        inline fun <reified T> getProtocol(): T? = ComponentPool.instance.getComponent(T::class.java.canonicalName ?: "") as? T

    }
}
