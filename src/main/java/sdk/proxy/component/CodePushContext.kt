/*
 * Holds state shared by the code-push managers: the local and downloaded PackageInfo, names of
 * bundles registered with the React helper component, and path getters under the app's files
 * directory. The folder getters create missing directories on each access. The patch file paths
 * follow whatever downloadPackageInfo holds when they are read.
 */
package sdk.proxy.component

import android.content.Context
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.NotFoundComponentException
import java.io.File
import sdk.proxy.component.model.PackageInfo

class CodePushContext(context: Context) {
    /**
     * Both start as empty PackageInfo and are replaced by the component during update and forced
     * install.
     */
    var localPackageInfo: PackageInfo = PackageInfo()
    var downloadPackageInfo: PackageInfo = PackageInfo()
    private val mDocumentDir = context.filesDir.absolutePath
    val apkBundles = mutableListOf<String>()
    init {
        // Collects the bundle names of the registered React bundle components, skipping null
        // names. The list stays empty when the helper is not found.
        for (reactBundleProtocol in reactHelperProtocol()?.reactBundleComponents ?: mutableListOf()) {
            reactBundleProtocol.bundleName()?.let {
                apkBundles.add(it)
            }
        }
    }

    private val codePushPath: String get() {
        val file = File(mDocumentDir, CodePushConstants.CODE_PUSH_FOLDER_PREFIX)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file.absolutePath
    }

    val codePushBundlesPath: String get() {
        val file = File(codePushPath, CodePushConstants.CODE_PUSH_BUNDLES)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file.absolutePath
    }
    /**
     * Only the path is built here; package.json is not created.
     */
    val codePushPackagePath: String get() {
        return File(codePushPath, CodePushConstants.PACKAGE_JSON).absolutePath
    }
    val codePushPatchEncryptedFilePath: String get() {
        return File(codePushBundlesPath, downloadPackageInfo.encryptedPatchName).absolutePath
    }

    val codePushPatchDecryptedFilePath: String get() {
        return File(codePushBundlesPath, downloadPackageInfo.decryptedPatchName).absolutePath
    }
    /**
     * Looks the helper up by canonical class name; a missing component is logged and yields null,
     * as does one of another type through as?.
     */
    private fun reactHelperProtocol(): ReactHelperProtocol ? {
        return try{
            ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName!!) as? ReactHelperProtocol
        }catch (e: NotFoundComponentException) {
            e.printStackTrace()
            null
        }
    }
}
