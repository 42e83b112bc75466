package hik.common.os.isapiclient.util

import com.google.gson.Gson

/**
 * The Gson the request helpers write their JSON bodies with.
 */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson
}
