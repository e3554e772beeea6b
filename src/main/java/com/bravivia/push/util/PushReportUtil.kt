/*
 * Decides whether a push report may be sent by keeping per-key markers in the app's private
 * SharedPreferences file, which is named after the package. Day-based checks store the day of year
 * from Calendar. Token checks store the token, language and day under keys made of a type prefix
 * plus fixed suffixes. Both kinds of check write a fresh marker before returning true, so a later
 * call inside the window falls back to getPreEvnStates. clearLocalPushMessage resets the token
 * markers, which makes isFirstBindToken and reportConditionTokenBind treat the next call as new,
 * and clickEventDelay is a separate one-second click guard.
 */
package com.bravivia.push.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.text.TextUtils
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.UpdateProtocol
import com.dratetor.router.utils.NotFoundComponentException
import java.util.Calendar
import java.util.HashMap

/**
 * 获取推送上报条件
 */
object PushReportUtil{

    /**
     * 推送标识；当标识改变时；重新注册推送信息。
     */
    private val PUSH_TOKEN = "_token"
    private val PUSH_LANGUAGE = "_language"
    /**
     * The value under this suffix is an Int day of year, and -1 means no record.
     */
    private val PUSH_TIME = "_PUSH_TIME"

    /**
     * 根据日期判断是否允许上报。
     */
    fun reportConditionBySomeDay(context: Context, conditionDays: Int, key: String): Boolean {
        // Stays true when nothing is stored yet, when the window has passed, or when an exception
        // is caught before the pre-release check assigns a value.
        var isReport = true
        try {
            val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            val localDay = getLocalTime(sp, key)

            // -1 means nothing is stored yet, or getLocalTime found a value that was not an Int
            // and reset it; the first call records today and reports.
            if (localDay == -1) {
                writeReportConditionToLocal(context, key, getNowTime())
            } else if (Math.abs(getNowTime() - localDay) >= conditionDays) {
                writeReportConditionToLocal(context, key, getNowTime())
            } else {
                // Inside the window the answer comes from the update component's pre-release flag,
                // and no marker is written.
                isReport = getPreEvnStates()
                PushLog.i("PreEvnStates:$isReport")
            }
        }catch (e: Exception){
            e.printStackTrace()
            PushLog.i("Get push report condition exception")
            // Writing today's day here means the next call inside the window is judged by the
            // pre-release flag.
            writeReportConditionToLocal(context, key, getNowTime())
        }
        return isReport
    }

    /**
     * 根据日期判断是否允许上报。
     */
    fun reportConditionByDay(context: Context, key: String): Boolean {
        // A window of 1 reports at most once per calendar day, unless the pre-release flag allows
        // more.
        return reportConditionBySomeDay(context, 1, key)
    }

    /**
     * 判断当前token和mac是否已经上传，未上传则允许上传。
     */
    fun reportConditionTokenBind(context: Context, type: String, token: String): Boolean {
        // Also returned as true when an exception is caught, and in that case nothing is written.
        var isReport = true
        try {
            val language = PushTools.getLanguage()
            val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            val localToken = sp.getString(type + PUSH_TOKEN, "")
            val localLanguage = sp.getString(type + PUSH_LANGUAGE, "")
            // Together with the check below, this reports when any marker is missing, the token or
            // language differs, or more than 20 days have passed. A stored 10 and today 31 give
            // 21, so it reports; today 30 gives exactly 20, so it does not.
            val localTime = getLocalTime(sp, type + PUSH_TIME)

            //如果有缓存信息，则与当前信息进行比对，相同则不进行上报。否则将更新缓存，进行上报。
            if (TextUtils.isEmpty(localToken)
                    || TextUtils.isEmpty(localLanguage)
                    || localTime == -1
                    || localToken != token
                    || localLanguage != language
                    || Math.abs(getNowTime() - localTime) > 20){
                val map = HashMap<String, Any>()
                map[type + PUSH_TOKEN] = token
                map[type + PUSH_LANGUAGE] = language
                // The day is an Int, so wirteReportConditionToLocal stores it with putInt, the
                // type getLocalTime reads back.
                map[type + PUSH_TIME] = getNowTime()
                // The cache is updated before the caller reports. A failed report clears it
                // again (PushTokenBindTask), so the next check reports once more.
                wirteReportConditionToLocal(context, map)
            }else{
                // The cache matches, so only the pre-release flag can still allow a report.
                isReport = getPreEvnStates()
                PushLog.i("PreEvnStates:$isReport")
            }
        }catch (e: Exception){
            e.printStackTrace()
            PushLog.i("Get report condition token and mac bind exception")
        }
        return isReport
    }

