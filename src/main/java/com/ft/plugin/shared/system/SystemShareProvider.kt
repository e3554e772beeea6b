/*
 * A FileProvider subclass whose helper builds content URIs for shared files and needs a non-null
 * context.
 */
package com.ft.plugin.shared.system

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

class SystemShareProvider : FileProvider() {

    companion object {
        fun getUriForFile(context: Context?, authority: String, file: File): Uri =
            FileProvider.getUriForFile(context!!, authority, file)
    }
}
