package sdk.proxy.rn

import android.Manifest
import android.app.Application
import android.os.Environment
import java.io.File
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.proxy.component.react.module.SDCardFileModule
import sdk.proxy.rn.RnTestHost.ask

/**
 * JS reads and writes files in the app's folders and on the card through SDCardFileModule.
 */
@RunWith(RobolectricTestRunner::class)
class RnCardFilesTest {

    @Test
    fun sdCardFileModuleWritesReadsAndDeletesFiles() {
        RnTestHost.startGame()
        val files = RnTestHost.catalyst.getNativeModule("SDCardFileModule") as SDCardFileModule
        val app: Application = RuntimeEnvironment.getApplication()

        // Sandbox paths are relative to filesDir: "rn/save.json" lands in filesDir/rn/save.json.
        ask { files.writeSandboxFile("rn/save.json", "{\"gold\":5}", it) }
        assertEquals("{\"gold\":5}", File(app.filesDir, "rn/save.json").readText())
        assertEquals(true, ask { files.isSandboxFileExist("rn/save.json", it) })
        assertEquals("{\"gold\":5}", ask { files.readSandboxFile("rn/save.json", it) })
        // Lowercase hex, two digits per byte; the module's answer is lowercased before comparing,
        // so its case does not matter.
        val md5 = MessageDigest.getInstance("MD5").digest("{\"gold\":5}".toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(md5, (ask { files.getSandboxFileMd5("rn/save.json", it) } as String).lowercase())
        // Delete takes no promise; the next check shows the file is gone.
        files.deleteSandboxFile("rn/save.json")
        assertEquals(false, ask { files.isSandboxFileExist("rn/save.json", it) })

        // The folder name comes from the module's own constants and is resolved with
        // getExternalFilesDir, as the module resolves it.
        val pictures = files.constants["DIRECTORY_PICTURES"] as String
        ask { files.writeSDCardSandboxFile(pictures, "shot.txt", "card", it) }
        assertEquals("card", File(app.getExternalFilesDir(pictures), "shot.txt").readText())
        assertEquals("card", ask { files.readSDCardSandboxFile(pictures, "shot.txt", it) })

        // A path that leaves the folder is refused: nothing is written outside and nothing read.
        ask { files.writeSandboxCacheFile("../escaped.txt", "x", it) }
        // "../escaped.txt" would sit in the app's data folder, next to the cache folder.
        assertEquals(false, File(app.cacheDir.parentFile, "escaped.txt").exists())
        // A read that leaves the folder answers "" rather than the file's contents.
        assertEquals("", ask { files.readSandboxFile("../shared_prefs/x.xml", it) })

        // The card's own root needs the storage permission.
        assertEquals(false, ask { files.isSDCardFileExist("Android", it) })
        // Both read and write permissions are granted before the card's root is used.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ask { files.writeSDCardFile("rn_card.txt", "root", it) }
        assertEquals("root", File(Environment.getExternalStorageDirectory(), "rn_card.txt").readText())
        assertEquals(true, ask { files.isSDCardFileExist("rn_card.txt", it) })
    }
}
