/*
 * Exposes a module to JavaScript that builds and starts Android intents from a JSON description,
 * checks whether a package has a launch intent, and returns the host activity's intent extras.
 * startActivity parses the JSON with fastjson into ActivityParams, picks a starting activity,
 * builds the intent step by step, and resolves with null on success or a message string on
 * failure. It never rejects. The host activity comes from ProxyPool in getActivityIntentExtra, and
 * as a fallback in startActivity.
 */
package sdk.proxy.component.react.module

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.alibaba.fastjson.JSON
import com.dratetor.router.pool.ProxyPool

class ActivityModule constructor(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName() = "ActivityModule"

    /**
     * These are exposed as constants so scripts can pass the action strings in the action field.
     */
    override fun getConstants(): MutableMap<String, Any> {
        return mutableMapOf(
            "ACTION_MAIN" to Intent.ACTION_MAIN,
            "ACTION_APPLICATION_DETAILS_SETTINGS" to Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        )
    }

    /**
     * One extra to add to the intent; value keeps whatever type fastjson parsed from the JSON.
     */
    private class ParamsBean {
        var key = ""
        var value: Any = ""
    }

    /**
     * Fields default to empty or false, so any key missing from the JSON makes startActivity skip
     * that step.
     */
    private class ActivityParams {
        var newTaskFlag = false
        var useGameActivity = false
        var className = ""
        var packageName = ""
        var action = ""
        var params: ArrayList<ParamsBean> = ArrayList<ParamsBean>()
        var dataUri = ""
        var dataParts = ArrayList<String>() //Parts分为3部分：scheme、ssp、fragment
        var type = ""
    }

    @ReactMethod
    fun startActivity(activityParamsString: String, promise: Promise) {

        try {
            val params: ActivityParams =
                JSON.parseObject(activityParamsString, ActivityParams::class.java)

            // Either branch casts to Activity; a context that is not an Activity throws, and the
            // catch reports it.
            val context = if (params.useGameActivity) {
                ProxyPool.getInstance().context as Activity
            } else {
                getCurrentActivity() ?:  ProxyPool.getInstance().context as Activity
            }

            // A package with no class name uses that package's launch intent, which is null if
            // nothing is launchable. Every other case starts from an empty Intent.
            val intent = when {
                params.packageName.isNotEmpty() && params.className.isEmpty() -> {
                    context.packageManager.getLaunchIntentForPackage(params.packageName)
                }
                else -> {
                    Intent()
                }
            }

            if (null == intent) {
                promise.resolve("intent for ${params.packageName} is null")
                return
            }

            when {
                // With both names the target is set explicitly; a class name alone is resolved
                // inside the starting context's own package.
                params.packageName.isNotEmpty() && params.className.isNotEmpty() -> {
                    val componentName = ComponentName(params.packageName, params.className)
                    intent.component = componentName
                }
                params.className.isNotEmpty() -> {
                    intent.setClassName(context, params.className)
                }
            }

            if (params.newTaskFlag) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            if (params.action.isNotEmpty()) {
                intent.action = params.action
            }

            if (params.dataUri.isNotEmpty()) {
                intent.data = Uri.parse(params.dataUri)
            }

            // Needs at least three entries or it throws into the catch. Because it is set after
            // dataUri, it replaces any data that step set.
            if (params.dataParts.isNotEmpty()) {
                intent.data = Uri.fromParts(
                    params.dataParts[0],
                    params.dataParts[1],
                    params.dataParts[2]
                )
            }

            // Setting the type alone would clear the data, so any data is set again with the type.
            if (params.type.isNotEmpty()) {
                intent.setDataAndType(intent.data, params.type)
            }

            if (params.params.isNotEmpty()) {
                for (bean in params.params) {
                    // Int values keep their type. Other numbers, such as Long or decimal values,
                    // are stored as Double, and values of any other type are skipped.
                    if (bean.value is String) {
                        intent.putExtra(bean.key, bean.value as String)
                    } else if (bean.value is Int) {
                        intent.putExtra(bean.key, (bean.value as Number).toInt())
                    } else if (bean.value is Boolean) {
                        intent.putExtra(bean.key, bean.value as Boolean)
                    } else if (bean.value is Number) {
                        intent.putExtra(bean.key, (bean.value as Number).toDouble())
                    }
                }
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            promise.resolve("$e")
            return
        }
        // Success resolves with null, so callers tell success from failure by a null result.
        promise.resolve(null)
    }

    /**
     * True when the package has a launch intent, so an installed package with no launchable
     * activity reports false.
     */
    @ReactMethod
    fun isAppInstall(packageName: String, promise: Promise) {
        promise.resolve(
            reactApplicationContext.packageManager.getLaunchIntentForPackage(packageName) != null)
    }

    @ReactMethod
    fun getActivityIntentExtra(promise: Promise) {
        val context = ProxyPool.getInstance().context as Activity
        val map = Arguments.createMap()
        val bundle = context.intent.extras
        if (bundle != null) {
            for (key in bundle!!.keySet()) {
                val value = bundle!!.get(key)
                when (value) {
                    is String -> {
                        map.putString(key, value)
                    }
                    is Int -> {
                        map.putInt(key, value)
                    }
                    is Boolean -> {
                        map.putBoolean(key, value)
                    }
                    is Number -> {
                        map.putDouble(key, value.toDouble())
                    }
                    else -> {
                        // Anything else, including null, is sent as its toString text.
                        map.putString(key, value.toString())
                    }
                }
            }
        }
        promise.resolve(map)
    }
}
