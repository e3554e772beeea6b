/*
 * Keeps one lazily built ProxyPool that holds the app's Application, Context and listeners, a
 * global filter and executor for components, and a Params key-value store. The language and
 * pre-status flags are kept in that store through putField and getField, and string lookups
 * resolve resource names against the stored context, so setContext must run before getString or
 * any resource lookup.
 */
package com.dratetor.router.pool

import android.app.Application
import android.content.Context
import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.listener.ComponentBasicEventListener
import com.dratetor.router.listener.GlobalListener
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.model.RoleInfo
import com.dratetor.router.utils.Params
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 代理池单例，保存全局共享的对象和参数
 */
class ProxyPool private constructor() {
    companion object {
        @JvmStatic
        @JvmName("obtainInstance")
        fun getInstance(): ProxyPool = instance

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
         * instance.
         */
        val instance: ProxyPool by lazy {
            ProxyPool()
        }
    }

    /**
     * Reading any of these lateinit fields before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application
    lateinit var componentBasicEventListener: ComponentBasicEventListener
    lateinit var context: Context
    var globalListener: GlobalListener? = null

    /**
     * The JVM name avoids a clash with the setter Kotlin generates for the application property,
     * which has the same signature.
     */
    @JvmName("applicationOf")
    fun setApplication(application: Application) {
        this.application = application
    }

    @JvmName("contextOf")
    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * This getter and the setter below share one Java name and differ only in parameters, so Java
     * sees them as overloads.
     */
    @JvmName("componentBasicEventListenerOf")
    fun getComponentBasicEventListener(): ComponentBasicEventListener = componentBasicEventListener

    @JvmName("componentBasicEventListenerOf")
    fun setComponentBasicEventListener(componentBasicEventListener: ComponentBasicEventListener) {
        this.componentBasicEventListener = componentBasicEventListener
    }

    private val PROJECT_LANGUAGE = "project.language"

    var roleInfo: RoleInfo = RoleInfo()
    var projectInfo: ProjectInfo = ProjectInfo()

    /**
     * 全局过滤，决定组件是否需要执行，默认取组件的status
     */
    var globalFilter: (suspend (BaseComponent<*>) -> Boolean) = {
        it.status
    }

    /**
     * 默认的组件执行器
     */
    var defaultComponentFlowMap: suspend (BaseComponent<*>, block: () -> Unit) -> Unit =
        { component: BaseComponent<*>, block: () -> Unit ->
            if (component is ChannelServiceComponent) {
                /**
                 * 客服组件的逻辑切到主线程执行
                 */
                CoroutineScope(Dispatchers.Main).launch {
                    // Here block runs later on the main thread, so the executor returns before it
                    // finishes, while other components run block inline.
                    block()
                }
            } else {
                block()
            }
        }

    val mParams = Params()

    fun putField(key: String, obj: Any) {
        mParams[key] = obj
    }

    fun <T> getField(key: String, defaultValue: T? = null): T? {
        var result = defaultValue
        try {
            // After erasure the cast to T is unchecked, so a value of the wrong type fails at the
            // caller's use, not here.
            result = mParams[key] as T?
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     *  设置项目当前language
     */
    fun setCurrentLanguageName(languageName: String) {
        putField(PROJECT_LANGUAGE, languageName)
    }

    /**
     *  获取项目当前language
     */
    fun getCurrentLanguageName() = getField<String>(PROJECT_LANGUAGE) ?: projectInfo.languageName

    /**
     * The explicit JVM names avoid clashes with getCurrentLanguageName and setCurrentLanguageName.
     */
    var currentLanguageName: String
        @JvmName("currentLanguageNameOf") get() = getCurrentLanguageName()
        @JvmName("currentLanguageNameOf") set(value) {
            setCurrentLanguageName(value)
        }

    /**
     * For language "fr" and key "title" it tries "fr_title", then "us_title", then "en_title", and
     * returns "" if none exists.
     */
    fun getString(key: String, language: String = getCurrentLanguageName()): String {
        var resId = getStringId("${language}_$key")

        if (resId <= 0)
            resId = getStringId("us_$key")
        if (resId <= 0)
            resId = getStringId("en_$key")

        return if (resId <= 0) "" else context.getString(resId)
    }

    fun getStringId(name: String): Int {
        return getResourceId(name, "string")
    }

    fun getResourceId(name: String, type: String): Int {
        val resources = context.resources
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package.
        return resources.getIdentifier(name, type, context.packageName)
    }

    fun setPreStatus(preStatus: String) {
        // Only the exact string "1" stores true, and any other text, "true" included, stores
        // false.
        putField("preStatus", "1" == preStatus)
    }

    fun isPreStatus(): Boolean {
        return getField("preStatus", false) ?: false
    }

}