    /**
     * 首次绑定token
     */
    fun isFirstBindToken(context: Context, type: String): Boolean {
        var isFirstBind = true
        try {
            val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            val localToken = sp.getString(type + PUSH_TOKEN, "")
            // An absent or empty token counts as a first bind, including after
            // clearLocalPushMessage; an exception also leaves the answer true.
            isFirstBind = TextUtils.isEmpty(localToken)
        }catch (e: Exception){
            e.printStackTrace()
        }
        return isFirstBind
    }

    /**
     * 清除绑定信息
     */
    fun clearLocalPushMessage(context: Context, type: String){
        try {
            val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            val edit = sp.edit()
            edit.putString(type + PUSH_TOKEN, "")
            edit.putString(type + PUSH_LANGUAGE, "")
            // -1 is the value getLocalTime and both condition checks treat as no record.
            edit.putInt(type + PUSH_TIME, -1)
            // commit writes synchronously, so a check right after this sees the cleared values.
            edit.commit()
        }catch (e: Exception){
            e.printStackTrace()
            PushLog.d("Clear push data exception")
        }
    }

    /**
     * Shared gate for clickEventDelay; it is true while the one-second window is open.
     */
    private var clickEventDelay: Boolean = false

    /**
     * Returns true for the first call and false for every call after it until the delayed reset
     * runs about 1000 ms later.
     */
    @Synchronized
    fun clickEventDelay(): Boolean{
        //屏蔽所有点击事件，起到点击防抖的效果
        if (!clickEventDelay) {
            clickEventDelay = true
            //延时1秒后，才可以响应点击事件
            Handler().postDelayed({
                clickEventDelay = false
            }, 1000)
            return true
        }
        return false
    }

    /**
     * 记录缓存信息
     */
    private fun writeReportConditionToLocal(context: Context, key: String, value: Int) {
        val map = HashMap<String, Any>()
        map[key] = value
        wirteReportConditionToLocal(context, map)
    }

    private fun wirteReportConditionToLocal(context: Context, params: Map<String, Any>){
        try {
            val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            val edit = sp.edit()
            val keyset = params.keys
            // Only String, Int and Long values are stored; a value of any other type is skipped
            // without notice.
            for (key in keyset){
                val value = params[key]
                if (value is String){
                    edit.putString(key, value.toString())
                }else if (value is Int){
                    edit.putInt(key, Integer.parseInt(value.toString()))
                }else if (value is Long){
                    edit.putLong(key, java.lang.Long.parseLong(value.toString()))
                }
            }
            // commit blocks until the data is written, and any exception is only logged, so
            // callers cannot tell that the write failed.
            edit.commit()
        }catch (e: Exception){
            e.printStackTrace()
            PushLog.d("Write report condition exception")
        }
    }

    /**
     * 获取本地数据中的对应时间
     */
    private fun getLocalTime(sp: SharedPreferences, key: String): Int{
        var localDay = -1
        try {
            // getInt throws ClassCastException when the key holds another type; the catch then
            // stores -1 and returns -1.
            localDay = sp.getInt(key, -1)
        }catch (e: Exception){
            PushLog.d("LocalTime is not Int")
            val edit = sp.edit()
            edit.putInt(key, -1)
            edit.commit()
        }
        return localDay
    }

    /**
     * 获取当前日期
     */
    private fun getNowTime(): Int {
        // Day of year, from 1 to 366, so the markers carry no year.
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
    }

    /**
     * 预发布环境是否符合上报条件，根据更新组件的外测信息。
     */
    fun getPreEvnStates(): Boolean{
        // Stays false unless the update component is found and reports its pre-release state.
        var isWhite = false
        try {
            val componentClassName = UpdateProtocol::class.java.canonicalName
            val component = ComponentPool.getInstance().getComponent(componentClassName)
            // Only NotFoundComponentException is caught here; a failed cast propagates to the
            // caller.
            isWhite = (component as UpdateProtocol).getPreEvnState()
        }catch (e: NotFoundComponentException) {
            e.printStackTrace()
        }
        return isWhite
    }
}
