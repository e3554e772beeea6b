package sdk.proxy.rn

import android.app.Activity
import android.os.Looper
import com.dratetor.multibundle.ScriptLoadUtil
import com.dratetor.router.extra.gen.component.initAutowiredRnComponent
import com.dratetor.router.extra.gen.component.rnComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import java.lang.reflect.Method
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.zaltador.publish.PublishActivity
import sdk.proxy.component.RnComponent

/**
 * The test side of the React Native host: the bundle files that the code push component names,
 * and the game starting, which starts React Native.
 */
/** Keeps one registration of each method for the event [name], as in a fresh process. */
fun keepOneRegistration(name: String) {
    // A name with no registrations is left alone.
    val events = EventMethodPool.instance.getEvents(name) ?: return
    val seen = mutableSetOf<Method>()
    // Keeps the first registration of each method. Later duplicates are removed from the highest
    // index down, so the indices still to remove stay valid. For example, [a, b, a, a] loses
    // indices 3 and then 2, leaving [a, b].
    events.indices.filter { !seen.add(events[it].method) }.reversed().forEach { events.removeAt(it) }
}

object RnTestHost {

    /**
     * The events the host registers. Each is cut back to one registration before the host is set
     * up again.
     */
    val RN_EVENTS = listOf(
        "controllEvent", "controllSetValue", "controllGetValueBykey", "useRGX", "useDeveloperSupport",
        "setDevelopMainModule", "replaceBundles", "releaseOldReactRootView"
    )

    /** The file of a bundle, as the code push component names it. */
    fun bundleFile(name: String): String =
        (ComponentPool.instance.getComponent(ReactCodePushProtocol::class.java.canonicalName!!) as ReactCodePushProtocol)
            .getJsBundleFile(name)

    /** The React Native host component. */
    val host: ReactHelperProtocol
        get() = ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName!!) as ReactHelperProtocol

    /** The bridge of the running React instance, where JS's part is recorded. */
    val catalyst: CatalystInstance
        get() = host.reactInstanceManager.currentReactContext!!.catalystInstance

    /**
     * Starts the game's activity, whose onCreate starts React Native. The host component and the
     * record of loaded bundles outlive the application starts of one test JVM, so their
     * once-a-process state is put back first, and each of the host's events is kept once.
     */
    fun startGame(): PublishActivity {
        // These private flags are reset by reflection, so the host starts as in a fresh process.
        listOf("isStartTask", "isRNStarted", "isSetRnRunningState", "useRGX").forEach {
            RnComponent::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(rnComponent, false)
        }
        (ScriptLoadUtil::class.java.getDeclaredField("sLoadedScript").apply { isAccessible = true }.get(ScriptLoadUtil) as MutableSet<*>).clear()
        // This must come before initAutowiredRnComponent, which registers the host's events again.
        RN_EVENTS.forEach(::keepOneRegistration)
        initAutowiredRnComponent()
        val activity = Robolectric.buildActivity(PublishActivity::class.java).setup().get()
        // Work posted during onCreate runs here, before the test reads the bridge.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** What a call that awaits an answer gets, once it comes. */
    fun ask(call: (RecordingPromise) -> Unit): Any? = RecordingPromise().also(call).await().value

    /** The view manager of the native component that JS names [name]. */
    @Suppress("UNCHECKED_CAST")
    fun <T : android.view.View> manager(name: String) = catalyst.getViewManager(name) as ViewManager<T, *>

    /** The context that the view managers make their views in, on the game's [activity]. */
    fun themedContext(activity: Activity) =
        ThemedReactContext(host.reactInstanceManager.currentReactContext as ReactApplicationContext, activity)

    /** JS's side of a call that awaits an answer. */
    class RecordingPromise : Promise {
        // Counts down once. A second resolve or reject still overwrites value or rejection.
        private val settled = CountDownLatch(1)
        var value: Any? = null
            private set
        var rejection: String? = null
            private set

        /** Waits for the answer, which may come from another thread or through the main looper. */
        fun await(): RecordingPromise {
            val deadline = System.currentTimeMillis() + 10_000
            // Waits in 20 ms steps and runs the main looper between them, for up to 10 s. An
            // answer posted to the main looper could never come while this thread blocks.
            while (!settled.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
            }
            // Past the deadline the test fails, rather than returning a null value.
            assertTrue("the promise was not settled", settled.count == 0L)
            return this
        }

        override fun resolve(value: Any?) {
            this.value = value
            settled.countDown()
        }

        override fun reject(code: String?, message: String?) {
            rejection = "$code: $message"
            settled.countDown()
        }

        // The throwable is dropped and only code and message are kept.
        override fun reject(code: String?, message: String?, throwable: Throwable?) = reject(code, message)

        // Rejections without a code record an empty one.
        override fun reject(throwable: Throwable?) = reject("", throwable?.message)

        override fun reject(message: String?) = reject("", message)
    }
}
