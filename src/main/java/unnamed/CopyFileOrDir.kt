@file:JvmName("CopyFileOrDir")

package unnamed

import java.io.File
import java.io.FileFilter

/**
 * Copies [source] (a file or a whole folder) into the folder [destDir], overwriting files of the same
 * name; with a [filter] only the files it accepts are copied.
 */
fun copyFileOrDir(source: File, destDir: File, filter: FileFilter?) {
    if (source.isDirectory) {
        val target = File(destDir, source.name)
        target.mkdirs()
        source.listFiles()?.forEach { child ->
            if (child.isDirectory || filter == null || filter.accept(child)) copyFileOrDir(child, target, filter)
        }
    } else if (filter == null || filter.accept(source)) {
        destDir.mkdirs()
        source.copyTo(File(destDir, source.name), overwrite = true)
    }
}
