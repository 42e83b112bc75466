package unnamed

import com.google.gson.Gson

/**
 * The one Gson the web-module update code parses its JSON with.
 */
object GsonProvider {
    @JvmField
    val gson: Gson = Gson()
}
