/*
 * Keeps a per-app account list and an SDK configuration map as JSON text files in a folder under
 * the external storage root, and keeps them in step with entries in shared preferences. All file
 * access goes through writeFile and getFiles, which put the current app package name in front of
 * the file name. getAccountList/setAccountList and getSDKConfig/setSDKConfig turn that text into
 * insertion-ordered maps and back. initAccountInfo merges file accounts into preferences and, when
 * the counts differ, rebuilds the file from preferences through tranSPToSD. updateAccountList and
 * removeAccount edit the file copy directly, while dealSDKInfo and compareSPAndSD decide for each
 * config key which side wins.
 */
package com.dratetor.react.component.sdk.mys

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import androidx.core.app.ActivityCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.zaltador.collect.tools.AcquisitionTools
import com.zaltador.collect.utils.Utils
import com.jalvivel.foundation.bean.PassPort
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.AccountSharePUtils
import com.jalvivel.foundation.utils.AccountUtil
import com.jalvivel.foundation.utils.FileUtil
import com.jalvivel.foundation.utils.SpUtil
import com.obbedex.ft_logger.LogProxy
import com.dratetor.router.internal.Debugger
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.util.LinkedHashMap

class AccountSDUtil {


    companion object {
        const val TAG = "AccountSDUtil"
        /**
         * Suffixes joined to the package name to form each file name, so every app on the device
         * gets its own pair of files in the shared folder.
         */
        const val FILE_NAME_ACCOUNT = ".obbedex"
        const val FILE_SDK_CONFIG = ".ftconfig"
        /**
         * The class has no fields; all state lives in the files and preferences, so this lazily
         * created object and any other instance behave the same.
         */
        val instance:AccountSDUtil by lazy { AccountSDUtil() }
        /**
         * The companion property instance already produces a JVM getter named getInstance, so this
         * function is renamed for the JVM to avoid the clash; Java callers use obtainInstance.
         */
        @JvmName("obtainInstance")
        fun getInstance() = instance
    }


