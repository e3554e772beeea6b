package start

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.TempDirectory
import java.io.File
import java.lang.reflect.Method
import java.util.Properties

/**
 * The start command's runner: the phone that it plays and the game build that it starts. The phone's external storage
 * is mounted, with an OBB folder for the package, and its battery charged (80 of 100), before the application starts.
 * The engine is -Dengine: `unity` packs a Unity game's build (target/resources-unity.ap_, with the game's own
 * unity/assets/sdk.xml); otherwise the Cocos game.
 */
open class StartRunner(test: Class<*>, private val engine: String?) : RobolectricTestRunner(test) {

    /**
     * Without -Dengine the engine is null and the Cocos build starts.
     */
    constructor(test: Class<*>) : this(test, System.getProperty("engine"))

    /** The same runner, always starting the Unity game's build (for tests). */
    class Unity(test: Class<*>) : StartRunner(test, "unity")

    override fun getBuildSystemApiProperties(): Properties = Properties().apply {
        putAll(super.getBuildSystemApiProperties())
        // Only the resource APK changes: target/resources.ap_ becomes target/resources-unity.ap_,
        // and a path without resources.ap_ stays as it is.
        if (engine == "unity") setProperty("android_resource_apk", getProperty("android_resource_apk").replace("resources.ap_", "resources-unity.ap_"))
    }

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // Set through the sandbox's own classes, because the test's code runs against those and
        // not against the runner's.
        val temp = sandbox.bootstrappedClass<Any>(TempDirectory::class.java).getConstructor(String::class.java).newInstance("phone")
        sandbox.bootstrappedClass<Any>(RuntimeEnvironment::class.java).methods.first { it.name == "setTempDirectory" }.invoke(null, temp)
        val environment = sandbox.bootstrappedClass<Any>(ShadowEnvironment::class.java)
        environment.getMethod("setExternalStorageState", String::class.java).invoke(null, "mounted")
        val card = environment.getMethod("addExternalDir", String::class.java).invoke(null, "sdcard") as File
        // Made before super.beforeTest, so the folder exists when the application starts.
        File(card, "Android/obb/${getBuildSystemApiProperties().getProperty("android_custom_package")}").mkdirs()
        super.beforeTest(sandbox, method, bootstrappedMethod)
        // the battery's broadcast goes to the phone that super.beforeTest made (before the application, when it starts lazily)
        sandbox.bootstrappedClass<Any>(Phone::class.java).getMethod("battery", Int::class.java, Int::class.java).invoke(null, 80, 100)
    }
}
