package unnamed

import org.json.JSONObject
import java.net.URLEncoder

/**
 * Encodes arguments so they can ride in a URL (a Flutter route "route?params", a web page's
 * "params" extra, a log event's content): the map as JSON, URL-encoded as UTF-8. Null encodes as "".
 */
object UrlParamsEncoder {
    @JvmStatic
    fun encode(params: Map<String, *>?): String {
        if (params == null) return ""
        return URLEncoder.encode(JSONObject(params).toString(), "UTF-8")
    }
}
