package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * File copies and zip unpacking for downloaded web modules.
 */
object FileUtils {

    /**
     * Copies [src] to [dst]: a folder with all it holds, a file as a file. Existing files are
     * replaced.
     */
    @JvmStatic
    fun copyFile(src: String, dst: String) {
        val from = File(src)
        if (!from.exists()) {
            throw IOException("no such file: $src")
        }
        if (from.isDirectory) {
            from.copyRecursively(File(dst), overwrite = true)
        } else {
            from.copyTo(File(dst), overwrite = true)
        }
    }

    /**
     * Unpacks the zip at [zipPath] into the folder [destDir] (made if missing). Entries that would
     * land outside that folder are refused.
     */
    @JvmStatic
    fun unzip(zipPath: String, destDir: String) {
        val target = File(destDir)
        target.mkdirs()
        val root = target.canonicalPath + File.separator
        ZipInputStream(FileInputStream(zipPath)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(target, entry.name)
                if (!out.canonicalPath.startsWith(root)) {
                    throw IOException("zip entry outside target: ${entry.name}")
                }
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }
    }
}
