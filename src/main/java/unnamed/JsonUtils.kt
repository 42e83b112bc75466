package unnamed

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

object JsonUtils {

    /** The strings of a JSON array; empty for empty or unreadable text. */
    @JvmStatic
    fun jsonArrayToList(json: String?): List<String> {
        if (json.isNullOrEmpty()) return emptyList()
        return try {
            Gson().fromJson<List<String>>(json, object : TypeToken<List<String>>() {}.type) ?: emptyList()
        } catch (e: JsonParseException) {
            emptyList()
        }
    }
}
