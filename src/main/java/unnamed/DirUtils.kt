package unnamed

import java.io.File

/**
 * Deletes a file or a whole folder with everything in it.
 */
object DirUtils {
    @JvmStatic
    fun delete(file: File?): Boolean {
        if (file == null || !file.exists()) {
            return false
        }
        return file.deleteRecursively()
    }
}
