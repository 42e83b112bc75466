package com.elvoro.iVMS.business.component.play.util

import android.os.StatFs
import unnamed.AppContextHolder

object SdCardUtils {
    /** Free bytes where the app keeps its media (its external files folder, else its own files). */
    @JvmStatic
    fun getAvailableSize(): Long {
        val context = AppContextHolder.instance.context
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        return try {
            StatFs(dir.absolutePath).availableBytes
        } catch (e: IllegalArgumentException) {
            0L
        }
    }
}
