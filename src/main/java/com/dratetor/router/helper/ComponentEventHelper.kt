/*
 * Dispatches named events to methods registered on components and calls them by reflection, either
 * on the caller's thread or in coroutines on the main or IO dispatcher. eventHandler gets the
 * event's entries from EventMethodPool and skips any component that ComponentPool does not return
 * or whose status is false. It hands the rest to runEvent, which uses paramsType and paramsName to
 * choose the argument form. Launched coroutines are stored in the shared jobs map. The companion's
 * public functions all lock the companion object, so dispatches run one at a time.
 */
package com.dratetor.router.helper

import com.dratetor.event.task.ExecRunnable
import com.dratetor.router.annotation.model.ThreadMode
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentEvent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

class ComponentEventHelper {
    companion object {
        private const val REGEX = ","
        private const val TAG = "ComponentEventHelper"
        /**
         * Holds one Job per launched dispatch, keyed by its flag; each coroutine cancels its own
         * entry when its handler finishes.
         */
        internal val jobs = mutableMapOf<String, Job>()
        private var jobSeq = 0L

        @Synchronized
        fun eventHandler(eventName: String, params: Any?): Any? {
            Debugger.info("eventName = $eventName, params = $params", TAG)
            val componentEvents = EventMethodPool.instance.getEvents(eventName)
            if (componentEvents != null) {
                for (componentEvent in componentEvents) {
                    try {
                        val baseComponent =
                            ComponentPool.instance.getComponentByTitle(componentEvent.title)
                        if (baseComponent != null && baseComponent.status) {
                            Debugger.debug("baseComponent = $baseComponent", TAG)
                            Debugger.debug("event.method.name = ${componentEvent.method.name}, event.paramsType = ${componentEvent.paramsType}", TAG)
                            // The key is the event name plus the current millisecond and a
                            // sequence number, so every dispatch gets its own entry in jobs.
                            val flag = eventName + System.currentTimeMillis().toString() + "_" + (jobSeq++)
                            // UI and BACKGROUND handlers run later, so this call only gets null
                            // from them; any other mode runs inline and its value can be returned.
                            val result = when (componentEvent.threadMode) {
                                ThreadMode.UI -> {
                                    jobs[flag] = GlobalScope.launch(Dispatchers.Main) {
                                        runEvent(componentEvent, params)
                                        jobs[flag]?.cancel()
                                    }
                                    null
                                }
                                ThreadMode.BACKGROUND -> {
                                    jobs[flag] = GlobalScope.launch(Dispatchers.IO) {
                                        runEvent(componentEvent, params)
                                        jobs[flag]?.cancel()
                                    }
                                    null
                                }
                                else -> {
                                    runEvent(componentEvent, params)
                                }
                            }
                            // 当result不为null，且不为空字符串的时候，返回
                            if (result != null && result.toString().isNotEmpty()) {
                                return result
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Reached when the event has no entries or no handler gave a non-empty result.
                return ""
            }
            return ""
        }

        @Synchronized
        fun runEvent(componentEvent: ComponentEvent, params: Any?): Any? {
            try {
                val baseComponent =
                    ComponentPool.instance.getComponentByTitle(componentEvent.title) ?: return ""
                if (!baseComponent.status) {
                    return ""
                }
                // When the component has no obj, the method is called on the component itself.
                val obj = baseComponent.obj ?: baseComponent
                // If stringTool() is null this test is false, so even an empty paramsType falls
                // through to the split below.
                if (ToolHelper.stringTool()?.isEmpty(componentEvent.paramsType) == true) {
                    return componentEvent.method.invoke(obj)
                }
                // A single type such as "String" gives one element, so params is passed as the
                // sole argument.
                val types = componentEvent.paramsType.split(REGEX)
                if (types.size <= 1) {
                    Debugger.info("event types.size = ${types.size}")
                    Debugger.info("event.method = ${componentEvent.method.name}, params = ${params?.javaClass?.name}, obj = $obj, params = $params")
                    return componentEvent.method.invoke(obj, params)
                }
                // Several types but plain params: params is still passed unchanged as one
                // argument.
                if (params !is Params) return componentEvent.method.invoke(obj, params)
                val names = componentEvent.paramsName.split(REGEX)
                val parameters = arrayOfNulls<Any>(names.size)
                // Values are read from Params by name in paramsName order; for example, "id,name"
                // gives [params["id"], params["name"]], and that array is passed to invoke.
                names.forEachIndexed { index, s -> parameters[index] = params[s] }
                return componentEvent.method.invoke(obj, parameters)
            } catch (e: InvocationTargetException) {
                e.targetException.printStackTrace()
                // With no appTool the text is empty, so only the InternalError test can set the
                // flag.
                val excStr: String = ToolHelper.appTool()?.getStackTrace(e.targetException) ?: ""
                //被调用方法内部抛出的异常从这里处理
                if (e.targetException is InternalError || excStr.contains("com.dratetor.reactnative.RnHelper\$Companion.emitEvent")) {
                    //标记因异常切换为原生
                    ToolHelper.spTool()?.setString("isSwitchNativeForException", "1")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Errors and the fall-through all return "", which eventHandler treats the same as a
            // handler that returned an empty string.
            return ""
        }

        /**
         * 阻塞地对分组中通过全局过滤的组件依次执行 block
         */
        @Synchronized
        @Throws(InterruptedException::class)
        fun doCustomGroupEvent(group: String, block: Function0<Unit>) {
            runBlocking {
                ComponentHelper.getComponentByGroup(group)
                    .asFlow()
                    .filter(ProxyPool.instance.globalFilter)
                    .collect {
                        // Filtered components are handed over one at a time in the group's order.
                        ProxyPool.instance.defaultComponentFlowMap(it, block)
                    }
            }
        }

        /**
         * Wraps runEvent for ExecRunnable-based execution; the handler's return value is dropped.
         */
        class RunEvent(private val componentEvent: ComponentEvent, private val params: Any?) :
            ExecRunnable() {
            override fun execute() {
                runEvent(componentEvent, params)
            }
        }
    }
}
