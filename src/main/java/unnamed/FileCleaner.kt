package unnamed

import java.io.File

/**
 * Removes a folder left behind by a download (for example the one a module was unpacked from).
 */
object FileCleaner {
    @JvmStatic
    fun deleteDir(dir: File?): Boolean = DirUtils.delete(dir)
}
