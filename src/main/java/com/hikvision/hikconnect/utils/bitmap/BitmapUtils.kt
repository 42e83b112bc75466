package com.hikvision.hikconnect.utils.bitmap

import java.io.File
import java.io.IOException

/** File helpers for downloaded pictures. */
object BitmapUtils {

    /** Copies [source] over [target] (its folder is made first); false when the copy fails. */
    @JvmStatic
    fun copyFile(source: File, target: File): Boolean {
        return try {
            target.parentFile?.mkdirs()
            source.copyTo(target, overwrite = true)
            true
        } catch (e: IOException) {
            false
        }
    }
}
