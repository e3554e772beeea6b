/*
 * Injects pooled components into an object's declared fields by reflection. The injection data is
 * recorded per class name with the three-argument overload, and inject later finds it by the
 * object's canonical class name and hands it to the object-taking overload.
 */
package com.dratetor.router.process

import com.dratetor.router.pool.ComponentPool

/**
 * Keyed by canonical class name; a second registration for the same class replaces the first.
 */
private val mMapAutowired = mutableMapOf<String, AutowiredInfo>()

@Synchronized
fun inject(obj: Any) {
    // Anonymous or local classes have no canonical name, so they and unregistered classes get
    // nothing injected.
    obj.javaClass.canonicalName?.let {
        mMapAutowired[it]
    }?.run {
        initAutowired(fieldNames, obj, protocols)
    }
}

@Synchronized
fun initAutowired(fieldNames: String, className: String, protocols: String) {
    mMapAutowired[className] = AutowiredInfo(fieldNames, protocols)
}

@Synchronized
fun initAutowired(fieldNames: String, obj: Any, protocols: String) {
    if (fieldNames.isEmpty() || protocols.isEmpty()) {
        return
    }
    try {
        // Field names and protocols pair by position: with "a;b" and "X;Y", field a receives the
        // component found for X and b the one for Y.
        val listFieldName = fieldNames.split(";")
        val listProtocols = protocols.split(";")
        var indexProtocol = 0
        listFieldName.forEach { fieldName ->
            (ComponentPool.getInstance().getComponent(listProtocols[indexProtocol]) ?: ComponentPool.getInstance().getComponentByTitle(listProtocols[indexProtocol]))
                ?.let {
                    obj.javaClass.getDeclaredField(fieldName).also { field ->
                        field.isAccessible = true
                    }.set(obj, it)
                }
            // The index advances even when no component was found, keeping the pairing aligned;
            // fewer protocols than fields throws here and ends injection.
            indexProtocol++
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
