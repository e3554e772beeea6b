package sdk.proxy.collect

import com.dratetor.router.component.ServiceComponent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.initComponent
import sdk.proxy.protocol.GameProxyToolProtocol
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

/**
 * Stands where the game bridge is: keeps every event and engine call the SDK sends to the game.
 * Events are built as {eventName, code, obj, msg}, with code 100 success, 101 fail, 102 cancel.
 */
object GameRecorder : ServiceComponent(), GameProxyToolProtocol {
    /**
     * The SDK may add from other threads while a test reads. Copy-on-write lists let both happen
     * without locks.
     */
    val events = CopyOnWriteArrayList<JSONObject>()
    val engineCalls = CopyOnWriteArrayList<List<Any?>>()

    /**
     * Puts the recorder in the pool ahead of the game bridge, and forgets what it kept.
     */
    fun install() {
        // Identity check: a second install does not put the recorder in the pool twice, and it
        // still clears what was kept.
        if (ComponentPool.instance.getComponent(GameProxyToolProtocol::class.java.canonicalName!!) !== this) {
            initComponent(this, Int.MAX_VALUE)
        }
        events.clear()
        engineCalls.clear()
    }

    /** Takes the recorder out again, so that other tests reach the game bridge. */
    fun uninstall() = ComponentPool.instance.remove(this)

    fun last(eventName: String): JSONObject? = events.lastOrNull { it.getString("eventName") == eventName }

    private fun event(eventName: String, code: String, obj: Any?, msg: String) = JSONObject().apply {
        put("eventName", eventName)
        put("code", code)
        put("obj", obj)
        put("msg", msg)
    }

    /**
     * This shape is {eventName, eventData}, not {code, obj}. Events built here keep their result
     * under eventData, as doMultiPickImage is read in ImageTest.
     */
    override fun createEvent(eventName: String, eventData: Any?): JSONObject? =
        JSONObject().apply { put("eventName", eventName); put("eventData", eventData) }

    override fun createEventWithSuccess(eventName: String, objData: Any?, msg: String) = event(eventName, "100", objData, msg)

    override fun createEventWithSuccess(eventName: String, msg: String) = event(eventName, "100", null, msg)

    override fun createEventWithFail(eventName: String, objData: Any?, msg: String) = event(eventName, "101", objData, msg)

    override fun createEventWithFail(eventName: String, msg: String) = event(eventName, "101", null, msg)

    override fun createEventWithCancel(eventName: String, objData: Any?, msg: String) = event(eventName, "102", objData, msg)

    override fun createEventWithCancel(eventName: String, msg: String) = event(eventName, "102", null, msg)

    override fun callUnity(msg: String?) {
        // msg must be JSON text. The message is kept as parsed, and gameObject and event are not
        // recorded.
        events.add(JSON.parseObject(msg))
    }

    override fun callUnity(gameObject: String, event: String, msg: String) {
        events.add(JSON.parseObject(msg))
    }

    override fun callUnity(eventName: String, code: String, obj: Any?, msg: String) {
        events.add(event(eventName, code, obj, msg))
    }

    override fun onProxyToEngine(className: String, methodName: String, classes: Array<KClass<*>>, vararg objects: Any?) {
        // Recorded as className, methodName, then each object. The classes are dropped, so index 2
        // is the first argument.
        engineCalls.add(listOf(className, methodName, *objects))
    }

    override fun onProxyToEngine(methodName: String) {
        engineCalls.add(listOf(methodName))
    }

    /**
     * These calls are accepted and dropped; nothing is recorded for them.
     */
    override fun onProxyToGameSafe(event: String, params: Any?) {}

    override fun onProxyToGameOther(event: String, value: Any?) {}

    override fun onProxyToGame(event: String, params: Any?) {}

    override fun callLuaFunction(functionName: String, json: String?) {}

    override fun callAPCGUnity(json: String?) {}
}
