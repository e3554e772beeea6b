/*
 * Resolves the on-disk layout of the patch flow under the app's private files directory and holds
 * the bundle list and package info that the flow shares. Folder getters create their folder on
 * each read if it is missing, and indexVersionFile creates an empty file. The zip, bundle and
 * package getters only build paths. The patch file getters read downloadPackageInfo each time, so
 * it must be set before they are used.
 */
package com.ft.sdk.patch

import android.content.Context

import com.ft.sdk.patch.model.PackageInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

import java.io.File

class CodePushContext(context: Context) {
    /**
     * Every path below is rooted here.
     */
    private val mDocumentDir: String = context.filesDir.absolutePath
    /**
     * Filled only in init, and holds only non-null names.
     */
    val apkBundles: MutableList<String> = ArrayList()
    var localPackageInfo: PackageInfo = PackageInfo()
    var downloadPackageInfo: PackageInfo = PackageInfo()

    /**
     * Returns null when no component is registered or it is not a ReactHelperProtocol; init then
     * adds no bundles.
     */
    private fun reactHelperProtocol(): ReactHelperProtocol? {
        return ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol
    }

    val indexBundleDir: File
        get() {
            val dir = File(mDocumentDir, CodePushConstants.INDEX_BUNDLE_FOLDER_PREFIX)
            // Because the folder is recreated on each read, a deleted folder returns the next time
            // any path under it is resolved.
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }

    val bundleZipFile: File
        get() = File(indexBundleDir, CodePushConstants.BUNDLE_ZIP_NAME)

    val encryptBundleZipFile: File
        get() = File(indexBundleDir, CodePushConstants.ENCRYPT_BUNDLE_ZIP_NAME)

    val indexBundleFile: File
        get() = File(indexBundleDir, CodePushConstants.INDEX_BUNDLE_NAME)

    val indexVersionFile: File
        get() {
            val file = File(indexBundleDir, CodePushConstants.INDEX_VERSION_NAME)
            // Readers then get an empty file rather than a missing one.
            if (!file.exists()) {
                file.createNewFile()
            }
            return file
        }

    val codePushPath: String
        get() {
            val dir = File(mDocumentDir, CodePushConstants.CODE_PUSH_FOLDER_PREFIX)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.absolutePath
        }

    val codePushBundlesPath: String
        get() {
            // Reading this also creates the parent CodePush folder, giving
            // files/CodePush/CodePushBundles.
            val dir = File(codePushPath, CodePushConstants.CODE_PUSH_BUNDLES)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.absolutePath
        }

    val codePushPackagePath: String
        get() {
            // Only the path is built; the file is not created.
            return File(codePushPath, CodePushConstants.PACKAGE_JSON).absolutePath
        }

    val codePushPatchDecryptedFile: File
        get() = File(codePushBundlesPath, downloadPackageInfo.decryptedPatchName)

    val codePushPatchEncryptedFile: File
        get() = File(codePushBundlesPath, downloadPackageInfo.encryptedPatchName)

    init {
        // collect the bundle names shipped with the apk
        for (value in reactHelperProtocol()?.getReactBundleComponents() ?: emptyList()) {
            value.bundleName()?.let { it1 ->
                apkBundles.add(it1)
            }
        }
    }
}
