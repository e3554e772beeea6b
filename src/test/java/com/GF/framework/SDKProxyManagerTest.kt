package com.GF.framework

import android.app.Activity
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.EventManage
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.UpdateProtocol
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.utils.Params
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.proxy.push.waitUntil
import standin.server.GameServer

/**
 * A game-side hook component: answers the controll and before_/after_ events, recording each call,
 * and stops the event where [answerAt] names it.
 */
class HookComponent : ServiceComponent() {
    /**
     * Records every hook call, in order.
     */
    val calls = mutableListOf<String>()
    var answerAt = ""

    private fun record(name: String, value: Any?): String {
        calls.add("$name:$value")
        // A non-empty answer stops the event at this hook; "" lets it go on.
        return if (name == answerAt) "handled" else ""
    }

    fun controllEvent(json: String?) = record("controllEvent", json)
    fun beforeHookTest(data: String?) = record("before_doHookTest", data)
    fun hookTest(data: String?) = record("doHookTest", data)
    fun afterHookTest(data: String?) = record("after_doHookTest", data)
    fun setValue(params: Params) = record("controllSetValue", params.getString("key") + "=" + params.getString("value"))
    /**
     * Answers "handled" when this hook is answerAt, otherwise a value the tests can predict.
     */
    fun valueByKey(key: String?) = record("controllGetValueBykey", key).ifEmpty { "value-of-$key" }
    fun valueByKeyValue(params: Params) =
        record("controllGetValueByKeyValue", params.getString("key")).ifEmpty { "value-of-" + params.getString("value") }
}

@RunWith(RobolectricTestRunner::class)
class SDKProxyManagerTest {

    companion object {
        /**
         * Shared by every test instance, because it is registered with the pool only once per JVM.
         */
        val hooks = HookComponent()
    }

    @Before
    fun registerHooks() {
        // The component pool outlives each test instance, so hooks is registered only on the first
        // run.
        if (ComponentPool.instance.getComponent(HookComponent::class.java.canonicalName!!) == null) {
            initComponent(hooks, 0)
            // Entries are split by a backtick. Each holds the event name, the method name and the
            // parameter class, then 0 and DEFAULT as in every entry here.
            initEvent(
                "controllEvent;controllEvent;java.lang.String;0;DEFAULT" +
                    "`before_doHookTest;beforeHookTest;java.lang.String;0;DEFAULT" +
                    "`doHookTest;hookTest;java.lang.String;0;DEFAULT" +
                    "`after_doHookTest;afterHookTest;java.lang.String;0;DEFAULT" +
                    "`controllSetValue;setValue;com.dratetor.router.utils.Params;0;DEFAULT" +
                    "`controllGetValueBykey;valueByKey;java.lang.String;0;DEFAULT" +
                    "`controllGetValueByKeyValue;valueByKeyValue;com.dratetor.router.utils.Params;0;DEFAULT",
                hooks
            )
        }
        // hooks is shared, so every test starts with no calls and no answer.
        hooks.calls.clear()
        hooks.answerAt = ""
    }

    @Test
    fun unityInitIsAnsweredThroughUnityPlayer() {
        val projectInfo = ProxyPool.instance.projectInfo
        // enterType is set only for this test; finally puts back 0 for the rest.
        projectInfo.enterType = 1
        try {
            GameServer.start()
            SDKProxyManager.setActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
            // Cleared after setActivity, so only the reply to this doInit is seen.
            UnityPlayer.sentMessages.clear()
            SDKProxyManager.SendToSDKProxy("{\"eventName\":\"doInit\",\"eventData\":\"{}\"}")
            // the channel reports its init finished, as a channel component does
            EventManage.instance.initFinish(Params(), true)
            // init asks the update server (/checkVersion.do) before it answers
            waitUntil { UnityPlayer.sentMessages.isNotEmpty() }

            // a channel that an earlier test in this JVM inited answers the repeated doInit at once as well
            val sent = UnityPlayer.sentMessages.last()
            // A message is target object, method name, then the JSON payload.
            assertEquals(listOf("SDKProxyManager", "OnMsgFromSDKProxy"), sent.take(2))
            val reply = JSON.parseObject(sent[2])
            assertEquals("doInit", reply.getString("eventName"))
            assertEquals("100", reply.getJSONObject("eventData").getString("code"))
        } finally {
            projectInfo.enterType = 0
        }
    }

    @Test
    fun initWithoutTheUpdateComponentIsStillAnswered() {
        val projectInfo = ProxyPool.instance.projectInfo
        // Throws if no update component is registered. It is removed for this test and re-added in
        // finally.
        val update = ComponentPool.instance.getComponent(UpdateProtocol::class.java.canonicalName!!) as ServiceComponent
        projectInfo.enterType = 1
        ComponentPool.instance.remove(update)
        try {
            SDKProxyManager.setActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
            SDKProxyManager.SendToSDKProxy("{\"eventName\":\"doInit\",\"eventData\":\"{}\"}")
            // Runs the doInit's pending main-thread work before clearing, so only the reply after
            // initFinish is checked.
            shadowOf(Looper.getMainLooper()).idle()
            UnityPlayer.sentMessages.clear()
            EventManage.instance.initFinish(Params(), true)
            waitUntil { UnityPlayer.sentMessages.isNotEmpty() }

            val reply = JSON.parseObject(UnityPlayer.sentMessages.last()[2])
            assertEquals("doInit", reply.getString("eventName"))
            assertEquals("100", reply.getJSONObject("eventData").getString("code"))
        } finally {
            ComponentPool.instance.addComponent(update, 0)
            projectInfo.enterType = 0
        }
    }

    @Test
    fun sdkValuesGoToTheirComponentThenToTheControllEvents() {
        SDKProxyManager.SetSDKValue("roleID", "role-5")
        assertEquals("role-5", ProxyPool.instance.roleInfo.id)
        // projectId is answered by its own component and never reaches the hooks, so no call is
        // recorded.
        assertEquals("10001", SDKProxyManager.GetSDKValue("projectId"))
        assertEquals("value-of-gameKey", SDKProxyManager.GetSDKValue("gameKey"))
        assertEquals("value-of-v", SDKProxyManager.GetSDKValue("gameKey", "v"))
        assertEquals(
            listOf("controllSetValue:roleID=role-5", "controllGetValueBykey:gameKey", "controllGetValueByKeyValue:gameKey"),
            hooks.calls
        )
    }

    @Test
    fun controllEventThenBeforeThenEventThenAfterAndAnAnswerStops() {
        val json = "{\"eventName\":\"doHookTest\",\"eventData\":\"x\"}"
        SDKProxyManager.SendToSDKProxy(json)
        // With no answer, the order is controll, before, the event itself, then after.
        assertEquals(listOf("controllEvent:$json", "before_doHookTest:x", "doHookTest:x", "after_doHookTest:x"), hooks.calls)

        hooks.calls.clear()
        hooks.answerAt = "before_doHookTest"
        SDKProxyManager.SendToSDKProxy(json)
        // An answer at before_ skips both the event and after_.
        assertEquals(listOf("controllEvent:$json", "before_doHookTest:x"), hooks.calls)

        hooks.calls.clear()
        hooks.answerAt = "controllEvent"
        SDKProxyManager.SendToSDKProxy(json)
        // An answer at controllEvent stops the event before any other hook runs.
        assertEquals(listOf("controllEvent:$json"), hooks.calls)
    }
}
