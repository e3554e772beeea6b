/*
 * Checks whether a named expansion file exists at the path the downloader library generates for
 * it, and can delete it when it is found.
 */
package sdk.proxy.component.helper

import android.content.Context

import com.google.android.vending.expansion.downloader.Helpers

import java.io.File

class XApkFileUtil {
    companion object {
        fun doesFileExist(c: Context, fileName: String, deleteFileOnMismatch: Boolean): Boolean {
            val fileForNewFile = File(Helpers.generateSaveFileName(c, fileName))
            if (fileForNewFile.exists()) {
                // Deletion only happens when the file exists, and true is still returned
                // afterwards.
                if (deleteFileOnMismatch) {
                    // delete the file
                    fileForNewFile.delete()
                }
                return true
            }
            return false
        }
    }
}
