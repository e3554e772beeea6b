/*
 * Maps event names to priority lists of ComponentEvent listeners in one shared instance, with
 * names lowercased under the default locale so any casing reaches the same list.
 */
package com.dratetor.router.pool

import com.dratetor.router.utils.PriorityList
import java.util.Locale

class EventMethodPool private constructor() {

    val mMethodMap = mutableMapOf<String, PriorityList<ComponentEvent>>()

    companion object {
        @JvmStatic
        @JvmName("obtainInstance")
        fun getInstance(): EventMethodPool = instance

        val instance: EventMethodPool by lazy { EventMethodPool() }
    }

    fun putEvent(eventName: String, componentEvent: ComponentEvent) {
        // Reuses the existing list for the name, so "OnClick" and "onclick" add to one list;
        // storing it again matters only when it is new.
        val listeners = getEvents(eventName) ?: PriorityList()
        listeners.addItem(componentEvent)
        mMethodMap[eventName.lowercase(Locale.getDefault())] = listeners
    }

    fun getEvents(eventName: String) = mMethodMap[eventName.lowercase(Locale.getDefault())]

    fun removeEvents(eventName: String) {
        mMethodMap.remove(eventName.lowercase(Locale.getDefault()))
    }
}
