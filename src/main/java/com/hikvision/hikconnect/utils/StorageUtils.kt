package com.hikvision.hikconnect.utils

import android.os.Environment
import android.os.StatFs

/**
 * The shared storage where the app keeps its pictures and clips: whether it can be written, how
 * much room is left on it, and the folder the app's files go in.
 */
object StorageUtils {

    /** The folder, under the app's base path, that holds its files. */
    const val subDirectory = "Files"

    /** True when the shared storage is mounted for writing. */
    @JvmStatic
    fun isSdCardAvailable(): Boolean =
        Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /** The free bytes on the shared storage, or 0 when it is not there. */
    @JvmStatic
    fun getAvailableSize(): Long {
        if (!isSdCardAvailable()) return 0
        return try {
            StatFs(Environment.getExternalStorageDirectory().path).availableBytes
        } catch (e: IllegalArgumentException) {
            0
        }
    }
}
