package start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.GF.framework.SDKProxyManager
import com.alibaba.fastjson.JSON
import com.appsflyer.AppsFlyerLib
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXApiImplV10
import com.unity3d.player.UnityPlayer
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.zaltador.foundation.BJMFoundationDefine
import org.zaltador.publish.PublishActivity
import org.zaltador.publish.PublishMainActivity
import sdk.roundtable.RoundTable
import standin.server.GameServer
import java.io.File
import java.lang.reflect.Modifier

/**
 * The start command: starts the program under Robolectric (the Application from the manifest, then the launcher
 * activity on to the engine activity) and plays the engine's part from the events file named by -Devents. It prints
 * every message that the SDK sends back to the engine stand-ins, and what each get returns.
 *
 * Lines of the events file (# starts a comment):
 *   cocos <eventName> <json>          RoundTable.sendEventMaster(json, eventName), as the Cocos game calls it
 *   unity <json>                      SDKProxyManager.SendToSDKProxy(json), as a Unity game calls it
 *   get <key> [value]                 SDKProxyManager.GetSDKValue(key[, value])
 *   set <key> <value>                 SDKProxyManager.SetSDKValue(key, value)
 *   java <class> <method> <arguments>    a call of the game's own Java code (a method that isn't static is called on
 *                                     the class's getInstance()); arguments are text, whole numbers or true or false
 *   type <view id name> <text>        types the text into that view of the front screen (found as click finds it)
 *   click <view id name> [item]       taps that view of the front screen (the dialog, else a popup window, else the
 *                                     activity), or that item (from 0) of a list or grid
 *   wait <milliseconds>               lets that time pass, as a player does between taps
 *   answer ok|cancel [key=value ...]  answers the screen of another app that the front activity opened for a result
 *                                     (a sign-in, a picker), with those extras
 *   permissions grant|deny            answers the front activity's last permission request as its user would
 *   js <module> <method> <json array> JS's call of a React Native module's method (a Promise argument prints its answer)
 *   install <package>                 the player installs that app (WeChat is com.tencent.mm)
 *   server <path end>                 prints the last request that the game server stand-in got at that path
 * Besides the engines' messages it prints what reaches the AppsFlyer and WeChat stand-ins and the engine's info log.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartCommand {

    private var unitySeen = 0
    private var cocosSeen = 0
    private var nativeSeen = 0
    private var toastsSeen = 0
    private var jsSeen = 0
    private var appsFlyerSeen = 0
    private var weChatSeen = 0
    private var engineLogSeen = 0
    private lateinit var front: Activity

    @Test
    fun run() {
        // the device's shared storage (where expansion files live) is mounted before the application starts
        ShadowEnvironment.addExternalDir("sdcard")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        GameServer.start()
        val file = File(System.getProperty("events") ?: "examples/events.txt")
        println("== starting: application ${org.robolectric.RuntimeEnvironment.getApplication().javaClass.name}")
        // the game's main expansion file, which Google Play puts into the OBB folder with the app
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        File(app.obbDir, "main.${app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode}.${app.packageName}.obb")
            .apply { parentFile!!.mkdirs(); writeText("obb") }
        val main = Robolectric.buildActivity(PublishMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val next = shadowOf(main).nextStartedActivity
        println("== ${main.javaClass.simpleName} started ${next.component?.className}")
        val engine = Robolectric.buildActivity(PublishActivity::class.java, next).setup().get()
        front = engine
        settle()
        println("== ${engine.javaClass.simpleName} is running; events from $file")
        file.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
            println("> $line")
            play(line)
            settle()
        }
        println("== done")
    }

    private fun play(line: String) {
        val parts = line.split(Regex("\\s+"), limit = 3)
        when (parts[0]) {
            "cocos" -> RoundTable.sendEventMaster(parts.getOrElse(2) { "" }, parts[1])
            "unity" -> SDKProxyManager.SendToSDKProxy(line.substringAfter(' ').trim())
            "get" -> {
                val value = if (parts.size > 2) SDKProxyManager.GetSDKValue(parts[1], parts[2])
                else SDKProxyManager.GetSDKValue(parts[1])
                println("  get ${parts[1]} = $value")
            }
            "set" -> SDKProxyManager.SetSDKValue(parts[1], parts.getOrElse(2) { "" })
            "java" -> {
                val words = line.split(Regex("\\s+")).drop(1)
                val method = Class.forName(words[0]).methods.first {
                    it.name == words[1] && it.parameterCount == words.size - 2
                }
                val args = words.drop(2).mapIndexed { i, word ->
                    when (method.parameterTypes[i]) {
                        Int::class.javaPrimitiveType -> word.toInt()
                        Boolean::class.javaPrimitiveType -> word.toBoolean()
                        else -> word
                    }
                }
                val target = if (Modifier.isStatic(method.modifiers)) null else method.declaringClass.getMethod("getInstance").invoke(null)
                println("  returned ${method.invoke(target, *args.toTypedArray())}")
            }
            "type", "click" -> {
                val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
                val popup = shadowOf(front.application).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.rootView
                val root = dialog?.window?.decorView ?: popup ?: front.window.decorView
                val view = root.findViewById<View>(root.resources.getIdentifier(parts[1], "id", root.context.packageName))
                if (view == null) println("  no view ${parts[1]} on the front screen")
                else if (parts[0] == "click" && view is AdapterView<*>) view.performItemClick(null, parts.getOrElse(2) { "0" }.toInt(), 0)
                else if (parts[0] == "click") view.performClick()
                else {
                    val setter = view.javaClass.methods.firstOrNull { it.name == "setEditText" && it.parameterCount == 1 }
                    if (setter != null) setter.invoke(view, parts.getOrElse(2) { "" })
                    else (view as TextView).text = parts.getOrElse(2) { "" }
                }
            }
            "answer" -> {
                val started = shadowOf(front).nextStartedActivityForResult
                if (started == null) println("  no screen waits for an answer") else {
                    val data = Intent()
                    line.split(Regex("\\s+")).drop(2).forEach { data.putExtra(it.substringBefore('='), it.substringAfter('=')) }
                    println("  answer ${started.intent.action ?: started.intent.component?.className}")
                    shadowOf(front).receiveResult(started.intent,
                        if (parts[1] == "ok") Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
                }
            }
            "wait" -> Thread.sleep(parts[1].toLong())
            "permissions" -> {
                val request = shadowOf(front).lastRequestedPermission
                if (request == null) println("  no permission request") else {
                    val grant = parts[1] == "grant"
                    if (grant) shadowOf(front.application).grantPermissions(*request.requestedPermissions)
                    val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                    println("  ${parts[1]} ${request.requestedPermissions.joinToString()}")
                    front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        IntArray(request.requestedPermissions.size) { result })
                }
            }
            "js" -> {
                val words = line.split(Regex("\\s+"), limit = 4)
                val module = catalyst()!!.getNativeModule(words[1])
                val method = module.javaClass.methods.first { it.name == words[2] && it.isAnnotationPresent(ReactMethod::class.java) }
                val given = JSON.parseArray(words.getOrElse(3) { "[]" })
                val args = method.parameterTypes.mapIndexed { i, type ->
                    when (type) {
                        Promise::class.java -> PrintingPromise
                        ReadableArray::class.java -> JavaOnlyArray.of(*given.getJSONArray(i).toTypedArray())
                        else -> given[i]
                    }
                }
                method.invoke(module, *args.toTypedArray())
            }
            "install" -> shadowOf(front.packageManager).installPackage(PackageInfo().apply { packageName = parts[1] })
            "server" -> println("  server got " + (GameServer.last(parts[1])?.let { "${it.method} ${it.path} ${it.params.ifEmpty { String(it.body, Charsets.UTF_8) }}" } ?: "nothing at ${parts[1]}"))
            else -> println("  unknown line kind: ${parts[0]}")
        }
    }

    /** Runs the main looper until the SDK has gone quiet, printing what it sent to the engine meanwhile. */
    private fun settle() {
        var quiet = 0
        while (quiet < 6) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            quiet = if (printNew()) 0 else quiet + 1
        }
    }

    private fun printNew(): Boolean {
        var printed = false
        shadowOf(front).nextStartedActivity?.let { intent ->
            if (intent.component != null) {
                front = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
                println("  started ${front.javaClass.name}")
                printed = true
            }
        }
        val unity = synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.toList() }
        unity.drop(unitySeen).forEach { println("  unity <- ${it.joinToString(" | ")}"); printed = true }
        unitySeen = unity.size
        val cocos = synchronized(Cocos2dxLuaJavaBridge.calls) { Cocos2dxLuaJavaBridge.calls.toList() }
        cocos.drop(cocosSeen).forEach { println("  cocos <- ${it.joinToString(" | ")}"); printed = true }
        cocosSeen = cocos.size
        val native = Cocos2dxActivity.nativeCallLog()
        native.drop(nativeSeen).forEach { println("  native <- $it"); printed = true }
        nativeSeen = native.size
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount()
            println("  toast: ${ShadowToast.getTextOfLatestToast()}")
            printed = true
        }
        val js = catalyst()?.jsCalls?.filter { it.module == "RCTDeviceEventEmitter" } ?: emptyList()
        js.drop(jsSeen).forEach { println("  js <- ${it.arguments}"); printed = true }
        jsSeen = js.size
        val appsFlyer = synchronized(AppsFlyerLib.loggedEvents) { AppsFlyerLib.loggedEvents.toList() }
        appsFlyer.drop(appsFlyerSeen).forEach { println("  appsflyer <- ${it.name} ${it.values}"); printed = true }
        appsFlyerSeen = appsFlyer.size
        val weChat = WXApiImplV10.sentRequests()
        weChat.drop(weChatSeen).forEach { println("  wechat <- ${it.javaClass.simpleName} ${(it as? SendMessageToWX.Req)?.message?.let { m -> "${m.title} ${(m.mediaObject as? WXTextObject)?.text ?: (m.mediaObject as? WXWebpageObject)?.webpageUrl}" }}"); printed = true }
        weChatSeen = weChat.size
        val engineLog = ShadowLog.getLogsForTag(BJMFoundationDefine.TAG).filter { it.type == Log.INFO }
        engineLog.drop(engineLogSeen).forEach { println("  engine log <- ${it.msg}"); printed = true }
        engineLogSeen = engineLog.size
        return printed
    }

    private fun catalyst() = (ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName!!) as? ReactHelperProtocol)
        ?.reactInstanceManager?.currentReactContext?.catalystInstance

    /** JS's side of a call that awaits an answer: prints the answer. */
    private object PrintingPromise : Promise {
        override fun resolve(value: Any?) = println("  js <- resolved $value")
        override fun reject(code: String?, message: String?) = println("  js <- rejected $code: $message")
        override fun reject(code: String?, message: String?, throwable: Throwable?) = reject(code, message)
        override fun reject(throwable: Throwable?) = reject("", throwable?.message)
        override fun reject(message: String?) = reject("", message)
    }
}
