package unnamed

import com.google.gson.Gson

/** Turns a bean into text (JSON) to pass it in an Intent. */
object SerializeUtils {

    private val gson = Gson()

    @JvmStatic
    fun serialize(value: Any): String = gson.toJson(value)
}
