package start

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.TextView
import com.GF.framework.SDKProxyManager
import com.alibaba.fastjson.JSON
import com.appsflyer.AppsFlyerLib
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXApiImplV10
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.zaltador.foundation.BJMFoundationDefine
import org.zaltador.publish.PublishActivity
import org.zaltador.publish.PublishMainActivity
import sdk.proxy.screens.LocalNetwork
import sdk.roundtable.RoundTable
import standin.server.GameServer
import java.io.File
import java.lang.reflect.Modifier
import java.net.URL
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The start command: starts the program under Robolectric (the Application from the manifest, then the launcher
 * activity on to the engine activity) and plays the engine's part from the events file named by -Devents. It prints
 * every message that the SDK sends back to the engine stand-ins, what each get returns, and each page that a web view
 * loads. The phone reaches hosts other than this machine through the game server stand-in, as its HTTP proxy.
 *
 * Lines of the events file (# starts a comment):
 *   cocos <eventName> <json>          RoundTable.sendEventMaster(json, eventName), as the Cocos game calls it
 *   unity <json>                      SDKProxyManager.SendToSDKProxy(json), as a Unity game calls it
 *   get <key> [value]                 SDKProxyManager.GetSDKValue(key[, value])
 *   set <key> <value>                 SDKProxyManager.SetSDKValue(key, value)
 *   java <class> <method> <arguments>    a call of the game's own Java code (a method that isn't static is called on
 *                                     the class's getInstance()); arguments are text, whole numbers or true or false
 *   type <view id name> <text>        types the text into that view of the front screen (the dialog on top, else a popup
 *                                     window, else the front activity: the last one started that hasn't finished)
 *   click <view id name> [position]   taps that view of the front screen; with a position, that item of a list or grid
 *   wait <milliseconds>               lets that time pass, as a player does between taps, for the SDK's threads and for
 *                                     the work posted to the main looper with a delay
 *   answer ok|cancel [key=value ...]  answers the last screen of another app opened for a result (a sign-in, a picker)
 *                                     to the activity that opened it, with those extras (a key given more than once
 *                                     gives the list of its texts); uri=<file> (a path in the checkout, a picture) is
 *                                     handed as the result's data; when the last other app opened is WeChat, WeChat
 *                                     answers its last request; with no such screen, the answer goes to the web page
 *                                     that the front screen shows
 *   permissions grant|deny            answers the last open permission request through its activity, as Android does
 *   js <module> <method> <json array> JS's call of a React Native module's method, on React Native's module thread; a
 *                                     JSON array or object becomes a ReadableArray or ReadableMap, a Promise prints its answer
 *   install <package>                 the player installs that app (WeChat is com.tencent.mm, WhatsApp com.whatsapp)
 *   server <path end>                 prints the last request that the game server stand-in got at that path
 * Besides the engines' messages it prints what reaches the AppsFlyer and WeChat stand-ins and the engine's info log.
 * The phone (start/Phone) also takes calls as `java start.Phone <method> <arguments>`: battery, screenshot, tapNotification.
 * The application starts at its first use, so that StartRunner prepares the phone (its battery too) before it starts;
 * the phone draws and reads pictures as Android does (native graphics).
 */
@RunWith(StartRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartCommand {

    /**
     * Only -Dengine=unity selects Unity's player activity; any other value, or none, plays the
     * Cocos publish activities.
     */
    private val unityGame = System.getProperty("engine") == "unity"

    /**
     * How many items of each source are already printed; printNew prints only what lies past each
     * count.
     */
    private var unitySeen = 0
    private var cocosSeen = 0
    private var nativeSeen = 0
    private var toastsSeen = 0
    private var jsSeen = 0
    private var appsFlyerSeen = 0
    private var weChatSeen = 0
    private var engineLogSeen = 0
    /**
     * Compared by identity, so a dialog prints once for as long as it stays the latest.
     */
    private var dialogSeen: android.app.Dialog? = null
    private val scriptsSeen = mutableSetOf<String>()
    /** Each followed activity, with the activity that started it and the intent it was started with. */
    private val openers = mutableMapOf<Activity, Pair<Activity, Intent>>()
    private lateinit var front: Activity
    /** The activities started so far, in order; the last one not finished is the front. */
    private val activities = mutableListOf<Activity>()
    /** The screens of other apps opened for a result, each with the activity that opened it. */
    private val requests = mutableListOf<Pair<Activity, ShadowActivity.IntentForResult>>()
    /** WeChat's last request, while WeChat is the last other app opened. */
    private var weChatRequest: BaseReq? = null
    /**
     * Robolectric keeps the last request on an activity after it is answered; keeping the answered
     * ones by identity stops a request being answered twice.
     */
    private val answeredPermissions = mutableListOf<ShadowActivity.PermissionsRequest>()
    /**
     * The last page printed; loading the same address again prints nothing.
     */
    private var pageSeen: String? = null
    /** React Native's module thread, where the modules' methods run. */
    private val moduleThread by lazy { HandlerThread("mqt_native_modules").apply { start() } }

    /**
     * Runs before the test method, and so before the lazily started application makes its first
     * request.
     */
    init {
        // The phone's network: hosts other than this machine are reached through the game server stand-in.
        LocalNetwork.install()
    }

    @Test
    fun run() {
        // Microphone, picture store and server are set up before the application's first use, so
        // its startup already finds them.
        Phone.microphone()
        Robolectric.setupContentProvider(Phone.PictureStore::class.java, MediaStore.AUTHORITY)
        GameServer.start()
        // A relative path is read against the working directory.
        val file = File(System.getProperty("events") ?: "examples/events.txt")
        println("== starting: application ${org.robolectric.RuntimeEnvironment.getApplication().javaClass.name}")
        // the game's main expansion file, which Google Play puts into the OBB folder with the app
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Named main.<version code>.<package>.obb, e.g. main.12.<package>.obb for version code 12;
        // only the file's presence matters.
        File(app.obbDir, "main.${app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode}.${app.packageName}.obb")
            .apply { parentFile!!.mkdirs(); writeText("obb") }
        // -Dengine=unity: a Unity game's build, whose activity is Unity's player activity (StartRunner packs its assets)
        val engine = if (unityGame) Robolectric.buildActivity(UnityPlayerActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get() else {
            // The launcher activity starts the engine activity; the intent it started is taken
            // from its shadow and built here.
            val main = Robolectric.buildActivity(PublishMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
            val next = shadowOf(main).nextStartedActivity
            println("== ${main.javaClass.simpleName} started ${next.component?.className}")
            Robolectric.buildActivity(PublishActivity::class.java, next).setup().get()
        }
        front = engine
        // Startup's messages print before the first event.
        settle()
        println("== ${engine.javaClass.simpleName} is running; events from $file")
        // Only whole lines starting with # are comments; a # later in a line is kept.
        file.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
            println("> $line")
            play(line)
            settle()
        }
        println("== done")
    }

    private fun play(line: String) {
        // With limit 3, the rest of the line, spaces included, stays in parts[2], e.g. a cocos
        // line's JSON.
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
                // Split without a limit, so each argument is one word and a text argument can't
                // hold a space.
                val words = line.split(Regex("\\s+")).drop(1)
                // The first public method with that name and number of parameters; among such
                // overloads the choice follows getMethods(), whose order Java doesn't fix.
                val method = Class.forName(words[0]).methods.first {
                    it.name == words[1] && it.parameterCount == words.size - 2
                }
                // int and boolean parameters are converted; toBoolean gives true only for "true",
                // ignoring case. Every other type receives the word as a String.
                val args = words.drop(2).mapIndexed { i, word ->
                    when (method.parameterTypes[i]) {
                        Int::class.javaPrimitiveType -> word.toInt()
                        Boolean::class.javaPrimitiveType -> word.toBoolean()
                        else -> word
                    }
                }
                // An instance method needs a static getInstance() on its declaring class.
                val target = if (Modifier.isStatic(method.modifiers)) null else method.declaringClass.getMethod("getInstance").invoke(null)
                println("  returned ${method.invoke(target, *args.toTypedArray())}")
            }
            "type", "click" -> {
                // The id name is looked up in each screen's own package; the topmost screen
                // holding the view wins.
                val view = frontScreens().firstNotNullOfOrNull { it.findViewById<View>(it.resources.getIdentifier(parts[1], "id", it.context.packageName)) }
                val position = parts.getOrNull(2)?.toIntOrNull()
                if (view == null) println("  no view ${parts[1]} on the front screen")
                else if (parts[0] == "click" && view is AdapterView<*> && position != null)
                    // The adapter builds a fresh item view, which is passed as the tapped view.
                    view.performItemClick(view.adapter.getView(position, null, view), position, view.adapter.getItemId(position))
                else if (parts[0] == "click") view.performClick()
                else {
                    // Views with a one-argument setEditText get the text that way; any other view
                    // must be a TextView, or the cast throws.
                    val setter = view.javaClass.methods.firstOrNull { it.name == "setEditText" && it.parameterCount == 1 }
                    if (setter != null) setter.invoke(view, parts.getOrElse(2) { "" })
                    else (view as TextView).text = parts.getOrElse(2) { "" }
                }
            }
            "answer" -> if (weChatRequest != null) {
                println("  WeChat answers ${parts[1]}")
                // WeChat's request is answered first and then cleared, so the next answer goes to
                // a page or a waiting screen.
                WXApiImplV10.answer(front, weChatRequest, parts[1] == "ok")
                weChatRequest = null
            } else if (!answerPage(parts[1])) {
                // The screen opened last is answered first.
                val request = requests.removeLastOrNull()
                if (request == null) println("  no screen waits for an answer") else {
                    val (starter, started) = request
                    val data = Intent()
                    // Words after ok or cancel; if uri= comes more than once, the last one is the
                    // data.
                    val (uris, extras) = line.split(Regex("\\s+")).drop(2).partition { it.startsWith("uri=") }
                    uris.forEach { data.data = Uri.fromFile(File(it.substringAfter('=')).absoluteFile) }
                    // e.g. a=1 a=2 b=3 gives a as the list ["1", "2"] and b as "3"; a word without
                    // = is both key and value.
                    extras.groupBy({ it.substringBefore('=') }, { it.substringAfter('=') }).forEach { (key, texts) ->
                        if (texts.size > 1) data.putStringArrayListExtra(key, ArrayList(texts)) else data.putExtra(key, texts[0])
                    }
                    println("  answer ${started.intent.action ?: started.intent.component?.className}")
                    // the other app's screen closes with its answer
                    activities.filter { it !== starter && it.intent.filterEquals(started.intent) }.forEach { openers.remove(it); it.finish() }
                    shadowOf(starter).receiveResult(started.intent,
                        if (parts[1] == "ok") Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
                }
            }
            "wait" -> {
                // the time passes for the SDK's threads and for the work posted to the main looper alike
                var left = parts[1].toLong()
                // 50 ms steps keep threads and main looper in step, e.g. wait 120 gives 50, 50,
                // 20.
                while (left > 0) {
                    val step = minOf(left, 50L)
                    Thread.sleep(step)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
                    left -= step
                }
            }
            "permissions" -> {
                // The newest activity whose last permission request is not yet answered.
                val asker = activities.lastOrNull { a -> shadowOf(a).lastRequestedPermission?.let { r -> answeredPermissions.none { it === r } } == true }
                if (asker == null) println("  no permission request") else {
                    val request = shadowOf(asker).lastRequestedPermission
                    answeredPermissions += request
                    val grant = parts[1] == "grant"
                    // Deny grants nothing and leaves earlier grants in place.
                    if (grant) shadowOf(asker.application).grantPermissions(*request.requestedPermissions)
                    val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                    println("  ${parts[1]} ${request.requestedPermissions.joinToString()}")
                    // Android's permission screen answers as a result to the activity, which ends the request
                    val data = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(request.requestedPermissions.size) { result })
                    // This who string makes Activity deliver the result to
                    // onRequestPermissionsResult, as Android's permission screen does.
                    shadowOf(asker).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data)
                }
            }
            "js" -> {
                // With limit 4, the JSON, spaces included, stays whole in words[3].
                val words = line.split(Regex("\\s+"), limit = 4)
                val module = catalyst()!!.getNativeModule(words[1])
                // Only @ReactMethod methods count; the first one by that name is called.
                val method = module.javaClass.methods.first { it.name == words[2] && it.isAnnotationPresent(ReactMethod::class.java) }
                val given = JSON.parseArray(words.getOrElse(3) { "[]" })
                // The JSON is indexed by parameter position, a Promise's position included, so a
                // Promise at the end needs no JSON entry.
                val args = method.parameterTypes.mapIndexed { i, type ->
                    when (type) {
                        Promise::class.java -> PrintingPromise
                        ReadableArray::class.java -> JavaOnlyArray.of(*given.getJSONArray(i).toTypedArray())
                        // Flattened to key, value, key, value, as JavaOnlyMap.of takes them.
                        ReadableMap::class.java -> JavaOnlyMap.of(*given.getJSONObject(i).flatMap { listOf(it.key, it.value) }.toTypedArray())
                        else -> given[i]
                    }
                }
                onModuleThread { method.invoke(module, *args.toTypedArray()) }
            }
            "install" -> shadowOf(front.packageManager).installPackage(PackageInfo().apply {
                packageName = parts[1]
                applicationInfo = ApplicationInfo().apply { packageName = parts[1] }
            })
            "server" -> println("  server got " + (GameServer.last(parts[1])?.let { "${it.method} ${it.path} ${it.params.ifEmpty { String(it.body, Charsets.UTF_8) }}" } ?: "nothing at ${parts[1]}"))
            else -> println("  unknown line kind: ${parts[0]}")
        }
    }

    /** Runs the main looper until the SDK has gone quiet, printing what it sent to the engine meanwhile. */
    private fun settle() {
        // Ends after six rounds with nothing new, about 300 ms; any print starts the count again.
        var quiet = 0
        while (quiet < 6) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            quiet = if (printNew()) 0 else quiet + 1
        }
    }

    private fun printNew(): Boolean {
        var printed = false
        // On the first call the engine activity is the only one.
        if (activities.isEmpty()) activities += front
        // a screen opened for a result belongs to the activity that opened it (Android keeps a mark on that activity)
        val starter = activities.lastOrNull { ReflectionHelpers.getField<Boolean>(it, "mStartedActivity") }
        activities.forEach { ReflectionHelpers.setField(it, "mStartedActivity", false) }
        while (shadowOf(front).peekNextStartedActivityForResult() != null) {
            val started = shadowOf(front).nextStartedActivityForResult
            // Permission requests are left to permissions lines.
            if (started.intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS) {
                requests += (starter ?: front) to started
                // A new screen opened for a result means WeChat is no longer the last other app
                // opened.
                weChatRequest = null
            }
        }
        // One plain start per call; settle's loop picks up any further ones.
        shadowOf(front).nextStartedActivity?.let { intent ->
            if (intent.component != null) {
                val opener = front
                // an activity-alias (WeChat's .wxapi.WXEntryActivity) starts its target activity
                val info = front.packageManager.resolveActivity(intent, 0)?.activityInfo
                // targetActivity is null for a plain activity, and the intent's own class is
                // built.
                front = Robolectric.buildActivity(Class.forName(info?.targetActivity ?: intent.component!!.className) as Class<Activity>, intent).setup().get()
                activities += front
                openers[front] = opener to intent
                println("  started ${front.javaClass.name}")
                printed = true
            } else if (intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS) {
                println("  sent ${intent.action} to ${intent.`package`}: ${intent.extras?.keySet()?.associateWith { intent.extras!!.get(it) }}")
                printed = true
            }
        }
        // Each finished screen's result code and data go to its opener; a failure in handing them
        // on is ignored.
        openers.keys.filter { it.isFinishing }.forEach { done ->
            val (opener, intent) = openers.remove(done)!!
            // Back to the screen below; one that was opened for a result hands it on.
            runCatching { shadowOf(opener).receiveResult(intent, shadowOf(done).resultCode, shadowOf(done).resultIntent ?: Intent()) }
            println("  ${done.javaClass.simpleName} finished; back to ${opener.javaClass.simpleName}")
            printed = true
        }
        // If every followed activity has finished, the front stays as it was.
        front = activities.lastOrNull { !it.isFinishing } ?: front
        // a page that a web view of the front screen loads comes through the phone's network
        val page = frontScreens().firstNotNullOfOrNull { webViewIn(it) }?.let { shadowOf(it).lastLoadedUrl }
        // Only http and https pages are fetched; others are not printed.
        if (page != null && page != pageSeen && page.startsWith("http")) {
            pageSeen = page
            // A failed fetch is printed instead of thrown.
            val text = runCatching { URL(page).readText() }.getOrElse { "not loaded: $it" }
            // The page's title, else its first 80 characters.
            println("  page $page: ${Regex("<title>(.*?)</title>").find(text)?.groupValues?.get(1) ?: text.take(80)}")
            printed = true
        }
        // The SDK may append from its threads, so the list is copied under its lock and printed
        // after.
        val unity = synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.toList() }
        unity.drop(unitySeen).forEach { println("  unity <- ${it.joinToString(" | ")}"); printed = true }
        unitySeen = unity.size
        val cocos = synchronized(Cocos2dxLuaJavaBridge.calls) { Cocos2dxLuaJavaBridge.calls.toList() }
        cocos.drop(cocosSeen).forEach { println("  cocos <- ${it.joinToString(" | ")}"); printed = true }
        cocosSeen = cocos.size
        val native = if (unityGame) emptyArray<String>() else Cocos2dxActivity.nativeCallLog()
        native.drop(nativeSeen).forEach { println("  native <- $it"); printed = true }
        nativeSeen = native.size
        // Only the latest toast's text prints, even if several were shown since the last call.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount()
            println("  toast: ${ShadowToast.getTextOfLatestToast()}")
            printed = true
        }
        val js = catalyst()?.jsCalls?.filter { it.module == "RCTDeviceEventEmitter" } ?: emptyList()
        js.drop(jsSeen).forEach { println("  js <- ${it.arguments}"); printed = true }
        jsSeen = js.size
        // A dialog prints once, and only while it shows.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== dialogSeen }?.let { dialog ->
            dialogSeen = dialog
            texts(dialog.window!!.decorView).takeIf { it.isNotEmpty() }?.let { println("  dialog: ${it.joinToString(" | ")}"); printed = true }
        }
        // add is false for a script already printed, so each loaded script prints once.
        catalyst()?.loadedScripts?.filter { scriptsSeen.add(it) }?.forEach { println("  js loads $it"); printed = true }
        val appsFlyer = synchronized(AppsFlyerLib.loggedEvents) { AppsFlyerLib.loggedEvents.toList() }
        appsFlyer.drop(appsFlyerSeen).forEach { println("  appsflyer <- ${it.name} ${it.values}"); printed = true }
        appsFlyerSeen = appsFlyer.size
        val weChat = WXApiImplV10.sentRequests()
        // Each new request becomes the one that an answer line replies to; the latest wins.
        weChat.drop(weChatSeen).forEach { weChatRequest = it; println("  wechat <- ${it.javaClass.simpleName} ${(it as? SendMessageToWX.Req)?.message?.let { m -> "${m.title} ${(m.mediaObject as? WXTextObject)?.text ?: (m.mediaObject as? WXWebpageObject)?.webpageUrl}" }}"); printed = true }
        weChatSeen = weChat.size
        val engineLog = ShadowLog.getLogsForTag(BJMFoundationDefine.TAG).filter { it.type == Log.INFO }
        engineLog.drop(engineLogSeen).forEach { println("  engine log <- ${it.msg}"); printed = true }
        engineLogSeen = engineLog.size
        return printed
    }

    /** The views of the front screen, top first: the dialog on top, a popup window, the activity. */
    private fun frontScreens(): List<View> = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView,
        shadowOf(front.application).latestPopupWindow?.takeIf { it.isShowing }?.contentView, front.window.decorView)

    /**
     * Depth first; the first WebView found wins.
     */
    private fun webViewIn(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webViewIn(group.getChildAt(it)) } }

    /** Runs the call on React Native's module thread while the main looper keeps turning; its failure is thrown here. */
    private fun onModuleThread(call: () -> Unit) {
        val done = CountDownLatch(1)
        var failure: Throwable? = null
        Handler(moduleThread.looper).post {
            try { call() } catch (e: Throwable) { failure = e } finally { done.countDown() }
        }
        // The main looper keeps turning meanwhile, so module code waiting on the main thread can
        // finish.
        while (!done.await(10, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle()
        // The latch's countDown and await order the write of failure before this read.
        failure?.let { throw it }
    }

    /**
     * The player's answer (ok or cancel) on the web page that the front screen shows: the page's server answers
     * with the address the browser goes to next, which the page's WebViewClient gets as the browser would hand it on.
     */
    private fun answerPage(answer: String): Boolean {
        val page = frontScreens().firstNotNullOfOrNull { webViewIn(it) } ?: return false
        val url = shadowOf(page).lastLoadedUrl ?: return false
        val next = java.net.URL(url + (if ('?' in url) "&" else "?") + "answer=$answer").readText()
        println("  answer $url: $next")
        // When no client takes the address over, the web view loads it itself.
        if (shadowOf(page).webViewClient?.shouldOverrideUrlLoading(page, next) != true) page.loadUrl(next)
        return true
    }

    /** The texts that a screen shows, its buttons' included. */
    private fun texts(view: View): List<String> = when {
        // A hidden view hides its children's texts too.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Null until the React component is in the pool and has a current context.
     */
    private fun catalyst() = (ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName!!) as? ReactHelperProtocol)
        ?.reactInstanceManager?.currentReactContext?.catalystInstance

    /** JS's side of a call that awaits an answer: prints the answer. */
    private object PrintingPromise : Promise {
        override fun resolve(value: Any?) = println("  js <- resolved $value")
        override fun reject(code: String?, message: String?) = println("  js <- rejected $code: $message")
        override fun reject(code: String?, message: String?, throwable: Throwable?) = reject(code, message)
        /**
         * An empty code stands in when only a throwable or a message is given.
         */
        override fun reject(throwable: Throwable?) = reject("", throwable?.message)
        override fun reject(message: String?) = reject("", message)
    }
}
