package unnamed

import android.webkit.WebView
import org.json.JSONObject

/**
 * Replies to the page's message [cmd] / [sequence] on the main thread by calling the page's
 * `window.onAppMessage` with {"cmd", "sequence", "data"} (data parsed when it is JSON text).
 */
class JsInvokerImpl(private val webView: WebView, val cmd: String, val sequence: String) : JsInvoker {

    override fun sendResult(result: Any?) {
        val data: Any? = when (result) {
            null -> JSONObject.NULL
            is String -> parseOrText(result)
            else -> parseOrText(GsonProvider.gson.toJson(result))
        }
        val message = JSONObject()
            .put("cmd", cmd)
            .put("sequence", sequence)
            .put("data", data)
        val script = "window.onAppMessage && window.onAppMessage($message)"
        webView.post { webView.evaluateJavascript(script, null) }
    }

    private fun parseOrText(text: String): Any =
        try {
            org.json.JSONTokener(text).nextValue()
        } catch (e: Exception) {
            text
        }
}
