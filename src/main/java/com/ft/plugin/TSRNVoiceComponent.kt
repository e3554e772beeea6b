/*
 * Connects voice features to the game side: it records, plays, uploads, downloads and transcribes
 * audio, and reports each outcome as a JSON event sent through callUnity. init must run first,
 * because it configures the shared ServerInteraction singleton and the URL prefix that downloads
 * use. Recording state passes through nativePath: start stores it, and both stop and upload report
 * it back. Each event carries code, obj and msg, with "100" for success, "101" for failure and
 * "102" for a granted permission request. The u3d* methods unpack Params and delegate to the
 * protocol overrides.
 */
package com.ft.plugin

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import com.alibaba.fastjson.JSONObject
import com.dratetor.ServerInteraction.CallbackResult
import com.dratetor.ServerInteraction.DownloadResult
import com.dratetor.ServerInteraction.FileType
import com.dratetor.ServerInteraction.ResultCallback
import com.dratetor.ServerInteraction.ServerInteraction
import com.dratetor.ServerInteraction.TranslateResult
import com.dratetor.ServerInteraction.UploadResult
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.VoiceProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack
import io.dratetor.amr.AudioDecoder
import io.dratetor.amr.AudioEncoder
import io.dratetor.amr.AudioListener
import java.io.File

class TSRNVoiceComponent : ExtendServiceComponent(), ReactBundleProtocol , VoiceProtocol {

    companion object {
        /**
         * Passed to EasyPermission with the permission request, so the request and its result
         * share this code.
         */
        private const val REQUEST_CODE = 666
    }

    /**
     * Created on each voicePermissionCheck call; onRequestPermissionsResult forwards results to it
     * only after that, otherwise the null-safe call does nothing.
     */
    private var easyPermission: EasyPermission? = null

    /**
     * Holds the path given to the last recording start; voiceRecordStop and voiceUpload report
     * this value, so it stays empty until a recording has started.
     */
    private var nativePath = ""

    /**
     * Put in front of download URLs that lack a scheme; init only ever switches it to "https:",
     * never back.
     */
    private var prefix = "http:"

    /**
     * Attached before each recording start; it only logs when the encoder stops on its own, and it
     * sends no event to the game side.
     */
    private val audioListener =
        AudioListener {
            Debugger.info("voice recording time is long, the system automatically stops")
        }

    override fun moduleName(): String = "TSRNVoiceComponent"

    /**
     * 语音模块初始化
     * @param params 内含参数：
     *              p1 / voiceDomain：语音服务域名
     *              p2 / encryptKey：加密密钥
     *              p3 / useHttps：是否使用 https（"1" 为使用）
     */
    override fun init(params: Params) {
        // The singleton is configured here and reused by download, translate and upload, so those
        // calls depend on init having run.
        val serverInteraction = ServerInteraction.getInstance()
        Debugger.info("voice params : $params")
        // The domain is stored scheme-relative ("//host"), and the choice of key name depends on
        // useSdkJson: "voiceDomain" when it is true, "p1" when it is false or appTool() is null.
        serverInteraction.serverDomain = "//" + params
            .getString(if (appTool()?.useSdkJson() == true) "voiceDomain" else "p1")
        // Only the exact string "1" turns https on; any other value, including a missing one,
        // leaves it off.
        serverInteraction.useHttps = "1" == params
            .getString(if (appTool()?.useSdkJson() == true) "useHttps" else "p3")
        serverInteraction.encryptKey = params
            .getString(if (appTool()?.useSdkJson() == true) "encryptKey" else "p2")
        if (serverInteraction.useHttps) {
            prefix = "https:"
        }
        serverInteraction.gid = projectInfo().appId
    }

