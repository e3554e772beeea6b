package sdk.proxy.push

import com.alibaba.fastjson.JSONObject
import com.dratetor.router.helper.ToolHelper
import com.dratetor.sdkaes.PkgEncrypt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.proxy.component.CodePushContext
import sdk.proxy.component.manager.SettingsManager
import sdk.proxy.component.manager.UpdateManager
import sdk.proxy.component.model.PackageInfo
import standin.server.GameServer
import standin.server.PushRoutes
import java.io.File
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class CodePushTest {

    @Test
    fun newerBundleIsDownloadedCheckedUnpackedAndRecordedAsCurrent() {
        GameServer.start()
        val app = RuntimeEnvironment.getApplication()

        // Patch 2: six bundles and their pictures, packed with the project's pkg tool.
        val zip = File(app.cacheDir, "patch_2.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            (1..6).forEach {
                out.putNextEntry(ZipEntry("bundles/module$it.bundle"))
                out.write("bundle $it of patch 2".toByteArray())
            }
            out.putNextEntry(ZipEntry("drawable-mdpi/icon.png"))
            out.write(byteArrayOf(1, 2, 3))
        }
        val pkg = File(app.cacheDir, "patch_2.pkg")
        // The server serves the encrypted .pkg, not the zip, so everything after this uses the
        // .pkg bytes.
        PkgEncrypt.main(arrayOf("e", "-i", zip.path, "-o", pkg.path))
        PushRoutes.putFile(pkg.name, pkg.readBytes())
        // The CRC is taken over the same encrypted bytes the server hands out; taken over the zip
        // it would not match the download.
        val crc = CRC32().apply { update(pkg.readBytes()) }.value.toString()

        val context = CodePushContext(app)
        val settings = SettingsManager(context)
        assertEquals("", context.localPackageInfo.patchCode)
        context.downloadPackageInfo = PackageInfo(JSONObject().apply {
            put("patchUrl", "http://127.0.0.1:${GameServer.PORT}/codepush/${pkg.name}")
            // patchCode "2" is why the bundles are expected under the patch_2 folder below.
            put("patchCode", "2")
            put("crc", crc)
            put("updateMode", "0")
            put("isCurrentBundleLoad", "0")
            put("appVersion", ToolHelper.appTool()!!.appVersionName)
        })
        val updater = UpdateManager(context)
        // Both steps return 0 when they succeed.
        assertEquals(0, updater.downloadPackage("0"))
        assertEquals(0, updater.install("0"))

        // Built again only for its effect on the context before localPackageInfo is read; the
        // instance is not kept.
        SettingsManager(context)
        assertEquals("2", context.localPackageInfo.patchCode)
        // The path is looked up by module name through the first settings instance and resolves
        // into the newly installed patch folder.
        val bundle = File(settings.getJsBundlePath("module3"))
        assertEquals(File(context.codePushBundlesPath, "patch_2/bundles/module3.bundle"), bundle)
        assertEquals("bundle 3 of patch 2", bundle.readText())
    }
}
