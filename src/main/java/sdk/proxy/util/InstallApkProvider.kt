/*
 * Empty subclass of FileProvider; all of its file-sharing behavior is inherited from FileProvider
 * unchanged.
 */
package sdk.proxy.util

import androidx.core.content.FileProvider

class InstallApkProvider : FileProvider() {

}
