package sdk.proxy.share

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.service.ServiceLoader
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import sdk.proxy.component.biscuit.CompressListener
import sdk.proxy.protocol.BiscuitProtocol
import sdk.proxy.protocol.GameProxyToolProtocol
import java.io.File
import java.io.FileOutputStream
import kotlin.reflect.KClass

/** The game, as the SDK reaches it through GameProxyToolProtocol: keeps what it is sent. */
object GameRecorder : ServiceComponent(), GameProxyToolProtocol {
    /** Unity messages, each an event built by createEvent: {"event": name, "data": {...}}. */
    val unity = mutableListOf<JSONObject>()
    /** Events sent with onProxyToGame / onProxyToGameSafe. */
    val events = mutableListOf<String>()

    fun clear() {
        unity.clear()
        events.clear()
    }

    /**
     * Keeps data exactly as given, so callUnity receives one {"event", "data"} object per message.
     */
    override fun createEvent(eventName: String, eventData: Any?): JSONObject? =
        JSONObject().apply { put("event", eventName); put("data", eventData) }

    override fun callUnity(msg: String?) {
        // The text is parsed back, so tests read what the SDK actually sent rather than the object
        // it built.
        unity += JSONObject.parseObject(msg)
    }

    /**
     * Only the event name is kept; params are dropped, so tests compare names alone.
     */
    override fun onProxyToGameSafe(event: String, params: Any?) {
        events += event
    }

    override fun onProxyToGame(event: String, params: Any?) {
        events += event
    }

    /**
     * Calls through any of the members below leave nothing in unity or events.
     */
    override fun onProxyToGameOther(event: String, value: Any?) {}
    override fun onProxyToEngine(className: String, methodName: String, classes: Array<KClass<*>>, vararg objects: Any?) {}
    override fun onProxyToEngine(methodName: String) {}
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

/** The picture compressor (the pictures area's BiscuitComponent): hands the picture on as it is. */
object PassThroughBiscuit : ServiceComponent(), BiscuitProtocol {
    /**
     * Always PNG at quality 100, with needRecycle ignored; a null bitmap throws.
     */
    override fun bmpToByteArray(bmp: Bitmap?, needRecycle: Boolean): ByteArray? =
        java.io.ByteArrayOutputStream().also { bmp!!.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    override fun compressImage(rate: Int, imgPath: String, listener: CompressListener) {
        // Answers at once, on the caller's thread, with the same path and no matter the rate, so
        // the picture shared is the one picture() wrote.
        listener.onSuccess(imgPath)
    }
}

/** The React side that listens for the weChatShareResult event. */
object WeChatResultListener {
    val codes = mutableListOf<String>()

    /**
     * Reached through the weChatShareResult event registered in startHost.
     */
    fun weChatShareResult(code: String) {
        codes += code
    }
}

/** Registers the game and the compressor, and starts the game's activity as the host does. */
fun startHost(): Activity {
    // Robolectric starts the application anew for each test in one class loader, so the events of
    // the earlier starts are still registered: keep one registration, as in a fresh process.
    EventMethodPool.instance.mMethodMap.clear()
    ServiceLoader.init()
    // The recorder and compressor are registered before the activity starts, so Proxyer.onCreate
    // already finds them.
    initComponent(GameRecorder, Int.MAX_VALUE)
    initComponent(PassThroughBiscuit, Int.MAX_VALUE)
    initComponent(WeChatResultListener, 0)
    // Ties the weChatShareResult event to WeChatResultListener; WeChatShareTest expects exactly
    // one code from it.
    initEvent("weChatShareResult;weChatShareResult;java.lang.String;0;DEFAULT;code;", WeChatResultListener)
    // These objects live for the whole JVM, so what the previous test recorded is dropped here.
    GameRecorder.clear()
    WeChatResultListener.codes.clear()
    // External storage is reported as mounted before the host activity starts.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    Proxyer.instance.onCreate(activity)
    return activity
}

/** Takes the recorder and the compressor out again, so that other tests reach the real components. */
fun stopHost() {
    // Left in ComponentPool, these objects would stand in for the real components in later test
    // classes.
    ComponentPool.instance.remove(GameRecorder)
    ComponentPool.instance.remove(PassThroughBiscuit)
}

fun installApp(packageName: String) {
    // Only the package is known to the package manager; it declares no activities.
    shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
        this.packageName = packageName
        applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
    })
}

/** A small PNG picture on the device. */
fun picture(name: String = "shot.png"): File {
    // Every call with the same name writes the file again: a 40×30 picture filled with red.
    val file = File(RuntimeEnvironment.getApplication().filesDir, name)
    val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/** Runs the main looper until [done] holds (other threads may be working meanwhile). */
fun idleUntil(done: () -> Boolean) {
    // After 10 seconds it returns without failing, so the caller's next assertion is what reports
    // the timeout.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // The looper is drained before each check, so work posted by other threads is run before
        // done() is asked.
        shadowOf(Looper.getMainLooper()).idle()
        if (done() || System.currentTimeMillis() > end) return
        // Gives background threads time to post their results.
        Thread.sleep(20)
    }
}
