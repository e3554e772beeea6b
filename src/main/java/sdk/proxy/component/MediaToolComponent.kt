/*
 * Copies a video file into the public DCIM directory under a millisecond-timestamp name, then asks
 * MediaScannerConnection to index it as video/mp4 so gallery apps can list it. Nothing is copied
 * when hasWriteExternalPermission(context) returns false or the source file is missing; both cases
 * are only logged. Any exception is printed and swallowed, so the caller gets no result.
 */
package sdk.proxy.component

import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger

import java.io.File

import sdk.proxy.protocol.MediaToolProtocol

class MediaToolComponent : ServiceComponent(), MediaToolProtocol {
    override fun insertVideoIntoPhoto(videoPath: String?) {
        try {
            if(hasWriteExternalPermission(context)) {

                val videoFile = File(videoPath)
                if(!videoFile.exists()) {
                    Debugger.info("video is not exist")
                    return
                }

                val targetFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "${System.currentTimeMillis()}.mp4")

                // DCIM is created if it is absent; copyTo with overwrite true replaces any file of
                // the same name.
                if(targetFile.parentFile!!.exists() == false) { targetFile.parentFile!!.mkdirs() }
                videoFile.copyTo(targetFile, true)

                // The scan runs asynchronously, and its callback only logs the path and content
                // URI.
                MediaScannerConnection.scanFile(context, arrayOf(targetFile.absolutePath), arrayOf("video/mp4")) { path: String?, uri: Uri? ->
                    Debugger.info("scanFile finish, path = ${path}, uri = ${uri}")
                }
            } else {
                Debugger.info("don't have write permission")
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
