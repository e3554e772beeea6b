/*
 * Runs a network diagnostic behind a popup dialog. register shows a CheckDialog and parses a JSON
 * spec into HTTP, socket and DNS tasks, and a device probe starts at once on the IO dispatcher.
 * When the dialog calls back through IPopupWindowClickListener, startCheck runs the parsed tasks
 * on a background coroutine and reports end or error on the main thread. reportInfo writes the
 * dialog's collected text to a cache file and posts it to updateUrl with device and game fields.
 * taskList and infos are shared singleton state, so register must run before startCheck, and a new
 * register replaces the earlier tasks.
 */
package org.bravivia.network

import android.app.Activity
import android.view.Gravity
import com.alibaba.fastjson.JSON
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.bravivia.network.bean.NetworkGameInfo
import org.bravivia.network.task.Task
import org.bravivia.network.task.impl.DeviceTask
import org.bravivia.network.task.impl.DnsTask
import org.bravivia.network.task.impl.HttpPostTask
import org.bravivia.network.task.impl.HttpTask
import org.bravivia.network.task.impl.SocketTask
import org.bravivia.network.task.impl.UpdateCallback
import org.bravivia.network.view.CheckDialog
import org.bravivia.network.view.IPopupWindowClickListener

class NetworkTools private constructor() : IPopupWindowClickListener {
    companion object {
        /**
         * One instance is created lazily under a lock, and the constructor is private, so every
         * caller shares the same task list and infos map.
         */
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetworkTools()
        }
    }

    private val taskList = mutableListOf<Task>()

    var language = "cn"
    var deviceId = ""
    var homeDeviceInfo: String = ""
        private set
    var infoPageDevice: String = ""
        private set
    val infos = mutableMapOf<TaskType, String>()

    var gameInfo: NetworkGameInfo = NetworkGameInfo()
        set(value) {
            // Assigning gameInfo also overwrites language. A language set directly lasts only
            // until gameInfo is assigned again.
            field = value
            language = value.language
        }

    var customerServiceEmail = ""
        set(value) {
            field = value
            Debugger.info("客服邮箱: $value", "CheckNetWork")
        }

    fun setHomeDeviceInfo(info: String) {
        homeDeviceInfo = info
    }

    fun setInfoPageDevice(info: String) {
        infoPageDevice = info
    }

    var updateUrl = ""
        set(value) {
            field = value
            Debugger.info("上报URL: $value", "CheckNetWork")
        }

    fun register(activity: Activity, json: String) {
        Debugger.info("需要检测的数据: $json", "CheckNetWork")
        val view = CheckDialog(activity, this)
        val netWorkCallback = view.iNetWorkCallback
        view.dialog.showAtLocation(activity.window.decorView, Gravity.TOP, 0, 0)
        initTasks(activity, json, netWorkCallback)
    }

    private fun initTasks(
        activity: Activity,
        task: String,
        netWorkCallback: INetWorkCallback
    ) {
        // Each register starts from an empty list. If parsing throws partway, tasks added before
        // the exception stay in the list while error is reported.
        taskList.clear()
        try {
            val json = JSON.parseObject(task)
            json.getJSONArray("url")?.let {
                if (!it.isEmpty()) {
                    val list = mutableListOf<String>()
                    for (i in it) {
                        list.add(i.toString())
                    }
                    taskList.add(HttpTask(list, netWorkCallback))
                }
            }

            val socketList = mutableListOf<String>()
            val dns = mutableListOf<String>()

            json.getJSONArray("socket")?.let {
                if (!it.isEmpty()) {
                    for (i in it) {
                        val ipPort = i.toString()
                        val ip = ipPort.split(":")[0]
                        dns.add(ip)
                        socketList.add(ipPort)
                    }
                    taskList.add(SocketTask(socketList, netWorkCallback))
                }
            }

            json.getJSONArray("sdk")?.let {
                if (!it.isEmpty()) {
                    for (i in it) {
                        dns.add(i.toString())
                    }
                }
            }
            // The DNS task is added even when neither "socket" nor "sdk" is present, in which case
            // its list is empty. Adding it last makes it run after the HTTP and socket tasks.
            taskList.add(DnsTask(dns, netWorkCallback))
        } catch (exception: Exception) {
            exception.printStackTrace()
            netWorkCallback.error("json 解析出现异常, ${exception.message}")
            return
        }
        // The device probe starts right after parsing and is not awaited by startCheck. cancel()
        // ends this coroutine once execute returns.
        GlobalScope.launch(Dispatchers.IO) {
            DeviceTask(activity, netWorkCallback).execute()
            cancel()
        }
    }

    override fun startCheck(checkDialog: CheckDialog) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                infos.clear()
                // Tasks run one after another in list order. An exception from any task skips the
                // rest and goes to the error callback.
                for (task in taskList) {
                    task.execute()
                }
                // The device entry is written after the tasks, using whatever infoPageDevice holds
                // at that moment.
                infos[TaskType.DEVICE] = infoPageDevice
                // end and error are dialog callbacks, so they are switched to the main thread.
                withContext(Dispatchers.Main) {
                    checkDialog.iNetWorkCallback.end()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    checkDialog.iNetWorkCallback.error("系统错误: ${e.message}")
                }
            }
            cancel()
        }
    }

    override fun reportInfo(checkDialog: CheckDialog, msg: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val time = System.currentTimeMillis()
            val maps = mutableMapOf<String, String>()
            maps["createTime"] = "$time"
            maps["productId"] = gameInfo.projectId
            maps["serverId"] = gameInfo.serverId
            maps["passport"] = gameInfo.uid
            maps["gameVersion"] = ToolHelper.appTool()?.appVersionName ?: ""
            maps["channel"] = gameInfo.channelId
            maps["channelVersion"] = gameInfo.channelVersion
            maps["mac"] = ToolHelper.appTool()?.deviceImei ?: ""
            maps["model"] = ToolHelper.appTool()?.model ?: ""
            maps["os"] = ToolHelper.appTool()?.systemVersion ?: ""
            maps["mobile"] = msg
            maps["ext"] = "extmsg"
            // verifyKey is the lowercase MD5 of the time, projectId, serverId, uid and a fixed
            // suffix, joined in that order. It reuses the createTime value and is empty if
            // stringTool() returns null.
            maps["verifyKey"] =
                ToolHelper.stringTool()?.MD5("$time${gameInfo.projectId}${gameInfo.serverId}${gameInfo.uid}VERIFY_KEY_SALT")
                    ?.lowercase(Locale.getDefault()) ?: ""

            val info = checkDialog.baseInfo.toString()
            Debugger.info(info, "CheckNetWork")

            // The millisecond suffix gives each report its own file name. If writing fails, the
            // dialog gets updateResult(false) and nothing is uploaded.
            val file = try {
                File(
                    checkDialog.activity.externalCacheDir,
                    "network${System.currentTimeMillis()}.txt"
                ).apply { writeText(info) }
            } catch (e: Exception) {
                e.printStackTrace()
                checkDialog.updateResult(false)
                return@launch
            }

            // The file is sent under the field name "file" with maps as the other fields, and the
            // upload result is passed straight to the dialog.
            HttpPostTask(updateUrl, "file", file, maps, object : UpdateCallback {
                override fun callback(result: Boolean) {
                    checkDialog.updateResult(result)
                }
            }).execute()
            cancel()
        }
    }

    override fun showInfo(checkDialog: CheckDialog) {
        // The result popup is anchored to the top of the activity's decor view, the same spot
        // register uses for the check dialog.
        checkDialog.resultMsgDialog.showAtLocation(
            checkDialog.activity.window.decorView,
            Gravity.TOP,
            0,
            0
        )
    }
}
