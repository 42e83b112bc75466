package unnamed

import java.io.File
import java.security.MessageDigest

/** The app's picture disk cache: a folder of files named by the hash of their key. */
class DiskCacheHelper private constructor() {

    val cacheDirPath: String
        get() = File(AppContextHolder.instance.context.cacheDir, "image_cache").apply { mkdirs() }.absolutePath

    /** The MD5 of the key in lower-case hex. */
    fun hashKey(key: String): String =
        MessageDigest.getInstance("MD5").digest(key.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        private val instance = DiskCacheHelper()

        @JvmStatic
        fun getInstance(): DiskCacheHelper = instance
    }
}
