package unnamed

/** Replies to a page's HTTP request that failed: {"error": message}. */
class HttpErrorCallback(private val jsInvoker: JsInvoker) : (Any?) -> Unit {
    override fun invoke(e: Any?) {
        val message = (e as? Throwable)?.message ?: e?.toString() ?: ""
        jsInvoker.sendResult(mapOf("error" to message))
    }
}
