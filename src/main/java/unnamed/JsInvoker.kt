package unnamed

/** Sends the reply to one message of a page's script. */
interface JsInvoker {
    /** [result]: a JSON text as it is, anything else turned into JSON */
    fun sendResult(result: Any?)

    fun onResult(result: Any?) = sendResult(result)
}
