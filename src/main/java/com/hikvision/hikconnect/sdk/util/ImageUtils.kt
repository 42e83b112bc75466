package com.hikvision.hikconnect.sdk.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

object ImageUtils {

    /**
     * The picture in [file] scaled to fit [width] x [height] (kept in proportion): decoded at the
     * largest power-of-two reduction that still covers the box, then scaled down.
     */
    @JvmStatic
    fun getBitmap(file: File, width: Int, height: Int): Bitmap {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2
        }
        val decoded = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("not a picture: $file")
        val scale = minOf(width.toFloat() / decoded.width, height.toFloat() / decoded.height, 1f)
        if (scale >= 1f) return decoded
        return Bitmap.createScaledBitmap(
            decoded,
            maxOf(1, (decoded.width * scale).toInt()),
            maxOf(1, (decoded.height * scale).toInt()),
            true
        )
    }
}
