package sdk.proxy.component.helper

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Unpacks a zip file into a folder.
 */
object ZipUtils {

    /**
     * Unpacks every entry of the zip at [zipFilePath] under [destDirPath] and returns the files
     * written.
     */
    fun unzipFile(zipFilePath: String, destDirPath: String): List<File> {
        val destDir = File(destDirPath)
        destDir.mkdirs()
        // The trailing separator keeps a sibling like "out2" from passing as inside "out".
        val destCanonical = destDir.canonicalPath + File.separator
        val files = mutableListOf<File>()
        ZipInputStream(File(zipFilePath).inputStream().buffered()).use { zis ->
            var entry = zis.nextEntry
            while (entry != null) {
                val file = File(destDir, entry.name)
                // Entries such as "../x" stop the whole unpack; files written before them stay on
                // disk.
                if (!file.canonicalPath.startsWith(destCanonical)) {
                    throw IOException("zip entry is outside the target folder: ${entry.name}")
                }
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    file.parentFile?.mkdirs()
                    FileOutputStream(file).use { zis.copyTo(it) }
                    // Only files are listed, not folders.
                    files.add(file)
                }
                zis.closeEntry()
                entry = zis.nextEntry
            }
        }
        return files
    }
}
