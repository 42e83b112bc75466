/*
 * Reads colors c1 to c15 from resources and returns them as JSON that maps "C<n>Color" to a
 * "#rrggbb" string with the alpha removed.
 */
package com.hikvision.hikconnect.reactnative.common

import android.content.Context

import androidx.core.content.ContextCompat
import com.hikvision.hikconnect.reactnative.R
import com.hikvision.hikconnect.utils.JsonUtils

import unnamed.AppLogger

object ResourceManager {

    fun getUniformColorMap(context: Context): String {
        val langList: MutableMap<String, Any> = mutableMapOf()
        // 以下颜色id的硬编码，请按照KeyID的值一一对应
        val idList = intArrayOf(
            R.color.c1, R.color.c2, R.color.c3, R.color.c4, R.color.c5, R.color.c6,
            R.color.c7, R.color.c8, R.color.c9, R.color.c10, R.color.c11,
            R.color.c12, R.color.c13, R.color.c14, R.color.c15
        )

        for ((index, id) in idList.withIndex()) {
            val keyId = (index + 1)

            val color = ContextCompat.getColor(context, id)

            // 去掉颜色前面两个中小的表示透明度的字符
            val hexString = Integer.toHexString(color)
            // Integer.toHexString drops leading zeros, so a color whose alpha is below 0x10 gives
            // fewer than eight characters and is left out of the map.
            if (hexString.length == 8) {
                // 取后6位
                val ret = hexString.substring(2, 8)
                // For example, opaque 0xFF336699 at index 0 becomes key "C1Color" with value
                // "#336699".
                langList["C" + keyId + "Color"] = "#$ret"
            }
        }

        AppLogger.logDebug("ResourceManager", langList.toString())
        return JsonUtils.toJson(langList)
    }
}
