/*
 * Copies a media file into a DCIM subfolder named by folderName and reports the result through
 * MoveFileListener. The source stream is opened first, so a missing file throws to the caller
 * before either branch runs. From Android 10 it inserts a MediaStore row typed by the file
 * extension and writes through the returned URI. On older versions it writes a file under external
 * storage and asks the media scanner to index it, reporting once the scan ends.
 */
package com.ft.plugin.component

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.dratetor.router.internal.Debugger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object TSGeneralHelper {

    interface MoveFileListener {
        fun success()
        fun error()
    }

    /**
     * 拷贝文件到相册目录DCIM下，url要带后缀名
     */
    fun moveFileToDCIM(context: Context, url: String, folderName: String, moveFileListener: MoveFileListener) {
        val f = File(url)
        val inputStream = FileInputStream(f)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 高版本处理
            val resolver = context.contentResolver
            val values = ContentValues()
            // The display name is the folder name plus the current milliseconds, with no
            // extension, so the MIME type set below is what tells MediaStore the file type.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "$folderName${System.currentTimeMillis()}")
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/$folderName")

            var uri: Uri? = null
            // Extensions match regardless of case, so "shot.PNG" is stored as image/png. Any
            // extension outside these five leaves uri null.
            when {
                url.endsWith(".jpg", ignoreCase = true) -> {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                }
                url.endsWith(".png", ignoreCase = true) -> {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                }
                url.endsWith(".gif", ignoreCase = true) -> {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif")
                    uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                }
                url.endsWith(".mp4", ignoreCase = true) -> {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                    uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                }
                url.endsWith(".mp3", ignoreCase = true) -> {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
                    uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                }
            }

            // A null uri, from an unknown extension or a failed insert, reports error and stops.
            if (uri == null) {
                moveFileListener.error()
                return
            }

            val outputStream = resolver.openOutputStream(uri)
            if (outputStream != null) {
                inputStream.copyTo(outputStream)
                outputStream.flush()
                outputStream.close()
            }
            inputStream.close()
            moveFileListener.success()
        } else {
            // 低版本处理
            val environment = Environment.getExternalStorageDirectory()
            var outPath = environment.absolutePath + File.separator + "DCIM" + File.separator + folderName
            val appDir = File(outPath)
            appDir.mkdirs()
            // The timestamp prefix keeps repeated saves apart: a source "shot.png" becomes
            // DCIM/<folder>/<millis>shot.png.
            val fileName = "" + System.currentTimeMillis() + f.name
            val file = File(appDir, fileName)
            outPath = file.absolutePath
            Debugger.info("outPath:$outPath")
            val fileOutputStream = FileOutputStream(file)
            inputStream.copyTo(fileOutputStream)
            inputStream.close()
            fileOutputStream.flush()
            fileOutputStream.close()
            // Success is reported only when the scanner returns a content uri for the new file. A
            // null uri reports error.
            MediaScannerConnection.scanFile(
                context,
                arrayOf(file.absolutePath),
                null
            ) { _, uri ->
                if (uri != null) {
                    moveFileListener.success()
                } else {
                    moveFileListener.error()
                }
            }
        }
    }
}
