package com.hikvision.hikconnect.utils.file

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/** File helpers. */
object FileUtil {

    /** The MD5 of the file's content in lower-case hex, or "" when it can't be read. */
    @JvmStatic
    fun getFileMd5(file: File?): String {
        if (file == null || !file.isFile) return ""
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            digest.digest().joinToString("") { String.format("%02x", it) }
        } catch (e: Exception) {
            ""
        }
    }

    /** The size in bytes of the file at [path], or 0 when there is no such file. */
    @JvmStatic
    fun getFileSize(path: String?): Long {
        val file = path?.let { File(it) } ?: return 0L
        return if (file.isFile) file.length() else 0L
    }
}
