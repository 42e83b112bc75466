package hik.common.os.isapiclient.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy

/**
 * The Gson the request helpers write their JSON bodies with.
 */
object JsonUtils {
    private val gson = Gson()

    /** reads whole JSON numbers as Long (others as Double) where the target type is Object */
    private val supportToLongGson: Gson = GsonBuilder()
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .create()

    @JvmStatic
    fun getGson(): Gson = gson

    @JvmStatic
    fun getSupportToLongGson(): Gson = supportToLongGson
}
