/*
 * Bridges a Unity game to voice features: recording to a local file, uploading and downloading
 * clips through the ServerInteraction singleton, server-side translation, playback and a
 * microphone permission check. Each entry point reports back to the game asynchronously, by
 * building an event with a string code ("100" success, "101" failure, "102" permissions granted),
 * an "obj" payload and an empty "msg", then passing it to callUnity. init must run first so the
 * server client has its domain, key and app id. nativePath is shared state: voiceRecordStart sets
 * it, and voiceRecordStop and the upload callbacks report it as localPath.
 */
package sdk.proxy.component

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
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
import com.dratetor.router.listener.PermissionListener
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.NewPermissionProtocol
import com.dratetor.router.protocol.function.VoiceProtocol
import com.dratetor.router.utils.Params

import io.dratetor.amr.AudioDecoder
import io.dratetor.amr.AudioEncoder
import io.dratetor.amr.AudioListener

import java.io.File

class VoiceComponent : ExtendServiceComponent(), VoiceProtocol {

    /**
     * Path of the current recording; empty until voiceRecordStart gets past the permission check,
     * then overwritten by each later start.
     */
    private var nativePath = ""

    private val prefix: String = "http:"

    // 录音权限插件
    private var permissionPlugin: NewPermissionProtocol? = null

    /**
     * Installed on the encoder before each recording; when the encoder ends a recording on its own
     * it only logs, so the game still gets its doVoiceRecord result only from voiceRecordStop.
     */
    private val audioListener = object : AudioListener {
        override fun end() {
            Debugger.info("voice recording time is long, the system automatically stops")
        }
    }

    /**
     * Configures the shared server client from the params: the domain is stored in scheme-relative
     * form ("//" plus p1), HTTPS is on only when p3 is exactly "1", p2 becomes the encryption key,
     * and the app id is used as gid.
     */
    override fun init(params: Params) {
        val api = ServerInteraction.getInstance()
        Debugger.info("voice params : $params")
        api.serverDomain = "//" + params.getString("p1")
        api.useHttps = "1" == params.getString("p3")
        api.encryptKey = params.getString("p2")
        api.gid = projectInfo().appId
    }


