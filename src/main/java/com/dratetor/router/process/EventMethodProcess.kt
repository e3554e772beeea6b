/*
 * Parses an encoded event list and registers matching methods of an object in the shared event
 * pool. Each entry is split into its fields; listed parameter types are mapped to classes and the
 * method is then looked up by reflection, with a no-argument fallback. Each method found is made
 * accessible and stored under its key together with priority, thread mode, group and description.
 */
package com.dratetor.router.process

import com.dratetor.router.annotation.model.ThreadMode
import com.dratetor.router.pool.ComponentEvent
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.utils.Params
import java.lang.reflect.Method
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map

@Synchronized
fun initEvent(events: String, obj: Any) {
    runBlocking {
        if (events.isEmpty()) {
            return@runBlocking
        }
        // Events are separated by backticks, the fields of one event by semicolons
        events.split("`")
            .asFlow()
            .map { flow ->
                flow.split(";")
            }
            .collect {
                // Fields by position: key, method name, comma-separated parameter types, priority,
                // ThreadMode name, then an optional group and description.
                val key = it[0]
                val methodName = it[1]
                val parameterTypes = it[2]
                // A malformed priority, an unknown mode or fewer than five fields throws out of
                // initEvent, and later entries are not registered.
                val priority = it[3].toInt()
                val threadMode = ThreadMode.valueOf(it[4])
                val groupName = if (it.size >= 6) it[5] else ""
                val eventDesc = if (it.size >= 7) it[6] else ""
                val types = parameterTypes.split(",")
                // Unrecognised type names become null here, which makes the typed lookup fail and
                // fall through to the no-argument one.
                val typeClasses = Array(types.size) {
                    convertClass(types[it])
                }
                var method: Method? = null
                try {
                    method = obj.javaClass.getDeclaredMethod(methodName, *typeClasses)
                } catch (e: Exception) {
                    try {
                        // If neither signature exists, the entry is skipped without error.
                        method = obj.javaClass.getDeclaredMethod(methodName)
                    } catch (e: Exception) {
                    }
                }
                method?.let { method ->
                    method.isAccessible = true
                    val componentEvent = ComponentEvent(
                        priority,
                        method,
                        parameterTypes,
                        obj.javaClass.canonicalName ?: "",
                        threadMode,
                        groupName,
                        eventDesc
                    )
                    EventMethodPool.getInstance().putEvent(key, componentEvent)
                }
            }
    }
}

/**
 * Only String and Params are recognised as parameter types.
 */
private fun convertClass(type: String) = when (type) {
    String::class.java.canonicalName -> String::class.java
    Params::class.java.canonicalName -> Params::class.java
    else -> null
}
