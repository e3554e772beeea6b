package sdk.proxy.voice

import android.content.pm.PackageManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.listener.PermissionListener
import com.dratetor.router.protocol.function.NewPermissionProtocol
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import sdk.proxy.protocol.GameProxyToolProtocol

/**
 * The game's side for the tests: keeps every message the SDK sends to Unity, built as the game
 * proxy tool builds events ({"eventName", "eventData"}).
 */
class RecordingGameProxyTool : ServiceComponent(), GameProxyToolProtocol {
    /**
     * A blocking queue, because the SDK may call callUnity from its own threads while the test
     * waits in next or poll.
     */
    private val messages = LinkedBlockingQueue<JSONObject>()

    /** Waits for the next message and returns its eventData, after checking its event name. */
    fun next(eventName: String, timeoutSeconds: Long = 10): JSONObject {
        // poll returns null when the time runs out, and the assertion then fails with the event's
        // name.
        val message = messages.poll(timeoutSeconds, TimeUnit.SECONDS)
        assertNotNull("no $eventName sent to the game", message)
        // The message is already taken off the queue, so a message under another event name fails
        // the test rather than being skipped.
        org.junit.Assert.assertEquals(eventName, message!!.getString("eventName"))
        return message.getJSONObject("eventData")
    }

    /** The next message within the time, if any. */
    fun poll(timeoutMillis: Long): JSONObject? = messages.poll(timeoutMillis, TimeUnit.MILLISECONDS)

    /**
     * Builds the same {"eventName", "eventData"} shape that next reads back after callUnity parses
     * it.
     */
    override fun createEvent(eventName: String, eventData: Any?): JSONObject? =
        JSONObject().fluentPut("eventName", eventName).fluentPut("eventData", eventData)

    override fun callUnity(msg: String?) {
        // Only this overload records; every other member below answers nothing, so messages sent
        // any other way are lost.
        messages.add(JSON.parseObject(msg))
    }

    override fun onProxyToGameSafe(event: String, params: Any?) {}
    override fun onProxyToGameOther(event: String, value: Any?) {}
    override fun onProxyToEngine(className: String, methodName: String, classes: Array<KClass<*>>, vararg objects: Any?) {}
    override fun onProxyToEngine(methodName: String) {}
    override fun onProxyToGame(event: String, params: Any?) {}
    override fun callLuaFunction(functionName: String, json: String?) {}
    override fun callUnity(gameObject: String, event: String, msg: String) {}
    override fun callUnity(eventName: String, code: String, obj: Any?, msg: String) {}
    override fun createEventWithSuccess(eventName: String, objData: Any?, msg: String): JSONObject? = null
    override fun createEventWithSuccess(eventName: String, msg: String): JSONObject? = null
    override fun createEventWithFail(eventName: String, objData: Any?, msg: String): JSONObject? = null
    override fun createEventWithFail(eventName: String, msg: String): JSONObject? = null
    override fun createEventWithCancel(eventName: String, objData: Any?, msg: String): JSONObject? = null
    override fun createEventWithCancel(eventName: String, msg: String): JSONObject? = null
    override fun callAPCGUnity(json: String?) {}
}

/**
 * The permission component for the tests: answers from the permissions Robolectric's application
 * holds, in the permission component's format ([{"permissionName", "status"}], "0" = granted).
 */
class GrantedPermissions : ServiceComponent(), NewPermissionProtocol {
    /**
     * Answers at once on the caller's thread, one entry per asked permission in the given order;
     * an empty array gives "[]".
     */
    override fun checkPermission(permissions: Array<String>, listener: PermissionListener) {
        val results = JSONArray()
        permissions.forEach {
            results.add(JSONObject().fluentPut("permissionName", it)
                .fluentPut("status", if (checkPermission(it) == PackageManager.PERMISSION_GRANTED) "0" else "1"))
        }
        listener.requestSuccess(results.toJSONString())
    }

    /**
     * Robolectric's application holds a permission only after a test grants it, so anything not
     * granted reports "1".
     */
    override fun checkPermission(permission: String): Int =
        RuntimeEnvironment.getApplication().checkSelfPermission(permission)

    override fun doOpenPermissionSetting() {}

    override fun doHasSelfPermissions(permission: String, listener: PermissionListener) {}
}
