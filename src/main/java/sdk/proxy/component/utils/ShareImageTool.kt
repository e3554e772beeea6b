/*
 * Copies a chosen image into a new file in the app's external pictures directory and reports the
 * resulting path through Callback. doGetImage picks the source: an empty path uses a default
 * drawable, a web address is downloaded on a background thread, and anything else is read from
 * local storage. Every route ends in writeImage, which posts success or failure to the UI thread
 * through callbackOnMainThread. The context field is shared state, so doGetImage has to be called
 * before the public local and remote methods. A single instance is built lazily.
 */
package sdk.proxy.component.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment

import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.router.helper.ToolHelper

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL

class ShareImageTool private constructor() {

    interface Callback {

        fun onGetImageSuccess(opName : String);
        fun onGetImageFail(errMsg : String);
    }

    /**
     * Set by doGetImage and dereferenced with !! by the local and remote paths, so calling those
     * first throws.
     */
    private var context: Context? = null;

    //获取图片
    fun doGetImage(context: Context, imagePath: String, next: Callback) {
        this.context = context;
        var outPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        // Creates the pictures directory so the output file has a parent. The !! throws if
        // external files storage is unavailable.
        outPath!!.mkdirs();

        if (ToolHelper.stringTool()?.isEmpty(imagePath) == true) {
            //使用默认图片
            getImageFromDefault(context, next);
        } else {
            if (imagePath.contains("https://") || imagePath.contains("http://")) {
                //网络图片
                getImageFromRemote(imagePath, next);
            } else {
                //本地
                getImageFromLocal(imagePath, next)
            }
        }
    }

    //从默认图片获取
    private fun getImageFromDefault(context: Context, next: Callback) {
        try {
            // The drawable name comes from an app meta-data entry, and its raw bytes are copied
            // unchanged.
            val imgName = ToolHelper.appTool()!!.getMetaData("bjm_icon_name");
            val drawableId = ToolHelper.reflectTool()!!.getDrawableId(imgName);
            val input = context.resources.openRawResource(drawableId)
            var outPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
            val out = File(outPath + File.separator + "${System.currentTimeMillis()}.png");

            val outImagePath = out.toString();

            writeImage(input, outImagePath, next)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
            next.onGetImageFail("Resources.NotFoundException")
        }
    }

    fun getImageFromLocal(imagePath: String, next: Callback) {
        try {
            // Reading is refused unless external storage is mounted, and that failure is reported
            // directly on the calling thread.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                var inputFile = File(imagePath);
                ShareLog.log("getImageFromLocal|input file|${inputFile}");
                var input: InputStream = FileInputStream(inputFile);

                var outPath = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
                var outputFile = File(outPath + File.separator + "${System.currentTimeMillis()}.png");
                ShareLog.log("getImageFromLocal|output file|${outputFile}");
                val outImagePath = outputFile.toString();

                writeImage(input, outImagePath, next)
            } else {
                ShareLog.log("getImageFromLocal|sdcard not mount!!!");
                next.onGetImageFail("sdcard not mount!!!")
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            next.onGetImageFail("FileNotFoundException")
        }
    }

    //从远程获取
    fun getImageFromRemote(urlStr: String?, next: Callback) {
        // The download and writeImage both run on the background token, and only the final result
        // is posted to the UI token.
        ThreadExecutors.run(object : ExecRunnable() {

            override fun execute() {
                try {

                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {

                        val inputUrl = URL(urlStr);
                        // The whole response is decoded into a Bitmap before any output file is
                        // created.
                        val bitmap = BitmapFactory.decodeStream(inputUrl.openStream());

                        ShareLog.log("getImageFromRemote|input file|${inputUrl}");
                        var outPath = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
                        // The output name is the current epoch milliseconds followed by .png.
                        var outputFile = File(outPath + File.separator + "${System.currentTimeMillis()}.png");
                        ShareLog.log("getImageFromRemote|output file|${outputFile}");
                        val outImagePath = outputFile.toString();


                        writeImage(bitmap, outImagePath, next)
                    } else {
                        ShareLog.log("getImageFromRemote|sdcard not mount!!!");
                        callbackOnMainThread(false, "", next)
                    }

                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                    callbackOnMainThread(false, "", next)

                } catch (e: IOException) {
                    e.printStackTrace()
                    callbackOnMainThread(false, "", next)
                }
            }
        }, ThreadToken.BACKGROUND);
    }

    /**
     * Accepts either a Bitmap, compressed as JPEG at quality 100, or an InputStream copied byte
     * for byte. Success reports outFileName, and any exception reports failure.
     */
    private fun writeImage(input : Any, outFileName: String, next: Callback) {
        var out: FileOutputStream? = null
        try {

            val outfile = File(outFileName)
            // An existing file with the same millisecond name is reused, and FileOutputStream
            // truncates it, so the new image replaces the old one.
            if (!outfile.exists()){
                outfile.createNewFile()
            }
            out = FileOutputStream(outfile);

            if (input is Bitmap) {
                (input as Bitmap).compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else if (input is InputStream) {
                var inputStream :InputStream = input as InputStream;
                // at least one byte, so an empty stream still reaches end of input
                val buff = ByteArray(maxOf(inputStream.available(), 1))
                var len = 0;
                // Copies until read returns -1. A read of zero bytes writes nothing and loops
                // again.
                do {
                    len = inputStream.read(buff);
                    if (len != -1) {
                        out.write(buff, 0, len);
                    }
                } while (len != -1)
                inputStream.close();
            }

            callbackOnMainThread(true, outFileName, next)

        } catch (e: Exception) {
            e.printStackTrace()
            callbackOnMainThread(false, "", next)
        } finally {
            // Runs even after a failure, so an opened output stream is flushed and closed on every
            // path.
            try {
                out?.flush()
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                callbackOnMainThread(false, "", next)
            }
        }
    }

    /**
     * Posts to the UI token so that listeners can touch views. On failure, outFileName is ignored
     * and a fixed message is passed instead.
     */
    private fun callbackOnMainThread(isSucc: Boolean, outFileName: String, callback : Callback) {
        ThreadExecutors.run(object :ExecRunnable() {
                override fun execute() {
                    if (isSucc) {
                        callback.onGetImageSuccess(outFileName);
                    } else {
                        callback.onGetImageFail("读写文件失败");
                    }
                }
            }, ThreadToken.UI)
    }

    companion object {
        /**
         * The SYNCHRONIZED lazy builds one instance on first use, which Java reaches as
         * obtainInstance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ShareImageTool()
        }

        @JvmStatic
        @JvmName("obtainInstance")
        fun getInstance(): ShareImageTool = instance
    }
}