    /**
     * 获取语音文件
     *
     * @param path        保存的本地路径
     * @param downloadUrl 远程下载路径
     * @param enableEncrypt  是否开启加密
     */
    override fun voiceDownload(path: String, downloadUrl: String, enableEncrypt: Boolean) {
        // Takes the text after the last "/", so "//host/a/b.amr" gives "b.amr"; a URL that ends in
        // "/" gives an empty name.
        var localName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1)
        Debugger.info("voice downloadUrl : $downloadUrl save path : $path")
        //保存路径查看文件夹下是否存在，存在就不用操作，不存在的话就创建文件夹路径
        val f = File(path + File.separator + "download")
        // mkdirs creates any missing parent folders as well; its result is not checked, so a
        // failure shows up later as a download error.
        if (!f.exists()) {
            f.mkdirs()
        }
        //远程路径
        var downloadUrl = downloadUrl
        //如果不是http或者https开头的就自动加上对应的开头
        if (!downloadUrl.startsWith("http")) {
            downloadUrl = prefix + downloadUrl
        }
        Debugger.info("DownLoadUrl:$downloadUrl")
        // With path "/data/v" the file is saved as "/data/v/download/b.amr".
        localName = path + File.separator + "download" + File.separator + localName
        ServerInteraction.getInstance().download(
            downloadUrl, localName, enableEncrypt,
            object : ResultCallback() {
                override fun onResponse(result: CallbackResult) {
                    // The cast assumes download always returns a DownloadResult; any other type
                    // throws inside the callback.
                    val downloadResult = result as DownloadResult
                    val file = downloadResult.localFilePath
                    val jsonObject = JSONObject()
                    jsonObject["code"] = "100"
                    val obj = JSONObject()
                    obj["localPath"] = file
                    obj["errmsg"] = result.msg
                    jsonObject["obj"] = obj
                    jsonObject["msg"] = ""
                    gameProxyTool()?.let {
                        val event = it.createEvent("doVoiceRecordDownload", jsonObject).toString()
                        it.callUnity(event)
                    }
                }

                override fun onError(e: Exception) {
                    e.printStackTrace()
                    val jsonObject = JSONObject()
                    jsonObject["code"] = "101"
                    val obj = JSONObject()
                    // On failure the event reports the folder path passed in, not the computed
                    // file path.
                    obj["localPath"] = path
                    obj["errmsg"] = ""
                    jsonObject["obj"] = obj
                    jsonObject["msg"] = ""
                    gameProxyTool()?.let {
                        val event = it.createEvent("doVoiceRecordDownload", jsonObject).toString()
                        it.callUnity(event)
                    }
                }
            }
        )
    }

    /**
     * 播放语音
     *
     * @param path 语音文件本地路径
     */
    override fun voicePlay(path: String) {
        Debugger.info("voice play path : $path")
        try {
            // Playback errors are only logged, so the game side gets no doVoicePlay event when
            // start throws.
            AudioDecoder.getInstance().start(path)
            // The listener reports code "100" with the played path each time the decoder invokes
            // it.
            AudioDecoder.getInstance().setListener {
                val jsonObject = JSONObject()
                jsonObject["code"] = "100"
                val obj = JSONObject()
                obj["path"] = path
                obj["msg"] = ""
                jsonObject["obj"] = obj
                jsonObject["msg"] = ""
                gameProxyTool()?.let {
                    val event = it.createEvent("doVoicePlay", jsonObject).toString()
                    it.callUnity(event)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 关闭播放语音
     */
    override fun voicePlayStop() {
        try {
            Debugger.info("play stop")
            // Exceptions are swallowed, and stopping sends no event.
            AudioDecoder.getInstance().stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 语音录制
     * @param path 语音存储路径
     */
    override fun voiceRecordStart(
        path: String,
        enableEncrypt: Boolean
    ) {
        Debugger.info("voice-path : $path")
        val checkPermission = ActivityCompat.checkSelfPermission(
            getContext(),
            Manifest.permission.RECORD_AUDIO
        )
        // Recording starts only when RECORD_AUDIO is already granted; otherwise the method returns
        // without any event, and the game side must request permission through
        // voicePermissionCheck.
        if (checkPermission == PackageManager.PERMISSION_GRANTED) {
            start(path, enableEncrypt)
        }
    }

    private fun start(path: String, enableEncrypt: Boolean) {
        // The listener is set before the encoder starts so that an automatic stop during this
        // recording is logged.
        AudioEncoder.getInstance().setListener(audioListener)
        nativePath = path
        Debugger.info("nativePath : $nativePath")
        try {
            // A successful start sends no event; the matching doVoiceRecord success event comes
            // from voiceRecordStop.
            AudioEncoder.getInstance().start(nativePath, enableEncrypt)
        } catch (e: Exception) {
            e.printStackTrace()
            val jsonObject = JSONObject()
            jsonObject["code"] = "101"
            jsonObject["obj"] = JSONObject()
            jsonObject["msg"] = ""
            gameProxyTool()?.let {
                val event = it.createEvent("doVoiceRecord", jsonObject).toString()
                it.callUnity(event)
            }
        }
    }

    /**
     * 语音停止录制
     */
    override fun voiceRecordStop() {
        val jsonObject = JSONObject()
        try {
            // The duration returned by stop is truncated to an Int, and the event is sent after
            // the try/catch, so both success and failure reach the game side.
            val times = AudioEncoder.getInstance().stop().toInt()
            jsonObject["code"] = "100"
            val obj = JSONObject()
            obj["localPath"] = nativePath
            obj["times"] = times
            obj["errmsg"] = ""
            jsonObject["obj"] = obj
            jsonObject["msg"] = ""
        } catch (e: Exception) {
            e.printStackTrace()
            jsonObject["code"] = "101"
            jsonObject["obj"] = JSONObject()
            jsonObject["msg"] = ""
        }
        gameProxyTool()?.let {
            val event = it.createEvent("doVoiceRecord", jsonObject).toString()
            it.callUnity(event)
        }
    }

    /**
     * Bound to the main looper, so the delayed translate request is issued from the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 语音翻译接口(语音转文字)，延时 1 秒后发起请求
     * @param key 语音文件的 key
     */
    override fun voiceTranslate(key: String) {
        // The request runs 1000 ms after the call; several calls in a row each post their own
        // delayed request, and each one produces its own event.
        handler.postDelayed(
            {
                ServerInteraction.getInstance().translate(
                    key,
                    object : ResultCallback() {
                        override fun onResponse(result: CallbackResult) {
                            Debugger.info("voiceTranslate result code : " + result.code + " msg : " + result.msg)
                            val translateResult = result as TranslateResult
                            val jsonObject = JSONObject()
                            val obj: JSONObject
                            // Success is judged only by msg equal to "0", not by result.code; the
                            // translated text is included either way.
                            if ("0" == result.msg) {
                                jsonObject["code"] = "100"
                            } else {
                                jsonObject["code"] = "101"
                            }
                            obj = JSONObject()
                            obj["result"] = translateResult.result
                            obj["key"] = key
                            obj["errmsg"] = result.msg
                            jsonObject["obj"] = obj
                            jsonObject["msg"] = ""

                            gameProxyTool()?.let {
                                val event = it.createEvent("doVoiceTranslate", jsonObject).toString()
                                it.callUnity(event)
                            }
                        }

                        override fun onError(e: Exception) {
                            e.printStackTrace()
                            val jsonObject = JSONObject()
                            jsonObject["code"] = "101"
                            val obj = JSONObject()
                            obj["result"] = ""
                            obj["key"] = key
                            obj["errmsg"] = ""
                            jsonObject["obj"] = obj
                            jsonObject["msg"] = ""

                            gameProxyTool()?.let {
                                val event = it.createEvent("doVoiceTranslate", jsonObject).toString()
                                it.callUnity(event)
                            }
                        }
                    }
                )
            },
            1000
        )

    }

    /**
     * 上传语音文件
     * @param  serverSavePath 语音文件处于服务器的保存路径
     *          传 "" 时使用 渠道 + "/" + 玩家 uid
     * @param uploadUrl 语音文件上传路径
     */
    override fun voiceUpload(
        serverSavePath: String,
        uploadUrl: String
    ) {
        var serverSavePath = serverSavePath
        // An empty uploadUrl fails at once with code "101" and never reaches the server.
        if (uploadUrl.length == 0) {
            val jsonObject = JSONObject()
            jsonObject["code"] = "101"
            val obj = JSONObject()
            obj["localPath"] = ""
            obj["downUrl"] = uploadUrl
            obj["key"] = ""
            obj["errmsg"] = "上传文件路劲有误"
            jsonObject["obj"] = obj
            jsonObject["msg"] = ""

            gameProxyTool()?.let {
                val event = it.createEvent("doVoiceRecordUpload", jsonObject).toString()
                it.callUnity(event)
            }
            return
        }
        Debugger.info("voice upload path : $nativePath")
        // Example: with channel "cn" and uid "42", an empty save path becomes "cn/42".
        if (serverSavePath.length == 0) {
            serverSavePath = projectInfo().channel + "/" + accountInfo().uid
        }
        Debugger.info("voice uploadUrl : $uploadUrl serverPath : $serverSavePath")
        // The file name is the last segment of uploadUrl, so "/sdcard/rec/x.amr" gives "x.amr".
        val fileName = uploadUrl.substring(uploadUrl.lastIndexOf("/") + 1)
        Debugger.info("voice upload file name : $fileName")
        ServerInteraction.getInstance().upload(
            FileType.amrVoice, serverSavePath, fileName, uploadUrl, 16000, object : ResultCallback() {
            override fun onResponse(result: CallbackResult) {
                Debugger.info("voiceUpload result code : " + result.code + " msg : " + result.msg)
                val uploadResult = result as UploadResult
                val jsonObject = JSONObject()
                // Here success depends on the numeric code being 0, unlike translate, which checks
                // msg.
                if (uploadResult.code == 0) {
                    Debugger.info("voice upload success key : " + uploadResult.key)
                    // The download URL is the first download host joined to the returned key with
                    // no separator, so downHost must contain at least one entry.
                    val downloadUrl = uploadResult.downHost[0] + uploadResult.key
                    val obj = JSONObject()
                    // The reported localPath is the last recording path, whatever file was
                    // actually uploaded.
                    obj["localPath"] = nativePath
                    obj["downUrl"] = downloadUrl
                    obj["key"] = uploadResult.key
                    obj["errmsg"] = uploadResult.msg
                    jsonObject["code"] = "100"
                    jsonObject["obj"] = obj
                    jsonObject["msg"] = ""
                } else {
                    val obj = JSONObject()
                    obj["localPath"] = nativePath
                    obj["downUrl"] = ""
                    obj["key"] = uploadResult.key
                    obj["errmsg"] = uploadResult.msg
                    jsonObject["code"] = "101"
                    jsonObject["obj"] = obj
                    jsonObject["msg"] = ""
                }

                gameProxyTool()?.let {
                    val event = it.createEvent("doVoiceRecordUpload", jsonObject).toString()
                    it.callUnity(event)
                }
            }

            override fun onError(e: Exception) {
                e.printStackTrace()
                val jsonObject = JSONObject()
                jsonObject["code"] = "101"
                val obj = JSONObject()
                obj["localPath"] = nativePath
                obj["downUrl"] = ""
                obj["key"] = ""
                obj["errmsg"] = ""
                jsonObject["obj"] = obj
                jsonObject["msg"] = ""

                gameProxyTool()?.let {
                    val event = it.createEvent("doVoiceRecordUpload", jsonObject).toString()
                    it.callUnity(event)
                }
            }
        }
        )
    }

    /**
     * 请求录音和读写权限
     */
    private fun voicePermissionCheck() {
        // The callback answers on doVoiceRecord, the same event name that recording uses, so the
        // game side tells the two apart by code "102".
        easyPermission = EasyPermission.with(getContext(), object : PermissionResultCallBack {
            override fun onBasicPermissionSuccess() {
                val jsonObject = JSONObject()
                jsonObject["code"] = "102"
                jsonObject["obj"] = JSONObject()
                jsonObject["msg"] = ""
                gameProxyTool()?.let {
                    val event = it.createEvent("doVoiceRecord", jsonObject).toString()
                    it.callUnity(event)
                }
            }

            override fun onBasicPermissionFailed() {
                val jsonObject = JSONObject()
                jsonObject["code"] = "101"
                jsonObject["obj"] = JSONObject()
                jsonObject["msg"] = ""
                gameProxyTool()?.let {
                    val event = it.createEvent("doVoiceRecord", jsonObject).toString()
                    it.callUnity(event)
                }
            }

            // When a rationale is needed it is handled exactly like a refusal, which reports code
            // "101".
            override fun onBasicPermissionFailedNeedRational() {
                onBasicPermissionFailed()
            }
        })
        // Asks for microphone and storage access together; the outcome arrives later through
        // onRequestPermissionsResult.
        easyPermission!!.code(REQUEST_CODE)
            .permissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).request()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are forwarded only when an activity is present and a request was made earlier;
        // otherwise they are ignored.
        getActivity()?.let { easyPermission?.handleResult(it, requestCode, permissions, grantResults)}
    }

    fun u3dDoVoiceTranslate(params: Params) {
        voiceTranslate(params.getString("key"))
    }

    /**
     * Shared by record start and download; each of those calls overwrites it before use.
     */
    private var mEnableEncrypt = true

    fun u3dDoVoiceRecordStart(params: Params) {
        // Encryption is on only when "encrypt" is exactly "1"; a missing or different value turns
        // it off for this recording.
        mEnableEncrypt = params.getString("encrypt") == "1"
        voiceRecordStart(params.getString("path"), mEnableEncrypt)
    }

    fun u3dDoVoiceRecordStop() {
        voiceRecordStop()
    }

    fun u3dDoVoiceUpload(params: Params) {
        // The save path is read from the key "serviceSavePath", and an empty value falls back to
        // channel and uid inside voiceUpload.
        voiceUpload(params.getString("serviceSavePath"), params.getString("uploadUrl"))
    }

    fun u3dDoVoiceDownload(params: Params) {
        // Encryption for the download is decided per call in the same way as for recording.
        mEnableEncrypt = params.getString("encrypt") == "1"
        voiceDownload(params.getString("path"), params.getString("downloadUrl"), mEnableEncrypt)
    }


    fun u3dDoVoicePlay(params: Params) {
        voicePlay(params.getString("path"))
    }

    fun u3dDoVoicePlayStop() {
        voicePlayStop()
    }

    fun u3dDoVoicePermissionCheck() {
        voicePermissionCheck()
    }

    override fun bundleName(): String? {
        // Returning null means this component names no bundle of its own.
        return null
    }

    /**
     * A new package instance is created on every call.
     */
    override fun getReactPackage(): Any {
        return TSRNVoicePackage()
    }
}