    /**
     * 检查SD卡账号文件：曾经存在但已被删除就上报，存在就在SP里记录标记
     */
    fun uploadFileStatus(context: Context) {
        // The flag LOCAL_ACCOUNT_FILE_EXIST is set to "1" the first time the file is seen and is
        // never cleared here. Once the file is gone, every later call reports again; a file that
        // was never seen is not reported.
        try {
            // 获取SD卡文件夹路径
            val localSdDirPath =
                FileUtil.SDCardRoot + "hwy" // 通过设备相关方法获取当前文件夹路径来存储登录的设备账号信息
            val sdDir = File(localSdDirPath) //文件存储器
            // mkdir creates only the last folder, not missing parents; a failure surfaces later as
            // an exception caught below.
            if (!sdDir.exists()) sdDir.mkdir()
            val accountFile =
                File(
                    sdDir,
                    Utils.getCurrentAppPackageName(context) + FILE_NAME_ACCOUNT
                )
            // Example: the flag is "1" and the file is missing, so the loss is logged and
            // reported. If the flag is empty and the file is missing, neither branch runs.
            if (!accountFile.exists() && SpUtil.getStringValue(
                    context,
                    "LOCAL_ACCOUNT_FILE_EXIST",
                    ""
                ) == "1"
            ) {
                //监控账号文件有没有被用户删除,如果有就上报
                Debugger.info(
                    "BASE_ACCOUNT_FILE_NOT_EXIST",
                    TAG
                )
                AcquisitionTools.getInstance().collectNetWorkError(
                    context,
                    "deleteBaseAccountFile",
                    "100",
                    "003",
                    "base account file has been deleted"
                )
            } else if (accountFile.exists()) {
                SpUtil.setStringValue(context, "LOCAL_ACCOUNT_FILE_EXIST", "1")
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 在SD卡上写文件
     */
    fun writeFile(context: Context, json: String, filename: String) {
        Debugger.info("start write file", TAG)
        try {
            // When external storage is not mounted, nothing is written and no error is raised.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // 获取SD卡文件夹路径
                val localSdDirPath =
                    FileUtil.SDCardRoot + "hwy"
                val sdDir = File(localSdDirPath)
                if (!sdDir.exists()) {
                    sdDir.mkdir()
                }
                val sdFile =
                    File(sdDir, Utils.getCurrentAppPackageName(context) + filename)
                if (!sdFile.exists()) {
                    try {
                        // FileOutputStream below also creates a missing file, so a failure here is
                        // only printed.
                        sdFile.createNewFile()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Opening without append truncates the file, so each call replaces the whole
                // content. toByteArray uses UTF-8 by default in Kotlin.
                val fos = FileOutputStream(sdFile)
                fos.write(json.toByteArray())
                fos.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 在SD卡上读取文件
     */
    fun getFiles(context: Context, filename: String): String {
        // Stays "" when storage is unmounted, the file is missing, or reading fails; callers treat
        // "" as "no data".
        var returnJson = ""
        Debugger.info("start write file", TAG)
        // 获取SD卡文件夹路径
        try {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val localSdDirPath =
                    FileUtil.SDCardRoot + "hwy"
                val sdDir = File(localSdDirPath)
                if (!sdDir.exists()) {
                    sdDir.mkdir()
                }
                //SD卡下找账号文件
                val sdFile =
                    File(sdDir, Utils.getCurrentAppPackageName(context) + filename)
                // This early return happens before the reader is opened, so nothing needs closing.
                if (!sdFile.exists()) {
                    return returnJson
                }
                var reader: FileReader? = null
                var buffReader: BufferedReader? = null
                try {
                    reader = FileReader(sdFile)
                    buffReader = BufferedReader(reader)
                    var line = buffReader.readLine()
                    while (line != null) {
                        // Every line gets a trailing newline, so a one-line file {"a":"b"} comes
                        // back as {"a":"b"} plus a newline; JSON allows trailing whitespace.
                        returnJson += "$line\n"
                        line = buffReader.readLine()
                    }
                } catch (fileNotFound: FileNotFoundException) {
                    LogProxy.d(TAG, "The File doesn't not exist.")
                } catch (e: IOException) {
                    LogProxy.d(TAG, e.message)
                } finally {
                    reader?.close()
                    buffReader?.close()
                }
                LogProxy.i("$TAG.....", returnJson)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return returnJson
    }




    /**
     * 初始化获取账号列表的方法，读取SD卡账号文件和SP账号文件信息，统一处理后更新
     */
    fun initAccountInfo(activity: Activity) {
        // Without the storage write permission, neither the file check nor the merge runs.
        if (false == requestPermissions(activity)) {//如果没有授权，就直接返回
            return
        }
        uploadFileStatus(activity)
        var hasNewAccount = false
        // The preference list and the file map are read independently; either can be null.
        val accountListOld = AccountSharePUtils.getLocalAccountList(activity)
        val accounts = instance.getAccountList(activity)
        if (accountListOld == null && accounts == null) {
            return
        }
        try {
            // 如果SP账号信息是空，就把SD卡里的账号信息存入SP
            if (accounts != null && accountListOld == null) {
                // Adding i gives each saved entry a distinct, increasing time even within one
                // millisecond: at 1000 ms, three keys get 1000, 1001 and 1002.
                var i: Int = 0
                for (key in accounts.keys) {
                    saveAccountToSP(
                        activity,
                        key,
                        JSON.toJSONString(accounts[key]),
                        (System.currentTimeMillis() + i).toString()
                    )
                    i++
                }
            } else if (accountListOld != null && accounts != null) {
                val uidListOld = getUidStr(accountListOld)
                var i = 0
                for (key in accounts.keys) {
                    // Only uids missing from preferences are added; existing preference entries
                    // are left for the block below.
                    if (!uidListOld!!.contains(key)) {
                        hasNewAccount = true
                        saveAccountToSP(
                            activity,
                            key,
                            JSON.toJSONString(accounts[key]),
                            "" + (System.currentTimeMillis() + i).toString()
                        )
                        i++
                    }
                }
                // After new accounts are added, the old entries are reversed, removed and saved
                // again with offsets from 100 upward. For an old list [A, B], B gets now+100 and A
                // now+101, later than new entries unless there are more than 100.
                if (hasNewAccount) {
                    accountListOld.reverse()
                    for (index in accountListOld.indices) {
                        val passPort = accountListOld[index]
                        AccountUtil.remove(activity, passPort.uid)
                        saveAccountToSP(
                            activity,
                            passPort.uid,
                            JSON.toJSONString(passPort),
                            "" + (System.currentTimeMillis() + index + 100).toString()
                        )
                    }
                }
                // Preferences are re-read because the loop above changed them. A size mismatch,
                // for example an account only in preferences, makes the file be rebuilt from
                // preferences.
                if (AccountSharePUtils.getLocalAccountList(activity).size != accounts.size) {
                    tranSPToSD(activity)
                }
            } else {
                // Reached when preferences have accounts but the file has none, so the file is
                // seeded from preferences.
                tranSPToSD(activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null, not an empty list, for a null or empty input.
     */
    private fun getUidStr(list: List<PassPort>?): List<String>? {
        var uidList: MutableList<String>? = null
        try {
            if (list != null && list.isNotEmpty()) {
                uidList = ArrayList<String>()
                for (passPort in list) {
                    uidList.add(passPort.uid)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return uidList
    }


    /**
     * 存储到共享参数，记录传入的参数，时间是在当前时间基础上进行累加的
     *
     * @param context
     * @param uid          账号UID
     * @param passPort     内容
     * @param currentMills 更新时间
     */
    fun saveAccountToSP(context: Context, uid: String, passPort: String, currentMills: String) {
        // Empty uid or content is skipped silently. The stored value is the JSON text followed by
        // a comma and the time, in one preference entry.
        if (uid.isNotEmpty() && passPort.isNotEmpty()) {
            Debugger.info(
                currentMills,
                TAG
            )
            AccountSharePUtils.put(context, uid, "$passPort,$currentMills")
        }
    }


    /**
     * 将账号信息数据从共享参数导入到SD卡
     */
    fun tranSPToSD(context: Context) {
        // With no preference list, the file is left untouched.
        val accountListOld = AccountSharePUtils.getLocalAccountList(context)
        var accounts = instance.getAccountList(context)
        if (accountListOld != null) {
            try {
                // The file map is reused when present but cleared, so the file ends up holding
                // exactly the preference accounts.
                if (accounts != null) accounts.clear() else accounts =
                    LinkedHashMap<String, PassPort>()
                // reverse mutates the list in place. Map order is the reversed preference order,
                // and a repeated uid keeps its first position but takes the later value.
                accountListOld.reverse()
                for (passPort in accountListOld) {
                    accounts[passPort.uid] = passPort
                }
                instance.setAccountList(context, accounts)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 存储当前账号信息，如果SD卡的账号里已经存在，就把原来的去掉，把现在登录的账号给记录
     */
    fun updateAccountList(context: Context) {
        // Only the file copy is updated here; preferences are not touched.
        try {
            if (false == requestPermissions(context)) {//如果没有授权，就直接返回
                return
            }
            val passPort = BaseSdkTools.getInstance().currentPassPort
            if (passPort != null) {
                val accounts = getAccountList(context)
                if (accounts != null) {
                    // Removing before putting moves the uid to the end of the insertion-ordered
                    // map; a plain put would keep its old place. Example: {A, B, C} with B logged
                    // in becomes {A, C, B}.
                    if (accounts.containsKey(passPort.uid)) {
                        accounts.remove(passPort.uid)
                        accounts[passPort.uid] = passPort
                    } else {
                        accounts[passPort.uid] = passPort
                    }
                    writeFile(context, JSON.toJSONString(accounts), FILE_NAME_ACCOUNT)
                } else {
                    // With no file, the file is rebuilt from preferences, so the current account
                    // is included only if preferences already hold it.
                    tranSPToSD(context)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取账号信息列表(SD卡) ;如果SD卡没有的话就返回null
     *
     * @param context
     * @return
     */
    fun getAccountList(context: Context): MutableMap<String, PassPort>? {
        // 读取SD卡中文件key
        var json = getFiles(context, FILE_NAME_ACCOUNT)
        // An empty read, whether from a missing file, unmounted storage or a read error, becomes
        // null. A JSON parse error is thrown to the caller.
        if (json.isEmpty()) {
            //SD卡没有缓存文件
            return null
        } else {
            // Parsing into a LinkedHashMap keeps the file's key order, which updateAccountList
            // relies on.
            val obj = JSON.parseObject(
                json,
                object : TypeReference<LinkedHashMap<String, PassPort>>() {}
            ) as MutableMap<String, PassPort>?
            return obj
        }
    }

    /**
     * 保存当前用户账号信息数据列表（已存在多个账号信息）,到SD卡
     */
    fun setAccountList(context: Context, accountMaps: Map<String, PassPort>) {
        // Overwrites the whole account file with the given map.
        writeFile(context, JSON.toJSONString(accountMaps), FILE_NAME_ACCOUNT)
    }

    /**
     * 删除列表里某个账号的信息
     *
     * @param context
     */
    fun removeAccount(context: Context, passPort: PassPort) {
        try {
            val accounts = getAccountList(context)
            // The file is rewritten only when the uid is actually present.
            if (accounts != null && accounts.containsKey(passPort.uid)) {
                accounts.remove(passPort.uid)
                writeFile(context, JSON.toJSONString(accounts), FILE_NAME_ACCOUNT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 以下是存储SD处理SDK配置信息的处理方案
     */
    fun dealSDKInfo(context: Context, key: String): String {
        // Four cases. File empty and preferences empty: preferences get "". File empty and
        // preferences set: nothing changes. File set and preferences set: the preference value
        // overwrites the file. File set and preferences empty: the file value is copied to
        // preferences. The preference value is returned in every case.
        try {
            val temp = getSDKConfigForKey(context, key)
            if (temp.isNullOrEmpty()) {//如果SD卡没有找到这个key
                if (SpUtil.getStringValue(context, key, "").isEmpty()) {
                    //SP也同样为空,存储""即可(存null不行，通过key获取不到值默认会获取null.class)
                    SpUtil.setStringValue(context, key, temp)
                }
            } else {
                if (SpUtil.getStringValue(context, key, "").isNotEmpty()) {
                    // SD卡有这个key并且SP不为空,就将SP的值存到SD卡
                    val value = SpUtil.getStringValue(context, key, "")
                    forceSaveSDKConfigForKey(context, key, value)
                } else {
                    // SD卡有这个key但SP为空,就将SD卡的值存到SP
                    SpUtil.setStringValue(context, key, temp)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return SpUtil.getStringValue(context, key, "")
    }

    /**
     * 用于比较SD卡里的SDK信息和传入的值,如果一样就不改变,如果不一样就修改SD卡
     * @param value 要保存的最新配置
     */
    fun compareSPAndSD(context: Context, key: String,value: String) {
        try {
            //先去本地获取旧的配置文件
            val temp = getSDKConfigForKey(context, key)
            // An empty value is ignored, so this never clears a stored key. A missing key is
            // added; a different value replaces the stored one.
            if (value.isNotEmpty()) {//传入的值不为空:SD卡没有就保存,不同就修改SD
                if (temp.isNullOrEmpty()) {
                    saveSDKConfigForKey(context, key, value)
                } else {
                    if (value != temp) {
                        forceSaveSDKConfigForKey(context, key, value)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 获取对应key的SDK配置,没有返回空串
    fun getSDKConfigForKey(context: Context, key: String): String? {
        // Returns "" for a missing key, and may return null if the file maps the key to JSON null.
        val map = getSDKConfig(context)
        return if (map.containsKey(key)) {
            map[key]
        } else {
            ""
        }
    }

    // 保存key对应的SDK配置,文件没有就创建
    fun saveSDKConfigForKey(context: Context, key: String, value: String) {
        try {
            val config = getSDKConfig(context)
            // Never overwrites an existing key, yet still rewrites the file even when nothing
            // changed.
            if (!config.containsKey(key) && value.isNotEmpty()) {
                config[key] = value
            }
            setSDKConfig(context, config)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // 强制保存key对应的SDK配置,文件没有就创建或更新
    fun forceSaveSDKConfigForKey(context: Context, key: String, value: String) {
        try {
            val config = getSDKConfig(context)
            // An empty value leaves the old entry, but the file is still rewritten with the
            // current map.
            if (value.isNotEmpty()) {
                //本地更新只更新SD卡对应key的值;不更新SP
                config[key] = value
            }
            setSDKConfig(context, config)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // 设置SDK配置到SD卡，（包括了所有sdk配置的map，供覆盖存储操作）
    private fun setSDKConfig(context: Context, sdkConfig: Map<String, String>?) {
        if (sdkConfig == null) return
        writeFile(context, JSON.toJSONString(sdkConfig), FILE_SDK_CONFIG)
    }

    // 获取SD卡里所有的SDK配置
    private fun getSDKConfig(context: Context): MutableMap<String, String> {
        // A missing, unreadable or unparsable file yields an empty mutable map, so the save
        // methods can add to it and create the file.
        var returnMap: MutableMap<String, String> = LinkedHashMap()
        try {
            // 读取SD卡中文件key
            val json = getFiles(context, FILE_SDK_CONFIG)
            if (json.isNotEmpty()) {
                val obj = JSON.parseObject(
                    json,
                    object : TypeReference<LinkedHashMap<String, String>>() {})
                returnMap = obj
            }

        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return returnMap
    }


    /**
     * Only checks the external-storage write permission and never prompts the user; any exception
     * counts as not granted.
     */
    fun requestPermissions(context: Context): Boolean {
        var isGranted = false
        try {
            val needPermission = ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (needPermission == PackageManager.PERMISSION_GRANTED) {
                isGranted = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isGranted
    }


}
