package sdk.proxy.push

import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.utils.Params
import org.robolectric.Shadows.shadowOf
import sdk.proxy.protocol.GameProxyToolProtocol
import kotlin.reflect.KClass

/**
 * Records what the SDK sends to the game, in place of the engine bridge while a test runs.
 */
class RecordingGameProxy : ServiceComponent(), GameProxyToolProtocol {
    /**
     * callUnity messages in the order they came; a null message is kept as "".
     */
    val unity = mutableListOf<String>()
    /**
     * Each call is stored as class name, method name, then the arguments.
     */
    val engine = mutableListOf<List<Any?>>()

    /**
     * The other callbacks drop what they get, so nothing from them can be asserted on.
     */
    override fun onProxyToGameSafe(event: String, params: Any?) {}
    override fun onProxyToGameOther(event: String, value: Any?) {}
    override fun onProxyToEngine(className: String, methodName: String, classes: Array<KClass<*>>, vararg objects: Any?) {
        engine.add(listOf(className, methodName) + objects.toList())
    }
    override fun onProxyToEngine(methodName: String) {}
    override fun onProxyToGame(event: String, params: Any?) {}
    override fun callLuaFunction(functionName: String, json: String?) {}
    override fun callUnity(msg: String?) {
        unity.add(msg ?: "")
    }
    override fun callUnity(gameObject: String, event: String, msg: String) {}
    override fun callUnity(eventName: String, code: String, obj: Any?, msg: String) {}
    /**
     * Events are shaped as {"eventName", "eventData"}.
     */
    override fun createEvent(eventName: String, eventData: Any?): JSONObject? =
        JSONObject().apply { put("eventName", eventName); put("eventData", eventData) }
    /**
     * Success, fail and cancel differ only in code: "0", "1" and "2", next to obj and msg; a call
     * without obj stores null.
     */
    override fun createEventWithSuccess(eventName: String, objData: Any?, msg: String): JSONObject? =
        createEvent(eventName, JSONObject().apply { put("code", "0"); put("obj", objData); put("msg", msg) })
    override fun createEventWithSuccess(eventName: String, msg: String): JSONObject? = createEventWithSuccess(eventName, null, msg)
    override fun createEventWithFail(eventName: String, objData: Any?, msg: String): JSONObject? =
        createEvent(eventName, JSONObject().apply { put("code", "1"); put("obj", objData); put("msg", msg) })
    override fun createEventWithFail(eventName: String, msg: String): JSONObject? = createEventWithFail(eventName, null, msg)
    override fun createEventWithCancel(eventName: String, objData: Any?, msg: String): JSONObject? =
        createEvent(eventName, JSONObject().apply { put("code", "2"); put("obj", objData); put("msg", msg) })
    override fun createEventWithCancel(eventName: String, msg: String): JSONObject? = createEventWithCancel(eventName, null, msg)
    override fun callAPCGUnity(json: String?) {}

    companion object {
        /** The recorder in the component pool, registered on first use and emptied for each test. */
        fun install(): RecordingGameProxy {
            val name = GameProxyToolProtocol::class.java.canonicalName!!
            // A recorder is registered only when the pool holds something else, so repeated
            // installs reuse one recorder.
            if (ComponentPool.instance.getComponent(name) !is RecordingGameProxy) {
                initComponent(RecordingGameProxy(), Int.MAX_VALUE)
            }
            // The pool is asked again, so the recorder returned is the one other code will reach.
            return (ComponentPool.instance.getComponent(name) as RecordingGameProxy).apply {
                // Emptied on every install, so messages from an earlier test never count toward
                // this one.
                unity.clear()
                engine.clear()
            }
        }

        /** Takes the recorder out again, so that other tests reach the engine bridge. */
        fun uninstall() {
            (ComponentPool.instance.getComponent(GameProxyToolProtocol::class.java.canonicalName!!) as? RecordingGameProxy)
                ?.let { ComponentPool.instance.remove(it) }
        }
    }
}

/** A channel component whose parameters ask for plain http, as a channel on this machine would. */
fun installHttpChannel() {
    // The pool's channel component is replaced as a whole, so earlier channel parameters are gone.
    ComponentPool.instance.channelComponent = ChannelServiceComponent().apply {
        putParam(Common.COMPONENT_PARAMS, Params().apply { set("is_use_https", "0") })
    }
}

/** Runs the main looper until the condition holds (answers of the local server come on other threads). */
fun waitUntil(seconds: Int = 10, condition: () -> Boolean) {
    // The default of 10 seconds gives a 10,000 ms deadline.
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // Checked right after running the looper, so a condition that already holds returns
        // without sleeping.
        if (condition()) return
        Thread.sleep(20)
    }
    // Throwing AssertionError fails the calling test with the timeout rather than leaving it
    // hanging.
    throw AssertionError("condition not reached in $seconds s")
}
