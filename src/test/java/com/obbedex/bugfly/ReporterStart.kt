package com.obbedex.bugfly

import android.content.Context

/**
 * One start of the crash reporter in the running app: its classes are loaded anew (so none of an
 * earlier start's state is kept, as after a process restart) while Android, the app and its files
 * are shared. The app context is handed over the way BugflyProxy does with a game engine's.
 */
class ReporterStart(context: Context) {

    /**
     * Child-first for the reporter's package only. Those classes are read from the parent's class
     * files and defined here, so their statics start empty. Every other class comes from the
     * parent.
     */
    private val loader = object : ClassLoader(ReporterStart::class.java.classLoader) {
        override fun loadClass(name: String, resolve: Boolean): Class<*> {
            if (!name.startsWith("com.obbedex.bugfly.")) {
                return super.loadClass(name, resolve)
            }
            // The lock and the findLoadedClass check keep a class from being defined twice, which
            // defineClass would refuse.
            synchronized(getClassLoadingLock(name)) {
                findLoadedClass(name)?.let { return it }
                val bytes = parent.getResourceAsStream(name.replace('.', '/') + ".class")!!.use { it.readBytes() }
                return defineClass(name, bytes, 0, bytes.size)
            }
        }
    }

    private val contextClass = loader.loadClass("com.obbedex.bugfly.entity.Context")

    init {
        val global = contextClass.getMethod("global").invoke(null)
        contextClass.getMethod("setApplicationContext", Context::class.java).invoke(global, context)
    }

    /** Calls a static method of BugFlyAgent, as the game's code does. */
    fun agent(method: String, vararg args: Any?): Any? =
        loader.loadClass("com.obbedex.bugfly.agent.BugFlyAgent").methods.single { it.name == method }.invoke(null, *args)

    /** The AES key of this start's uploads. */
    fun sessionKey(): ByteArray = contextClass.getMethod("getAESKey").invoke(null) as ByteArray

    /** Whether this start's Java crash listener is the default uncaught exception handler. */
    fun listensForCrashes(): Boolean =
        Thread.getDefaultUncaughtExceptionHandler()?.javaClass?.classLoader === loader
}
