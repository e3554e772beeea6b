/*
 * Gives the host two native actions: opening a web page through FTWebviewHelper, and saving an
 * image file into the photo album. doScreenCapture asks for the storage permission, then saveImage
 * decodes the file and writes it as a JPEG, through MediaStore on API levels above 28 or as a
 * plain file in the public DCIM folder on older ones. Each save outcome, including a denial, an
 * exception or a missing file, ends in notifyScreenCaptureResultToGame. The easyPermission field
 * ties the request to its answer, which arrives later through onRequestPermissionsResult.
 */
package sdk.proxy.component

import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.obbedex.common.webview.FTWebviewHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.utils.Params
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack
import java.io.File
import java.io.FileOutputStream

class GeneralComponent : ExtendServiceComponent() {

    /**
     * Holds the EasyPermission made by the latest doScreenCapture so onRequestPermissionsResult
     * can hand the system answer back to it; each new capture replaces it.
     */
    private var easyPermission: EasyPermission? = null

    //调用FTWebView打开网页
    fun openBrowser(params: Params) {
        // Nothing happens when no activity is attached. "orientation" must be an integer string,
        // or toInt throws NumberFormatException, which nothing here catches.
        activity?.let { activity ->
            FTWebviewHelper.openWebview(
                activity,
                params.getString("openUrl"),
                params.getString("orientation").toInt(),
                params.getString("themeColor")
            )
        }
    }

    //申请存储权限后保存截图到相册
    fun doScreenCapture(params: Params) {
        activity?.let { activity ->
            easyPermission = EasyPermission.with(activity, object : PermissionResultCallBack {
                override fun onBasicPermissionSuccess() {
                    // An exception thrown while decoding or writing is turned into a failure
                    // report, so the game still gets an answer.
                    try {
                        saveImage(params.getString("url"))
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        notifyScreenCaptureResultToGame(false)
                    }
                }

                override fun onBasicPermissionFailed() {
                    notifyScreenCaptureResultToGame(false)
                }

                // A denial that calls for a rationale is reported as a plain failure, the same as
                // any other denial.
                override fun onBasicPermissionFailedNeedRational() {
                    notifyScreenCaptureResultToGame(false)
                }

            })
            // This runs after the callback object is stored, because the answer comes back through
            // easyPermission.
            easyPermission?.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
        }
    }

    /**
     * 保存图片
     */
    private fun saveImage(imagePath: String) {
        // An empty path or a missing file reports failure and stops before any decoding.
        if (imagePath.isEmpty() || !File(imagePath).exists()) {
            notifyScreenCaptureResultToGame(false)
            return
        }
        // decodeFile gives null for a file that is not a readable image; the later compress call
        // then throws, and the catch in onBasicPermissionSuccess reports failure.
        val bitmap = BitmapFactory.decodeFile(imagePath)
        //相片名称
        val fileName = "IMG_${System.currentTimeMillis()}.jpg"
        //相片文件夹名称
        val imagesFolderName = "${projectInfo().appTitle}/"
        //分版本保存图片
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            this.saveImageOverP(fileName, imagesFolderName, bitmap)
        } else {
            this.saveImageBelowP(fileName, imagesFolderName, bitmap)
        }
    }

    /**
     * 适用于P及以下版本
     */
    private fun saveImageBelowP(fileName: String, imagesFolderName: String, bitmap: Bitmap) {
        //获取相册的文件夹路径
        val externalStoragePublicDirectory =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imagesFolderName)
        //判断文件夹是否存在，不存在则创建
        if (!externalStoragePublicDirectory.exists()) {
            // If mkdirs fails, the FileOutputStream below throws FileNotFoundException, which
            // becomes a failure report.
            externalStoragePublicDirectory.mkdirs()
        }
        //建立图片文件
        val file = File(externalStoragePublicDirectory, fileName)
        //往file里写入字节流（保存图片到相册文件夹）
        FileOutputStream(file).use {
            // use closes the stream even if compress throws. On this path, success is judged by
            // the media scan below, not by compress's return value.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        //查询相册（添加路径）
        MediaScannerConnection.scanFile(
            context,
            arrayOf(file.absolutePath),
            null
        ) { _, uri ->
            notifyScreenCaptureResultToGame(uri != null)
        }
    }

    /**
     * 兼容android 29 的方法进行保存图片
     */
    private fun saveImageOverP(fileName: String, imagesFolderName: String, bitmap: Bitmap) {
        // The row describes the image as a JPEG named fileName inside DCIM/<appTitle>/; the bytes
        // are written afterwards through the uri that insert returns.
        val contentV = ContentValues()
        contentV.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        contentV.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        contentV.put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_DCIM}/${imagesFolderName}")
        // A null uri from insert, or a null stream from openOutputStream, is reported as failure.
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentV)
        if (uri != null) {
            val output = context.contentResolver.openOutputStream(uri)
            if (output != null) {
                output.use {
                    // Here the reported result is compress's own return value.
                    notifyScreenCaptureResultToGame(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it))
                }
            } else {
                notifyScreenCaptureResultToGame(false)
            }
        } else {
            notifyScreenCaptureResultToGame(false)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding is what triggers the EasyPermission callbacks. activity!! throws if no
        // activity is attached when the answer arrives.
        easyPermission?.handleResult(activity!!, requestCode, permissions, grantResults)
    }

    /**
     * 将结果通知给游戏
     */
    private fun notifyScreenCaptureResultToGame(result: Boolean) {
        // When gameProxyTool() gives null, no report is sent at all.
        gameProxyTool()?.let { gamePage ->
            //返回给引擎
            if (result) {
                // Each result goes out twice: as an event string through callUnity, and as a
                // Boolean argument through onProxyToEngine, which is given a class name, a method
                // name and the parameter types.
                gamePage.callUnity(gamePage.createEventWithSuccess(SCREEN_CAPTURE_EVENTNAME, "").toString())
            } else {
                gamePage.callUnity(gamePage.createEventWithFail(SCREEN_CAPTURE_EVENTNAME, "").toString())
            }
            gamePage.onProxyToEngine(
                "org.zaltador.foundation.BJMFoundationHelpler",
                "doScreenCapture",
                arrayOf(Boolean::class),
                result
            )
        }
    }

    companion object {
        /**
         * One event name serves both the success and the failure events.
         */
        private const val SCREEN_CAPTURE_EVENTNAME = "doScreenCapture"
    }

}
