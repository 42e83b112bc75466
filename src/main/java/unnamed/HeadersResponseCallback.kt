/*
 * Combines response headers and body into one JSON object under the "header" and "data" keys, then
 * passes that string to the JS callback.
 */
package unnamed

import hik.common.os.isapiclient.util.JsonUtils
import okhttp3.Headers

class HeadersResponseCallback(private val callback: JsInvoker) : Function2<Headers, String, Unit> {
    override fun invoke(headers:Headers, response:String) {
        val wrapper = LinkedHashMap<String, Any>()
        wrapper["header"] = headers.toMultimap()
        // The body must parse as a JSON object, since it is read into a Map.
        wrapper["data"] = JsonUtils.getSupportToLongGson().fromJson(response, Map::class.java)
        val jsonString = JsonUtils.getSupportToLongGson().toJson(wrapper)
        callback.onResult(jsonString)
    }

}
