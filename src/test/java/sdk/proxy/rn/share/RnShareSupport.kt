package sdk.proxy.rn.share

import com.dratetor.router.pool.EventMethodPool
import java.lang.reflect.Method
import sdk.proxy.rn.RnTestHost

/** What JS heard on the event [name] (RCTDeviceEventEmitter.emit), in order. */
fun emitted(name: String): List<Any?> = RnTestHost.catalyst.jsCalls
    .filter { it.module == "RCTDeviceEventEmitter" && it.arguments.getString(0) == name }
    .map { it.arguments.toArrayList()[1] }

/** Keeps one registration of each method for the event [name], as in a fresh process. */
fun keepOneRegistration(name: String) {
    val events = EventMethodPool.instance.getEvents(name) ?: return
    val seen = mutableSetOf<Method>()
    events.indices.filter { !seen.add(events[it].method) }.reversed().forEach { events.removeAt(it) }
}
