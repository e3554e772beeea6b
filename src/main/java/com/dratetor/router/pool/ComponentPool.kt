/*
 * Keeps one shared registry of router components, filing each added component into priority lists
 * by whether it is a service component, whether it is the channel component and whether it has
 * custom titles. Lookups by title or protocol walk getAllComponents, which puts service components
 * before base ones, so the first match wins and a service component shadows a base component with
 * the same title or protocol. Removal takes a service component, or the object a base component
 * wraps, and deletes it from each list it was added to.
 */
package com.dratetor.router.pool

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.utils.PriorityList

class ComponentPool private constructor() {

    val baseComponents: PriorityList<BaseComponent<*>> = PriorityList()
    val serviceComponents: PriorityList<ServiceComponent> = PriorityList()

    val noChannelServiceComponents: PriorityList<ServiceComponent> = PriorityList()
    val noTitlesServiceComponents: PriorityList<ServiceComponent> = PriorityList()
    val noTitlesComponents: PriorityList<BaseComponent<*>> = PriorityList()

    /**
     * Holds only the latest ChannelServiceComponent added; an earlier one stays in
     * serviceComponents after being replaced here.
     */
    var channelComponent: ChannelServiceComponent? = null

    companion object {
        @JvmStatic
        @JvmName("obtainInstance")
        fun getInstance(): ComponentPool = instance

        val instance: ComponentPool by lazy { ComponentPool() }
    }

    /**
     * A channel component goes to serviceComponents but not to noChannelServiceComponents; each
     * component without custom titles also goes into the matching noTitles list with the same
     * priority.
     */
    fun addComponent(obj: BaseComponent<*>, priority: Int) {
        if (obj is ServiceComponent) {
            if (obj is ChannelServiceComponent) {
                channelComponent = obj
            } else {
                noChannelServiceComponents.addItem(obj, priority)
            }
            serviceComponents.addItem(obj, priority)

            if (!obj.hasCustomTitles) {
                noTitlesServiceComponents.addItem(obj, priority)
            }
        } else {
            baseComponents.addItem(obj, priority)
            if (!obj.hasCustomTitles) {
                noTitlesComponents.addItem(obj, priority)
            }
        }
    }

    fun containsTitle(title: String) = getAllComponents().any {
        it.titles.contains(title)
    }

    /**
     * Builds a new list on each call, service components first, so callers can't change the pools
     * through it.
     */
    fun getAllComponents(): List<BaseComponent<*>> {
        val ret = mutableListOf<BaseComponent<*>>()
        ret.addAll(serviceComponents)
        ret.addAll(baseComponents)
        return ret
    }

    fun getComponentByTitle(title: String): BaseComponent<*>? {
        for (component in getAllComponents()) {
            if (component.titles.contains(title)) {
                return component
            }
        }
        return null
    }

    /**
     * Matching is exact on the protocol string; an empty one returns null before any search.
     */
    fun getComponent(protocol: String): Any? {
        if (protocol.isEmpty()) {
            Debugger.info("getComponent $protocol is empty")
            return null
        }
        for (component in getAllComponents()) {
            if (component.protocols.contains(protocol)) {
                return component.obj ?: component
            }
        }
        Debugger.info("not found such component : $protocol")
        return null
    }

    inline fun <reified T> getComponent(): T? {
        // A class with no canonical name maps to an empty protocol; that and a missing component
        // both give null, for a non-null T too.
        @Suppress("UNCHECKED_CAST")
        return getComponent(T::class.java.canonicalName ?: "") as T?
    }

    inline fun <reified T> removeComponent() {
        getComponent(T::class.java.canonicalName ?: "")?.let {
            remove(it)
        }
    }

    fun removeComponent(title: String) {
        getComponentByTitle(title)?.let {
            // Service components are removed as themselves, but a base component is passed as its
            // wrapped object because remove matches base entries by that object.
            remove(if (it is ServiceComponent) it else it.obj ?: it)
        }
    }

    fun removeChannelComponent() {
        channelComponent?.let {
            remove(it)
            // remove only drops the component from the service lists, so the field is cleared here
            // separately.
            channelComponent = null
        }
    }

    fun remove(obj: Any) {
        if (obj !is ServiceComponent) {
            // base components are matched by identity of their wrapped object
            baseComponents.forEach {
                if (it.obj === obj) {
                    baseComponents.remove(it)
                    noTitlesComponents.remove(it)
                    // Stops at the first match, leaving the loop right after changing the list.
                    return
                }
            }
        } else {
            // This branch never touches channelComponent; removeChannelComponent clears that
            // field.
            noChannelServiceComponents.remove(obj)
            serviceComponents.remove(obj)
            noTitlesServiceComponents.remove(obj)
        }
    }
}
