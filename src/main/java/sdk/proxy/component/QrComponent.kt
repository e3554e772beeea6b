/*
 * Bridges QR features to the game: decoding QR codes from saved image files and opening a live
 * scanner. Both paths build a JSON payload and send it as a success or fail event through the game
 * proxy tool's callUnity. Image decoding runs synchronously on the calling thread, so every result
 * is gathered before the event is built.
 */
package sdk.proxy.component

import android.text.TextUtils

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

import com.jalvivel.foundation.bean.AppInfoData
import com.obbedex.component.scanner.app.OnScannerResultListener
import com.obbedex.component.scanner.app.ScannerTool
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.utils.Params

import sdk.proxy.protocol.GameProxyToolProtocol

class QrComponent : ExtendServiceComponent() {

    companion object {
        const val TAG = "QrComponent"
    }

    /**
     * 二维码识别
     */
    fun doPhotoScanQR(params: Params) {

        // Filled by the decode callbacks, which DecodeImage invokes before doDecodeImage returns.
        val jsonArray = JSONArray()
        try {
            val imagePaths = params.getString("imagePath")
            // imagePath holds several paths joined by '|'; empty segments, such as one left by a
            // trailing separator, are skipped.
            val paths = imagePaths.split(Regex("\\|"))
            for (imagePath in paths) {
                if (!TextUtils.isEmpty(imagePath)) {
                    val decoder = DecodeImage()
                    decoder.doDecodeImage(imagePath, object : DecodeImage.DecodeImageResult {
                        override fun result(path: String, status: Int, qrmsg: String) {
                            Debugger.info("path = $path, status = $status, qrMsg = $qrmsg", TAG)
                            // Unreadable files (status 2) are left out; the rest report
                            // containQRCode as the string "1" or "0".
                            if (status != 2) {
                                val `object` = JSONObject()
                                `object`["imagePath"] = path
                                `object`["containQRCode"] = "" + status.toString()
                                `object`["qrCodeMsg"] = qrmsg
                                jsonArray.add(`object`)
                            }
                        }
                    })
                }
            }
        } catch (e: Exception) {
            // An exception stops the loop, but entries already gathered are still reported below.
            e.printStackTrace()
        }

        // Without a game proxy tool nothing is reported at all.
        val gameTool = ToolHelper.gameProxyTool() ?: return
        // Empty when no path was given or every file was unreadable; a readable file without a
        // code still counts as an entry.
        if (jsonArray.size == 0) {
            val jsonStr = gameTool.createEventWithFail("doPhotoScanQR", "").toString()
            gameTool.callUnity(jsonStr)
        } else {
            val jsonObject = JSONObject()
            jsonObject["scanResult"] = jsonArray
            val jsonStr = gameTool.createEventWithSuccess("doPhotoScanQR", jsonObject, "").toString()
            gameTool.callUnity(jsonStr)
        }
    }

    /**
     * 打开扫码
     */
    fun openScanner(params: Params) {
        // Only the exact string "1" turns image display on.
        val isShowImage = "1" == params.getString("isShowImage")
        val listener = object : OnScannerResultListener {

            // Shared by both callbacks, so a failure after an earlier result resends that
            // scanResult; otherwise the fail payload is an empty object.
            private val jsonObject = JSONObject()

            // Failure and cancel are both reported as a fail event under a different event name.
            override fun onScannerFailure(isCancel: Boolean, msg: String) {
                Debugger.info("QrComponent", "onScannerFailure $isCancel $msg")
                val gameTool = ToolHelper.gameProxyTool()
                if (gameTool != null) {
                    val json = gameTool.createEventWithFail("doQRScanImgaeSelect", jsonObject, "").toString()
                    gameTool.callUnity(json)
                }
            }

            override fun onScannerResult(result: String) {
                // An empty scan result is handled as a failure that is not a cancel.
                if (result.isEmpty()) {
                    onScannerFailure(false, "result is empty")
                    return
                }
                val gameTool = ToolHelper.gameProxyTool()
                jsonObject["scanResult"] = result
                if (gameTool != null) {
                    val json = gameTool.createEventWithSuccess("doQRScan", jsonObject, "").toString()
                    gameTool.callUnity(json)
                }
            }
        }
        ScannerTool.openScanner(context, listener, AppInfoData.language, isShowImage)
    }
}
