package unnamed

/** Replies to the page with the phone's IP address. */
class IpAddressCallback(private val jsInvoker: JsInvoker) : (String?) -> Unit {
    override fun invoke(ip: String?) {
        jsInvoker.sendResult(ip ?: "")
    }
}