    override fun voiceTranslate(key: String,) {
        // 延迟一秒后再请求语音翻译
        Handler().postDelayed({
            try {
                // This try only covers exceptions thrown synchronously by translate; later
                // failures arrive through onError, which always sends code "101" with empty result
                // and errmsg.
                ServerInteraction.getInstance().translate(key, object : ResultCallback() {
                    override fun onResponse(result: CallbackResult) {
                        Debugger.info("voice result code : ${result.code} msg : ${result.msg}")
                        val oci = JSONObject()
                        // Success is decided by code being 0; the game sees "100" for success
                        // and "101" otherwise, with the server msg passed back as errmsg.
                        if (result.code == 0)
                            oci.put("code", "100")
                        else
                            oci.put("code", "101")
                        val objectValue = JSONObject()
                        // The response is cast to TranslateResult, and the key is echoed back so
                        // the game can match the result to its request.
                        objectValue.put("result", (result as TranslateResult).result)
                        objectValue.put("key", key)
                        objectValue.put("errmsg", result.msg)
                        oci.put("obj", objectValue)
                        oci.put("msg", "")
                        val jsonObject = gameProxyTool()?.createEvent("doVoiceTranslate", oci)
                        gameProxyTool()?.callUnity(jsonObject.toString())
                    }

                    override fun onError(exception: Exception) {
                        exception.printStackTrace()
                        val oci = JSONObject()
                        oci.put("code", "101")
                        val objectValue = JSONObject()
                        objectValue.put("result", "")
                        objectValue.put("key", key)
                        objectValue.put("errmsg", "")
                        oci.put("obj", objectValue)
                        oci.put("msg", "")
                        val jsonObject = gameProxyTool()?.createEvent("doVoiceTranslate", oci)
                        gameProxyTool()?.callUnity(jsonObject.toString())
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 1000)
    }

    /**
     * Returns without sending any event when the permission plugin is null or does not report
     * RECORD_AUDIO as granted, because a null result never equals PERMISSION_GRANTED.
     */
    override fun voiceRecordStart(path: String, enableEncrypt: Boolean) {
        Debugger.info("voice-path : $path")

        if (permissionPlugin?.checkPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        AudioEncoder.getInstance().setListener(audioListener)
        // Stored before start so that stop and upload later report this path even if start throws.
        nativePath = path
        Debugger.info("nativePath : $nativePath")

        try {
            // Only a failure to start is reported here, as doVoiceRecord code "101"; a successful
            // start sends nothing, and the success event comes from voiceRecordStop.
            AudioEncoder.getInstance().start(nativePath, enableEncrypt)
        } catch (e: Exception) {
            e.printStackTrace()
            val objectValue = JSONObject()
            val objectArg = JSONObject()
            objectValue.put("code", "101")
            objectValue.put("obj", objectArg)
            objectValue.put("msg", "")
            val jsonObject = gameProxyTool()?.createEvent("doVoiceRecord", objectValue)
            gameProxyTool()?.callUnity(jsonObject.toString())
        }
    }

    override fun voiceRecordStop() {
        Debugger.info("voice-13")
        try {
            Debugger.info("voice-14")
            // The value returned by stop is sent to the game as "times", together with the path
            // set by the last voiceRecordStart; any exception from stop becomes code "101" with an
            // empty obj.
            val time = AudioEncoder.getInstance().stop()
            val valueJSONObject1 = JSONObject()
            valueJSONObject1.put("code", "100")
            val valueJSONObject2 = JSONObject()
            valueJSONObject2.put("localPath", nativePath)
            valueJSONObject2.put("times", time)
            valueJSONObject2.put("errmsg", "")
            valueJSONObject1.put("obj", valueJSONObject2)
            valueJSONObject1.put("msg", "")
            val jsonObject = gameProxyTool()?.createEvent("doVoiceRecord", valueJSONObject1)
            gameProxyTool()?.callUnity(jsonObject.toString())
        } catch (e: Exception) {
            Debugger.info("voice-15")
            e.printStackTrace()
            val valueJSONObject1 = JSONObject()
            val valueJSONObject2 = JSONObject()
            valueJSONObject1.put("code", "101")
            valueJSONObject1.put("obj", valueJSONObject2)
            valueJSONObject1.put("msg", "")
            val jsonObject = gameProxyTool()?.createEvent("doVoiceRecord", valueJSONObject1)
            gameProxyTool()?.callUnity(jsonObject.toString())
        }
    }

    /**
     * Uploads the file at uploadUrl, which is a local path here, and reports through
     * doVoiceRecordUpload; an empty uploadUrl sends code "101" at once without a request, and a
     * synchronous exception is only logged, so no event is sent.
     */
    override fun voiceUpload(serverSavePath: String, uploadUrl: String) {
        var savePath = serverSavePath
        Debugger.info("voice-16")
        try {
            if (uploadUrl.isNotEmpty()) {
                Debugger.info("voice upload path : $nativePath")
                // savePath为空时，取该默认路径：渠道/账号ID
                if (stringTool()?.isEmpty(savePath) == true) {
                    savePath = projectInfo().channel.toString() + "/" + accountInfo().uid
                }
                Debugger.info("voice uploadUrl : $uploadUrl serverPath : $savePath")
                // Takes the text after the last "/", so "/sdcard/v/a.amr" gives "a.amr"; with no
                // slash, lastIndexOf returns -1 and the whole string is used.
                val fileName = uploadUrl.substring(uploadUrl.lastIndexOf("/") + 1,)
                Debugger.info("voice upload file name : $fileName")
                ServerInteraction.getInstance().upload(
                    FileType.amrVoice, savePath, fileName, uploadUrl,
                    16000, object : ResultCallback() {
                        override fun onResponse(result: CallbackResult) {
                            Debugger.info("voice upload")
                            val uploadResult = result as UploadResult
                            if (uploadResult.code == 0) {
                                Debugger.info("voice upload success key : ${uploadResult.key}")
                                // The download URL is the first download host joined directly to
                                // the returned key, with no separator added.
                                val ci = uploadResult.downHost[0].toString() + uploadResult.key
                                val col = JSONObject()
                                col.put("code", "100")
                                val objectValue = JSONObject()
                                objectValue.put("localPath", nativePath)
                                objectValue.put("downUrl", ci)
                                objectValue.put("key", uploadResult.key)
                                objectValue.put("errmsg", uploadResult.msg)
                                col.put("obj", objectValue)
                                col.put("msg", "")
                                val jsonObject: JSONObject? = gameProxyTool()?.createEvent("doVoiceRecordUpload", col,)
                                gameProxyTool()?.callUnity(jsonObject.toString())
                            } else {
                                Debugger.info("voice-18")
                                val col = JSONObject()
                                col.put("code", "101")
                                val objectValue = JSONObject()
                                objectValue.put("localPath", nativePath)
                                objectValue.put("downUrl", "")
                                objectValue.put("key", uploadResult.key)
                                objectValue.put("errmsg", uploadResult.msg)
                                col.put("obj", objectValue)
                                col.put("msg", "")
                                val jsonObject: JSONObject? = gameProxyTool()?.createEvent("doVoiceRecordUpload", col,)
                                gameProxyTool()?.callUnity(jsonObject.toString())
                            }
                        }

                        // Transport errors carry no server data, so key and errmsg are empty and
                        // only the local path is echoed.
                        override fun onError(error: Exception) {
                            error.printStackTrace()
                            Debugger.info("voice-19")
                            val col = JSONObject()
                            col.put("code", "101")
                            val objectValue = JSONObject()
                            objectValue.put("localPath", nativePath)
                            objectValue.put("downUrl", "")
                            objectValue.put("key", "")
                            objectValue.put("errmsg", "")
                            col.put("obj", objectValue)
                            col.put("msg", "")
                            val jsonObject: JSONObject? = gameProxyTool()?.createEvent("doVoiceRecordUpload", col,)
                            gameProxyTool()?.callUnity(jsonObject.toString())
                        }
                    })
            } else {
                Debugger.info("voice-17")
                val col = JSONObject()
                col.put("code", "101")
                val objectValue = JSONObject()
                objectValue.put("localPath", "")
                objectValue.put("downUrl", uploadUrl)
                objectValue.put("key", "")
                // The errmsg text tells the game that the upload file path is wrong.
                objectValue.put("errmsg", "上传文件路劲有误")
                col.put("obj", objectValue)
                col.put("msg", "")
                val jsonObject: JSONObject? = gameProxyTool()?.createEvent("doVoiceRecordUpload", col,)
                gameProxyTool()?.callUnity(jsonObject.toString())
            }
        } catch (e: Exception) {
            Debugger.info("voice-20")
            e.printStackTrace()
        }
    }

    /**
     * Saves the clip as path/download/<last URL segment> and reports through
     * doVoiceRecordDownload; synchronous exceptions are only logged, so no event is sent for them.
     */
    override fun voiceDownload(path: String, downloadUrl: String, enableEncrypt: Boolean) {
        try {
            val fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1,)
            Debugger.info("voice downloadUrl : $downloadUrl save path : $path")
            // 检测下载路径文件夹
            val file = File("$path/download")
            // The download subfolder is created before the request so the client can write the
            // file into it.
            if (!file.exists()) {
                file.mkdirs()
            }
            var url = downloadUrl
            // Any URL starting with "http", including "https", is left as is; anything else gets
            // the "http:" prefix.
            if (!url.startsWith("http")) {
                url = prefix + url
            }
            Debugger.info("DownLoadUrl:$url")
            ServerInteraction.getInstance().download(url, "$path/download/$fileName", enableEncrypt, object : ResultCallback() {
                // onResponse reports code "100" with the DownloadResult's localFilePath and does
                // not check result.code.
                override fun onResponse(result: CallbackResult) {
                    val localPath = (result as DownloadResult).localFilePath
                    val col = JSONObject()
                    col.put("code", "100")
                    val objectValue = JSONObject()
                    objectValue.put("localPath", localPath)
                    objectValue.put("errmsg", result.msg)
                    col.put("obj", objectValue)
                    col.put("msg", "")
                    val jsonObject: JSONObject? = gameProxyTool()?.createEvent("doVoiceRecordDownload", col,)
                    gameProxyTool()?.callUnity(jsonObject.toString())
                }

                // On error, localPath is the folder passed in by the game, not the file path.
                override fun onError(error: Exception) {
                    error.printStackTrace()
                    val col = JSONObject()
                    col.put("code", "101")
                    val objectValue = JSONObject()
                    objectValue.put("localPath", path)
                    objectValue.put("errmsg", "")
                    col.put("obj", objectValue)
                    col.put("msg", "")
                    val jsonObject: JSONObject? = gameProxyTool()?.createEvent("doVoiceRecordDownload", col,)
                    gameProxyTool()?.callUnity(jsonObject.toString())
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts decoding the file, then installs a listener whose end callback sends doVoicePlay with
     * code "100" and the played path; a failure to start is only logged and sends no event.
     */
    override fun voicePlay(path: String) {
        try {
            Debugger.info("voice play path : $path")
            AudioDecoder.getInstance().start(path)
            AudioDecoder.getInstance().setListener(object : AudioListener {
                override fun end() {
                    val col = JSONObject()
                    col.put("code", "100")
                    val objectValue = JSONObject()
                    objectValue.put("path", path)
                    objectValue.put("msg", "")
                    col.put("obj", objectValue)
                    col.put("msg", "")
                    val jsonObject: JSONObject? = gameProxyTool()?.createEvent("doVoicePlay", col,)
                    gameProxyTool()?.callUnity(jsonObject.toString())
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops the decoder without sending any event to the game.
     */
    override fun voicePlayStop() {
        try {
            Debugger.info("Voice play stop")
            AudioDecoder.getInstance().stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 启用编／解码加密
    private var mEnableEncrypt = true

    /**
     * The u3dDo* methods unpack the game's Params by key and forward them to the matching
     * VoiceProtocol method.
     */
    fun u3dDoVoiceTranslate(params: Params) {
        val s0 = params.getString("key")
        this.voiceTranslate(s0)
    }

    fun u3dDoVoiceRecordStart(params: Params) {
        // Only the exact string "1" turns encryption on; "true", "0" or a missing value leave it
        // off.
        mEnableEncrypt = (params.getString("encrypt") == "1") //u3d传入的是字符串，此处需要进一步转换
        val s0 = params.getString("path")
        this.voiceRecordStart(s0, mEnableEncrypt)
    }

    fun u3dDoVoiceRecordStop() {
        this.voiceRecordStop()
    }

    fun u3dDoVoiceUpload(params: Params) {
        // Reads "serviceSavePath" from the game and passes it as serverSavePath, so an empty value
        // falls back to the channel/uid default in voiceUpload.
        val s0 = params.getString("serviceSavePath")
        val s1 = params.getString("uploadUrl")
        this.voiceUpload(s0,s1, )
    }

    fun u3dDoVoiceDownload(params: Params) {
        // Parsed again here, so whatever the last record start chose has no effect on this
        // download.
        mEnableEncrypt = (params.getString("encrypt") == "1") //u3d传入的是字符串，此处需要进一步转换
        val s0 = params.getString("path")
        val s1 = params.getString("downloadUrl")
        this.voiceDownload(s0, s1, mEnableEncrypt, )
    }

    fun u3dDoVoicePlay(params: Params) {
        val s0 = params.getString("path")
        this.voicePlay(s0, )
    }

    fun u3dDoVoicePlayStop() {
        this.voicePlayStop()
    }

    /**
     * 录音/上传使用前检测权限
     * 结果通过 doVoiceRecord 事件回传：102 表示权限全部已授权，101 表示有权限未授权
     */
    fun u3dDoVoicePermissionCheck() {
        // The result shares the doVoiceRecord event with recording results, and the game tells
        // them apart by code "102" versus "101".
        voicePermissionCheck()
    }

    /**
     * 录音权限检测
     */
    private fun voicePermissionCheck() {
        try {
            // The component is looked up by the protocol's canonical name; if it is missing, the
            // cast throws and is caught, so no result is sent to the game.
            val pluginInstance = ComponentPool.getInstance().getComponent(NewPermissionProtocol::class.java.canonicalName ?: "",) as NewPermissionProtocol
            // Both recording and external storage permission must be granted for the game to get
            // code "102".
            val permissArr = arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
            pluginInstance.checkPermission(permissArr, object : PermissionListener {
                override fun requestSuccess(result: String) {
                    val hasAllPermission = checkPermissionResult(result)
                    sendPermissionToGame(hasAllPermission)
                }

                // A failed request sends nothing to the game, so it gets neither "101" nor "102".
                override fun requestError(err: String) {

                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 发送是否拥有全部权限的结果
     */
    private fun sendPermissionToGame(hasAllPermission: Boolean) {
        // Nothing is sent when gameProxyTool() returns null.
        val gameTool = gameProxyTool()
        gameTool?.let {
            val json = JSONObject()
            json.put("code", if (hasAllPermission) "102" else "101")
            json.put("obj", JSONObject())
            json.put("msg", "")
            val prCol = gameTool.createEvent("doVoiceRecord", json).toString()
            gameTool.callUnity(prCol)
        }
    }

    /**
     * 检测权限请求结果
     */
    private fun checkPermissionResult(result: String): Boolean {
        // A null parse result or an empty array gives true, because the loop never runs.
        val resArr: JSONArray = JSON.parseArray(result) ?: JSONArray()
        for (i in 0 until resArr.size) {
            // Every entry must have status "0"; for example [{"status":"0"},{"status":"-1"}]
            // returns false. A null entry becomes an empty object whose status is null, so it also
            // returns false.
            val resOb = resArr.getJSONObject(i) ?: JSONObject()
            if ("0" != resOb.getString("status")) {
                return false
            }
        }
        return true
    }


}
